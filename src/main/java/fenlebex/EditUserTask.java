/*
 * Sends a profile edit request to the server off the main thread and, on success, tells the
 * activity to move to its verification step. The request carries a new email and phone for the
 * account identified by its current email or number. onPreExecute shows a blocking spinner,
 * doInBackground posts the request through editUserOnline, and onPostExecute dismisses the spinner
 * and acts on the returned string. editUserOnline packs the outcome into that one string: the
 * server's responseData on success, or a message ending in '~' on any failure, so the UI side
 * needs only a contains check. The access token is shared static state, fetched once when empty
 * and reused by later requests.
 */
package fenlebex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alrafen.matka.EditProfileActivity;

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

public class EditUserTask extends AsyncTask<String, Integer,String> {

    /**
     * Created in showDialog before the background work starts, and onPostExecute relies on it
     * being set.
     */
    ProgressDialog dialog;
    EditProfileActivity context;
    public EditUserTask(EditProfileActivity context) {
        super();
        this.context=context;
    }

    @Override
    protected void onPreExecute() {
        showDialog();
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {
        // Expects at least three parameters in this order: current email or number, new email, new
        // phone.
        return editUserOnline(params[0],params[1],params[2]);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String response) {
        dialog.dismiss();
        // A '~' marks failure under editUserOnline's convention, so "Invalid mobile~" takes the
        // else branch.
        if (!response.contains("~"))
        {
            Toast.makeText(context,"Success! Enter verification code received to complete.",Toast.LENGTH_LONG).show();
            // Called only on success, so the activity switches to code entry only after the server
            // has accepted the edit.
            context.updateVerifyBtn();
        }
        else
        {
            // Drops the trailing '~' marker before showing the message, so "Invalid mobile~" is
            // shown as "Invalid mobile".
            Toast.makeText(context,response.substring(0,response.length()-1),Toast.LENGTH_LONG).show();
        }
        super.onPostExecute(response);
    }


    public void showDialog() {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading. Please wait...");
        dialog.setIndeterminate(true);
        // Touching outside can't close it, so the spinner stays up until onPostExecute dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private  String editUserOnline(String oldEmailOrNumber,String newEmail,String newPhone)
    {

        HttpClient httpclient = new DefaultHttpClient();
        String responseStr="";
        // The token is fetched from the network only when the shared static copy is empty, and the
        // result is stored there for later requests.
        if (StaticConstantsAndMethods.OneTimeaccessToken.equalsIgnoreCase(""))
            StaticConstantsAndMethods.OneTimeaccessToken=StaticConstantsAndMethods.getAccessTokenFromNetwork();
        HttpPost httppost = new HttpPost(StaticConstantsAndMethods.SERVER_URL + "/api/V1/User/EditUserDetails");
        httppost.addHeader("Authorization", StaticConstantsAndMethods.OneTimeaccessToken);
        httppost.addHeader("Authentication-Token","YOUR_AUTHENTICATION_TOKEN");
        httppost.addHeader("Content-Type", "application/json");

        try {
            JSONObject userDataHeaderObject = new JSONObject();
            userDataHeaderObject.put("Email", oldEmailOrNumber);
            userDataHeaderObject.put("DeviceType", "AndroidPhone");
            userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");

            JSONObject userDataObject = new JSONObject();
            userDataObject.put("email", newEmail);
            userDataObject.put("mobile", newPhone);

            // The new email and phone go into a nested object, which is passed through
            // appendSlashInJSON and stored as the JsonData field of the outer envelope.
            userDataHeaderObject.put("JsonData", StaticConstantsAndMethods.appendSlashInJSON(userDataObject));
            Log.i("MATKA", "USER DATA :: " + userDataHeaderObject.toString());


            httppost.setEntity(new StringEntity(userDataHeaderObject.toString()));

            // Execute and get the response. It could be success or failure. Parse response in both cases.
            HttpResponse httpResponse = httpclient.execute(httppost);

            byte[] resultBytes = EntityUtils.toByteArray(httpResponse.getEntity());
            responseStr = new String(resultBytes, "UTF-8");

            Log.i("MATKA", "RESULT :: " + responseStr);

            // The body must be a JSON object with a boolean isSuccess and a string responseData; a
            // body that doesn't parse falls into the generic catch and becomes a connection error.
            JSONObject resultJObject = new JSONObject(responseStr);
            // On success responseData is returned unchanged; otherwise it gets a trailing '~' so
            // onPostExecute can tell the two apart.
            if (resultJObject.getBoolean("isSuccess")) {
                responseStr=resultJObject.getString("responseData");
            }
            else
                responseStr = resultJObject.getString("responseData")+"~";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // Every failure path yields CONNECTION_ERROR plus '~', so the UI shows that message
            // with the marker removed.
            responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
        } catch (IOException e) {
            e.printStackTrace();
            responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
        } catch (Exception e) {
            e.printStackTrace();
            responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
        }

        // The catches don't return early, so the client's connections are released after both
        // success and failure.
        httpclient.getConnectionManager().shutdown();
        return responseStr;
    }


}
