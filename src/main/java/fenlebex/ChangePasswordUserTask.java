/*
 * Sends a password change for one account to the server on a background thread and, on success,
 * opens the Popup activity with the new password. onPreExecute shows a spinner that cannot be
 * dismissed by an outside touch. doInBackground posts the request and reduces the reply to a
 * single string, adding a trailing tilde when the attempt failed. onPostExecute closes the spinner
 * and uses that tilde to choose between an error alert and the popup. The shared static access
 * token is fetched first whenever it is empty.
 */
package fenlebex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.alrafen.matka.EditPasswordActivity;
import com.alrafen.matka.Popup;

import constants.StaticConstantsAndMethods;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ChangePasswordUserTask extends AsyncTask<String, Integer, String>{

    EditPasswordActivity context = null;
    ProgressDialog dialog;
    /**
     * Written on the worker thread in doInBackground and read in onPostExecute; AsyncTask runs
     * those in that order, so the popup always receives the value of params[1].
     */
    String password;

    public ChangePasswordUserTask(EditPasswordActivity con){
        this.context = con;
    }

    @Override
    protected void onPreExecute() {
        showDialog();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] identifies the account (email or number) and params[1] is the new password; a
        // call with fewer than two parameters throws ArrayIndexOutOfBoundsException here.
        String msg = editUserPasswordOnline(params[0], params[1]);
        password = params[1];
        return msg;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String response) {

        // dialog is created in onPreExecute, which AsyncTask runs before this method, so it is set
        // by the time it is dismissed.
        dialog.dismiss();
        super.onPostExecute(response);
        // A tilde anywhere in the text routes to the alert, and the last character is dropped
        // before display, e.g. "Wrong user~" is shown as "Wrong user".
        if (response.contains("~")) {
            StaticConstantsAndMethods.alertDialog(response.substring(0, response.length() - 1), context, null);
            return;
        }
        Intent i = new Intent(context, Popup.class);
        i.putExtra("Password", password);
        // Request code 100 lets the activity's result callback tell this Popup launch apart from
        // others.
        context.startActivityForResult(i, 100);
    }

    public void showDialog()
    {
        dialog =  new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading. Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private String editUserPasswordOnline(String EmailOrNumber, String newPassword)
    {
        HttpClient httpclient = new DefaultHttpClient();
        String responseStr = "";

        // The token is a static shared by all the network tasks; it is fetched here on the worker
        // thread only when it is still empty, and later requests reuse it.
        if(StaticConstantsAndMethods.OneTimeaccessToken.equalsIgnoreCase(""))
        {
            StaticConstantsAndMethods.OneTimeaccessToken = StaticConstantsAndMethods.getAccessTokenFromNetwork();
        }

        HttpPost httppost = new HttpPost(StaticConstantsAndMethods.SERVER_URL + "/api/V1/Login/ChangePassword");
        httppost.addHeader("Authorization", StaticConstantsAndMethods.OneTimeaccessToken);
        httppost.addHeader("Authentication-Token", "YOUR_AUTHENTICATION_TOKEN");
        httppost.addHeader("Content-Type", "application/json");
        try
        {
            JSONObject userDataHeaderObject = new JSONObject();
            userDataHeaderObject.put("Email", EmailOrNumber);
            userDataHeaderObject.put("DeviceType", "AndroidPhone");
            userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");
            // The password goes into JsonData as a plain string, while the bet tasks put a nested
            // object there.
            userDataHeaderObject.put("JsonData", newPassword);


            // the request body carries the new password, so only the account is logged
            Log.i("MATKA","USER DATA :: " + EmailOrNumber);
            httppost.setEntity(new StringEntity(userDataHeaderObject.toString()));
            HttpResponse httpResponse = httpclient.execute(httppost);
            byte[] resultBytes = EntityUtils.toByteArray(httpResponse.getEntity());
            responseStr = new String(resultBytes,"UTF-8");;
            Log.i("MATKA", "RESULT :: " + responseStr);
            // The reply must be a JSON object with a boolean isSuccess and a string responseData;
            // a non-JSON body or a missing key throws and falls into the generic catch below.
            JSONObject resultJObject = new JSONObject(responseStr);
            if(resultJObject.getBoolean("isSuccess"))
            {
                responseStr = resultJObject.getString("responseData");
            }
            else
            {
                responseStr = resultJObject.getString("responseData") + "~";
            }

        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
            // Every failure path returns CONNECTION_ERROR with the tilde marker, so onPostExecute
            // shows it as an error instead of opening the popup.
            responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
        }
        catch (IOException e)
        {
            e.printStackTrace();
            responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
        }
        catch(Exception e)
        {
            e.printStackTrace();
            responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
        }
        return responseStr;
    }
}
