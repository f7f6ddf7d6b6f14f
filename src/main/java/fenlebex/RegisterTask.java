/*
 * Registers a user. doInBackground always fetches a fresh access token, posts the registration
 * fields from params to the URL in params[0], and records the raw response and its isSuccess flag
 * in fields. onPostExecute publishes the token to the shared OneTimeaccessToken, which other tasks
 * wait on or reuse. It then moves RegisterActivity on to SMS verification, or shows the server's
 * message and asks the activity to send a reverification request. A spinner covers the whole call,
 * from onPreExecute to the end of onPostExecute.
 */
package fenlebex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alrafen.matka.RegisterActivity;

import constants.StaticConstantsAndMethods;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask extends AsyncTask<String, Integer, String> {

    /**
     * Written on the background thread and read in onPostExecute, because the task's own result
     * carries the access token instead.
     */
    private boolean registerSuccess = false;
    private String registrationResponse = "";
    private String emailId = "";

    RegisterActivity context;
    ProgressDialog dialog;

    public RegisterTask(RegisterActivity context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

        showDialog();

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient httpclient = new DefaultHttpClient();

        // Fetched on every run, without checking the cached token, and returned as the result even
        // when the request below fails.
        String accessToken = StaticConstantsAndMethods.getAccessTokenFromNetwork();
        try {


        HttpPost httppost = new HttpPost(params[0]);
        httppost.addHeader("Authorization", accessToken);
        httppost.addHeader("Authentication-Token", "YOUR_AUTHENTICATION_TOKEN");
        httppost.addHeader("Content-Type", "application/json");


            // Request parameters and other properties.

            JSONObject userDataHeaderObject = new JSONObject();
            userDataHeaderObject.put("Email", "someone@mail.example");
            userDataHeaderObject.put("DeviceType", "AndroidPhone");
            userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");



            JSONObject userDataObject = new JSONObject();

            // The argument order is url, email, postal code, mobile, country: params[2] goes to
            // mpostal_code and params[3] to mmobile, so callers must pass five values in that
            // order.
            userDataObject.put("memail",params[1]);
            userDataObject.put("mmobile", params[3]);
            userDataObject.put("mcountry", params[4]);
            userDataObject.put("mpostal_code", params[2]);
            // The inner object goes through appendSlashInJSON and is sent as a string value, not
            // as a nested object.
            userDataHeaderObject.put("JsonData", StaticConstantsAndMethods.appendSlashInJSON(userDataObject));


            Log.i("MATKA", "USER DATA :: " + userDataHeaderObject.toString());
            // Request parameters and other properties.
            httppost.setEntity(new StringEntity(userDataHeaderObject.toString()));

            //Execute and get the response.
            HttpResponse httpResponse = httpclient.execute(httppost);

            byte[] resultBytes = EntityUtils.toByteArray(httpResponse.getEntity());
            registrationResponse = new String(resultBytes, "UTF-8");

            Log.i("MATKA", "RESULT :: " + registrationResponse);

            JSONObject resultJObject = new JSONObject(registrationResponse);
            // Stays false if any step above throws, which sends onPostExecute down the failure
            // branch.
            registerSuccess = resultJObject.getBoolean("isSuccess");

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return accessToken;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String accessToken) {

        // Stored even when registration failed, so the token fetched here becomes the shared one
        // in every case.
        StaticConstantsAndMethods.OneTimeaccessToken = accessToken;

        if (registerSuccess){

            // The raw JSON response text is passed on without parsing.
            context.navigateToSMSVerification(registrationResponse);

        }
        else {

            try {
                // If the request never completed, registrationResponse is still the initial empty
                // string, so this parse throws and the connection-error toast shows instead. A
                // JSON reply without responseData also throws at getString, which skips
                // sendReverificationRequest.
                JSONObject resultJObject = new JSONObject(registrationResponse);
                Toast.makeText(context, resultJObject.getString("responseData"), Toast.LENGTH_LONG).show();

                context.sendReverificationRequest();



            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, StaticConstantsAndMethods.CONNECTION_ERROR, Toast.LENGTH_LONG).show();
            }

        }

        // Dismissed after either branch; showDialog must have run in onPreExecute so that dialog
        // is set.
        dialog.dismiss();
        super.onPostExecute(accessToken);
    }

    public void showDialog() {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading. Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
