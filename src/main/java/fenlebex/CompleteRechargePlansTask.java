/*
 * Posts a recharge record (package id, transaction id, transaction status and recharge time) and
 * reads back a list of price plans. The list is handed to RechargeActivity to refresh its plan
 * adapter. Unlike the bet tasks, the whole exchange and the parsing happen inside doInBackground,
 * and the result is a list, not a marked string. Any exception or an isSuccess of false gives an
 * empty list, so the activity always receives a list, never an error message.
 */
package fenlebex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.alrafen.matka.RechargeActivity;

import constants.StaticConstantsAndMethods;

import java.io.IOException;
import java.util.ArrayList;

import models.PricePlan;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CompleteRechargePlansTask extends AsyncTask<String, Integer, ArrayList<PricePlan> >{

    RechargeActivity context = null;
    ProgressDialog dialog;

    public CompleteRechargePlansTask(RechargeActivity con){
        this.context = con;
    }

    @Override
    protected void onPreExecute() {
        showDialog();
        super.onPreExecute();
    }

    @Override
    protected ArrayList<PricePlan> doInBackground(String... params) {
        HttpClient httpclient = new DefaultHttpClient();
        // Returned as-is on every failure, so updatePlansAdapter receives an empty list instead of
        // null.
        ArrayList<PricePlan> planMap = new ArrayList<PricePlan>();
        if(StaticConstantsAndMethods.OneTimeaccessToken.equalsIgnoreCase(""))
        {
            StaticConstantsAndMethods.OneTimeaccessToken = StaticConstantsAndMethods.getAccessTokenFromNetwork();
        }
        // params[0] is the endpoint URL, [1] the email, [2] the package id, [3] Txn, [4] TxnStatus
        // and [5] RechargeTime; all six are required.
        HttpPost httppost = new HttpPost(params[0]);
        httppost.addHeader("Authorization", StaticConstantsAndMethods.OneTimeaccessToken);
        httppost.addHeader("Authentication-Token", "YOUR_AUTHENTICATION_TOKEN");
        httppost.addHeader("Content-Type", "application/json");
        try
        {
            JSONObject userDataHeaderObject = new JSONObject();
            userDataHeaderObject.put("Email", params[1]);
            userDataHeaderObject.put("DeviceType", "AndroidPhone");
            userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");
            JSONObject packageObject = new JSONObject();
            packageObject.put("AndroidpkgID", params[2]);
            packageObject.put("Txn", params[3]);
            packageObject.put("TxnStatus", params[4]);
            packageObject.put("RechargeTime", params[5]);
            // The recharge fields are nested as a JSONObject directly, without appendSlashInJSON.
            userDataHeaderObject.put("JsonData", packageObject);
            Log.i("MATKA","USER DATA :: " + userDataHeaderObject.toString());
            httppost.setEntity(new StringEntity(userDataHeaderObject.toString()));
            HttpResponse httpResponse = httpclient.execute(httppost);
            byte[] resultBytes = EntityUtils.toByteArray(httpResponse.getEntity());
            String responseStr = new String(resultBytes,"UTF-8");;
            Log.i("MATKA","RESULT :: " + responseStr);
            JSONObject resultJObject = new JSONObject(responseStr);
            Log.i("MATKA","JSON :: " + resultJObject);
            // When isSuccess is false, the loop is skipped and the list stays empty, with nothing
            // passed on to say why.
            if(resultJObject.getBoolean("isSuccess"))
            {
                Log.i("MATKA", "JSON COUNTRY LENGTH:: " + resultJObject.length());
                // responseData is itself a string containing a JSON array, so it is parsed a
                // second time.
                JSONArray jsonArray = new JSONArray(resultJObject.getString("responseData"));
                for(int i = 0;i<jsonArray.length(); i++)
                {
                    // Each array element becomes one PricePlan with the currency fixed to "INR";
                    // if an element lacks a key or holds a non-integer, the exception ends the
                    // loop, and the plans parsed before it stay in the list.
                    PricePlan tempPlanObj = new PricePlan(jsonArray.getJSONObject(i).getString("CPName"),
                                                          jsonArray.getJSONObject(i).getInt("CPCoins"),
                                                          jsonArray.getJSONObject(i).getInt("CPPrice"),
                                                          jsonArray.getJSONObject(i).getInt("CPDisCoins"),
                                                          "INR",
                                                          jsonArray.getJSONObject(i).getString("AndroidId"));
                    planMap.add(tempPlanObj);
                }
                Log.i("MATKA", "JSON COUNTRY LENGTH:: " + jsonArray.length());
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
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return planMap;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(ArrayList<PricePlan>result) {
        dialog.dismiss();
        // The list may be empty or partial; the activity receives it either way, after the dialog
        // is closed.
        context.updatePlansAdapter(result);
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
