/*
 * Asks the server to resend verification for a user. onPreExecute shows a spinner, doInBackground
 * posts the user name from params[1] with the shared access token, and onPostExecute closes the
 * spinner. The raw response text is returned, and its isSuccess flag is parsed into verifySuccess
 * on the background thread.
 */
package fenlebex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.alrafen.matka.SMSActivity;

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

public class ResendVerifyTask extends AsyncTask<String, Integer, String> {

    private boolean verifySuccess = false;
    private String UserName = "";
    SMSActivity context;
    ProgressDialog dialog;
    public ResendVerifyTask(SMSActivity context) {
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

        String verifyResponse = "";
        try {


        HttpPost httppost = new HttpPost(params[0]);
            // Reads the shared token without fetching one, so if no earlier task has set it, the
            // value is sent unchanged.
            httppost.addHeader("Authorization", StaticConstantsAndMethods.OneTimeaccessToken);
        httppost.addHeader("Authentication-Token", "YOUR_AUTHENTICATION_TOKEN");
        httppost.addHeader("Content-Type", "application/json");


            // Request parameters and other properties.

            JSONObject userDataHeaderObject = new JSONObject();
            userDataHeaderObject.put("Email", "someone@mail.example");
            userDataHeaderObject.put("DeviceType", "AndroidPhone");
            userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");


            UserName = params[1];


            // Here JsonData carries the user name itself as a plain string, not an encoded object.
            userDataHeaderObject.put("JsonData", UserName);


            Log.i("MATKA", "USER DATA :: " + userDataHeaderObject.toString());
            // Request parameters and other properties.
            httppost.setEntity(new StringEntity(userDataHeaderObject.toString()));

            //Execute and get the response.
            HttpResponse httpResponse = httpclient.execute(httppost);

            byte[] resultBytes = EntityUtils.toByteArray(httpResponse.getEntity());
            verifyResponse = new String(resultBytes, "UTF-8");

            Log.i("MATKA", "RESULT :: " + verifyResponse);

            JSONObject resultJObject = new JSONObject(verifyResponse);
            verifySuccess = resultJObject.getBoolean("isSuccess");

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // All failures are only logged. verifyResponse keeps whatever was assigned before the
            // failure: the full text if only JSON parsing failed, or an empty string if the
            // request never completed.
            e.printStackTrace();
        }

        // Shuts down this client's connection manager after success or failure, releasing its
        // connections; the client was created in this method, so no other task uses it.
        httpclient.getConnectionManager().shutdown();
        return verifyResponse;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String  verifyResponse) {

        // Closes the spinner opened in onPreExecute, which must have run first so that dialog is
        // set.
        dialog.dismiss();

        super.onPostExecute(verifyResponse);
    }

    /**
     * Must run on the UI thread; touches outside the dialog do not dismiss it.
     */
    public void showDialog() {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading. Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
