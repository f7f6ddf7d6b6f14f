/*
 * Fetches the FinalNumber values for the previous and current day and delivers them to whichever
 * of two screens started the task. doInBackground posts an envelope containing only the email and
 * an empty JsonData, and getFinalNumber returns the server's responseData text. onPostExecute
 * parses that text as a JSON array, with element 0 as the previous day and element 1 as the
 * current day. It stores both under last_day and current_day in the caller's "prefs" preferences
 * and passes the current value to the caller. Only one caller is served, and the splash screen is
 * checked first.
 */
package fenlebex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.alrafen.matka.SMSActivity;
import com.alrafen.matka.SplashActivity;

import constants.StaticConstantsAndMethods;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFinalNumberTask extends AsyncTask<String, Void, String> {

    private Context context;
    private SplashActivity splashActivity;
    private SMSActivity smsActivity;

    /**
     * Either argument may be null; the non-null one receives the result, and the splash screen
     * wins if both are set.
     */
    public GetFinalNumberTask(SplashActivity splashActivity, SMSActivity smsActivity) {
        this.splashActivity = splashActivity;
        this.smsActivity = smsActivity;
    }

    @Override
    protected String doInBackground(String... strings) {

        // Only the second parameter is used, as the email; the first is ignored, but the array
        // still needs at least two entries.
        return getFinalNumber(strings[1]);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            // An empty or '~'-suffixed failure text isn't a JSON array, so it throws JSONException
            // here and nothing is stored or delivered.
            JSONArray jsonArray = new JSONArray(s);
            // Example: [{"FinalNumber":"12"},{"FinalNumber":"34"}] stores last_day "12" and
            // current_day "34" and passes "34" on; an array with fewer than two elements throws.
            JSONObject jsonObjectPreviousDate = jsonArray.getJSONObject(0);
            JSONObject jsonObjectCurrentDate = jsonArray.getJSONObject(1);
            String finalNumber = jsonObjectCurrentDate.getString("FinalNumber");
            String finalNumberPreviousDay = jsonObjectPreviousDate.getString("FinalNumber");


            if (splashActivity != null) {
                final SharedPreferences preferences = splashActivity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("current_day", finalNumber);
                editor.putString("last_day", finalNumberPreviousDay);
                // Committed synchronously before the activity is called, so both keys are already
                // saved when setFinalNumber runs.
                editor.commit();
                splashActivity.setFinalNumber(finalNumber);
            } else if (smsActivity != null) {
                final SharedPreferences preferences = smsActivity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("current_day", finalNumber);
                editor.putString("last_day", finalNumberPreviousDay);
                editor.commit();
                smsActivity.setFinalNumber(finalNumber);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getFinalNumber(String email) {
        // Stays empty when the request fails with an I/O or parsing error.
        String result = "";

        Log.i("MATKA", "getFinalNumber execution started " + email);

        HttpClient httpclient = new DefaultHttpClient();
        String responseStr = "";
        // The shared static token is fetched only when empty and then kept for later requests.
        if (StaticConstantsAndMethods.OneTimeaccessToken.equalsIgnoreCase(""))
            StaticConstantsAndMethods.OneTimeaccessToken = StaticConstantsAndMethods.getAccessTokenFromNetwork();
        HttpPost httppost = new HttpPost(StaticConstantsAndMethods.SERVER_URL + "/api/v2/Dashboard/GetFinalNumber");
        httppost.addHeader("Authorization", StaticConstantsAndMethods.OneTimeaccessToken);
        httppost.addHeader("Authentication-Token", "YOUR_AUTHENTICATION_TOKEN");
        httppost.addHeader("Content-Type", "application/json");

        try {
            JSONObject userDataHeaderObject = new JSONObject();
            userDataHeaderObject.put("Email", email);
            userDataHeaderObject.put("DeviceType", "AndroidPhone");
            userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");
            // This endpoint needs no nested data, so JsonData is sent as an empty string.
            userDataHeaderObject.put("JsonData", "");

            Log.i("MATKA", "USER DATA For final number :: " + userDataHeaderObject.toString());


            httppost.setEntity(new StringEntity(userDataHeaderObject.toString()));

            // Execute and get the response. It could be success or failure. Parse response in both cases.
            HttpResponse httpResponse = httpclient.execute(httppost);

            byte[] resultBytes = EntityUtils.toByteArray(httpResponse.getEntity());
            responseStr = new String(resultBytes, "UTF-8");

            Log.i("MATKA", "RESULT :: " + responseStr);

            JSONObject resultJObject = new JSONObject(responseStr);
            // Success returns responseData as is; failure appends '~', which onPostExecute then
            // fails to parse as an array.
            if (resultJObject.getBoolean("isSuccess")) {
                result = resultJObject.getString("responseData");

            } else
                result = resultJObject.getString("responseData") + "~";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.i("MATKA", "final number response " + responseStr);
            // Falls back to the body text read so far, which is still empty if execute itself
            // threw.
            result = responseStr;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
