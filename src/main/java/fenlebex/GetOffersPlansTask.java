/*
 * Looks up the discount percent for one offer code by fetching the offer list from a
 * caller-supplied URL while a blocking spinner shows. The parameters are, in order, the endpoint
 * URL, the email for the envelope and the offer code to match. doInBackground reads responseData
 * as a JSON array of offers, wraps each in a BuyOffer, and returns the of_percent of the first one
 * whose code matches, ignoring case. No match, a failed response or any error gives 0.
 * onPostExecute only dismisses the spinner and passes nothing to the activity.
 */
package fenlebex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.alrafen.matka.RechargeActivity;

import constants.StaticConstantsAndMethods;

import java.io.IOException;

import models.BuyOffer;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetOffersPlansTask extends AsyncTask<String, Integer,Integer> {

    ProgressDialog dialog;
    RechargeActivity context;

    public GetOffersPlansTask(RechargeActivity context) {
        super();
        this.context=context;
    }

    @Override
    protected void onPreExecute() {
        showDialog();
        super.onPreExecute();

    }

    @Override
    protected Integer doInBackground(String... params) {
        HttpClient httpclient = new DefaultHttpClient();
        if (StaticConstantsAndMethods.OneTimeaccessToken.equalsIgnoreCase(""))
            StaticConstantsAndMethods.OneTimeaccessToken=StaticConstantsAndMethods.getAccessTokenFromNetwork();

        // The URL comes from the caller, so the task works with any endpoint that answers in the
        // offer-list shape.
        HttpPost httppost = new HttpPost(params[0]);
        httppost.addHeader("Authorization", StaticConstantsAndMethods.OneTimeaccessToken);
        httppost.addHeader("Authentication-Token","YOUR_AUTHENTICATION_TOKEN");
        httppost.addHeader("Content-Type", "application/json");

        try {
            JSONObject userDataHeaderObject = new JSONObject();
            userDataHeaderObject.put("Email", params[1]);
            userDataHeaderObject.put("DeviceType", "AndroidPhone");
            // Unlike the profile requests, no JsonData field is added to this envelope.
            userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");

            Log.i("MATKA", "USER DATA :: " + userDataHeaderObject.toString());


            httppost.setEntity(new StringEntity(userDataHeaderObject.toString()));

            // Execute and get the response. It could be success or failure. Parse response in both cases.
            HttpResponse httpResponse = httpclient.execute(httppost);

            byte[] resultBytes = EntityUtils.toByteArray(httpResponse.getEntity());
            String responseStr = new String(resultBytes, "UTF-8");

            Log.i("MATKA", "RESULT :: " + responseStr);

            JSONObject resultJObject = new JSONObject(responseStr);
            Log.i("MATKA", "JSON :: " + resultJObject);

            if (resultJObject.getBoolean("isSuccess")) {

                Log.i("MATKA", "JSON OFFER LENGTH:: " + resultJObject.length());

                // responseData is itself JSON text holding an array, so it is parsed a second
                // time.
                JSONArray jsonArray = new JSONArray(resultJObject.getString("responseData"));


                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element needs of_name, of_code, of_desc and an integer of_percent; a
                    // missing key throws, and the whole lookup returns 0.
                    BuyOffer tempPlanObj=new BuyOffer(jsonArray.getJSONObject(i).getString("of_name"), jsonArray.getJSONObject(i).getString("of_code"), jsonArray.getJSONObject(i).getInt("of_percent"), jsonArray.getJSONObject(i).getString("of_desc"));
                    // Example: code "abc10" matches of_code "ABC10" and returns its percent, such
                    // as 10; the loop stops at the first match.
                    if (params[2].equalsIgnoreCase(tempPlanObj.getOfferCode()))
                    {
                        return tempPlanObj.getOfferPercent();
                    }
                }
                Log.i("MATKA", "JSON ARRAY LENGTH:: " + jsonArray.length());
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached on no match, on isSuccess false, or after any caught exception, so callers see 0
        // in all of these cases.
        return 0;
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Integer price) {
        // Closes the spinner opened in onPreExecute; the percent itself isn't forwarded anywhere
        // here.
        dialog.dismiss();
        super.onPostExecute(price);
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
