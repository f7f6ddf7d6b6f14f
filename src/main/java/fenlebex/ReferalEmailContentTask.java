/*
 * Fetches the referral message text from the server and caches it in
 * StaticConstantsAndMethods.ReferalMsgText. doInBackground waits for the shared access token and
 * posts the email from params[1]. Its return value carries the outcome: the message on success,
 * the message plus a trailing tilde when the server reports failure, or null on any exception.
 * onPostExecute reads that code: null shows an alert that finishes the activity, a tilde result is
 * dropped, and anything else is cached.
 */
package fenlebex;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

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

public class ReferalEmailContentTask extends AsyncTask<String, Integer, String> {

    Activity context;

    public ReferalEmailContentTask(Activity context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        // Only params[1] is read as the email and params[0] is ignored, so callers must still pass
        // at least two arguments.
        return getEmailContentOnline(params[1]);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String response) {

        if (response == null) {
            // Tapping the alert's button dismisses the alert and finishes the calling activity.
            StaticConstantsAndMethods.alertDialog("Error occurred while connecting. Please restart and try again!", context, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    context.finish();
                }
            });
        } else if (!response.contains("~")) {
            // Example: a reply of {"isSuccess":true,"responseData":"Join me"} arrives here as
            // "Join me" and is cached; with isSuccess false it arrives as "Join me~" and nothing
            // is stored.
            StaticConstantsAndMethods.ReferalMsgText = response;
            System.out.println("REFERAL MESSAGE :: " + response);
        }


        super.onPostExecute(response);
    }


    public String getEmailContentOnline(String email) {
        HttpClient httpclient = new DefaultHttpClient();


        String responseStr = "";

        // wait until an access token has been obtained elsewhere
        while (StaticConstantsAndMethods.OneTimeaccessToken.equalsIgnoreCase("")){};
        // Reached only after another path, such as RegisterTask.onPostExecute or
        // RechargePlansTask, has put a non-empty token in OneTimeaccessToken; until then the empty
        // loop above keeps this worker thread spinning with no timeout.
        HttpPost httppost = new HttpPost(StaticConstantsAndMethods.SERVER_URL + "/api/V1/User/ReferralMessageText");
        httppost.addHeader("Authorization", StaticConstantsAndMethods.OneTimeaccessToken);
        httppost.addHeader("Authentication-Token", "YOUR_AUTHENTICATION_TOKEN");
        httppost.addHeader("Content-Type", "application/json");

        try {

            // Request parameters and other properties.

            JSONObject userDataHeaderObject = new JSONObject();
            userDataHeaderObject.put("Email", email);
            userDataHeaderObject.put("DeviceType", "AndroidPhone");
            userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");
            // For this endpoint JsonData is sent as an empty string.
            userDataHeaderObject.put("JsonData", "");


            Log.i("MATKA", "USER DATA :: " + userDataHeaderObject.toString());
            httppost.setEntity(new StringEntity(userDataHeaderObject.toString()));

            //Execute and get the response.
            HttpResponse httpResponse = httpclient.execute(httppost);

            byte[] resultBytes = EntityUtils.toByteArray(httpResponse.getEntity());
            responseStr = new String(resultBytes, "UTF-8");

            Log.i("MATKA", "RESULT :: " + responseStr);

            JSONObject resultJObject = new JSONObject(responseStr);
            // a trailing "~" marks a failure message
            if (resultJObject.getBoolean("isSuccess")) {
                responseStr = resultJObject.getString("responseData");
            } else {
                responseStr = resultJObject.getString("responseData") + "~";
            }


        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null, including unparseable JSON or a missing isSuccess or
            // responseData key, and onPostExecute treats null as a connection error.
            return null;
        }

        return responseStr;
    }

}
