/*
 * Downloads the list of countries with a GET to the URL in params[0] and passes it to
 * RegisterActivity to fill its spinner. The reply must carry isSuccess and, as a string, a JSON
 * array of CountryId, CountryCode and CountryName entries. Failures are swallowed and give an
 * empty or partial list, so the spinner update always runs.
 */
package fenlebex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.alrafen.matka.RegisterActivity;

import java.io.IOException;
import java.util.ArrayList;

import models.Country;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryListFetcher extends AsyncTask<String, Integer, ArrayList<Country>>{

    RegisterActivity context = null;
    ProgressDialog dialog;

    public CountryListFetcher(RegisterActivity con){
        this.context = con;
    }

    @Override
    protected void onPreExecute() {
        showDialog();
        super.onPreExecute();
    }

    @Override
    protected ArrayList<Country> doInBackground(String... params) {
        HttpClient httpclient = new DefaultHttpClient();

        HttpGet httpget = new HttpGet(params[0]);
        ArrayList<Country> countryMap = new ArrayList<Country>();
        try
        {
            // Unlike the POST tasks, this request sends no Authorization header and does not fetch
            // the shared access token.
            httpget.setHeader("Content-Type", "application/json");
            httpget.addHeader("Authentication-Token", "YOUR_AUTHENTICATION_TOKEN");
            HttpResponse response = httpclient.execute(httpget);
            byte[] result = EntityUtils.toByteArray(response.getEntity());
            String responseStr = new String(result,"UTF-8");
            JSONObject resultJObject = new JSONObject(responseStr);
            if(resultJObject.getBoolean("isSuccess"))
            {
                Log.d("MATKA", "JSON COUNTRY LENGTH:: " + resultJObject.length());
                // responseData holds the array as a string and is parsed again here.
                JSONArray jsonArray = new JSONArray(resultJObject.getString("responseData"));
                for(int i = 0;i<jsonArray.length(); i++)
                {
                    // All three fields are read as strings, including CountryId; a missing key
                    // throws JSONException and stops the loop with the earlier countries kept.
                    Country tempCountryObj = new Country(jsonArray.getJSONObject(i).getString("CountryId"),
                                                         jsonArray.getJSONObject(i).getString("CountryCode"),
                                                         jsonArray.getJSONObject(i).getString("CountryName"));
                    countryMap.add(tempCountryObj);
                }
                Log.d("MATKA", "JSON COUNTRY LENGTH:: " + jsonArray.length());
            }
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch(Exception e)
        {

        }
        // The list is empty when the request fails or isSuccess is false, and partial when a later
        // element fails to parse.
        return countryMap;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(ArrayList<Country> result) {
        dialog.dismiss();
        // The result reaches the activity in every case, so the spinner is updated even when the
        // list is empty.
        context.updateSpinnerAdapter(result);
        super.onPostExecute(result);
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
}
