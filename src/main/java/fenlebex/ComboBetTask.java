/*
 * Places a combination bet by posting six integer fields and an amount to /Bet/Combo. It uses the
 * same lifecycle as the other tasks: a spinner in onPreExecute, a blocking post in doInBackground
 * and a reply reduced to one string with a trailing tilde on failure. On success inside a
 * TabbedActivity it refreshes the coin balance and clears the selected numbers. A failure leaves
 * the selection in place and shows a Toast.
 */
package fenlebex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alrafen.matka.TabbedActivity;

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

public class ComboBetTask extends AsyncTask<String, Integer, String>{

    Activity context = null;
    ProgressDialog dialog;

    public ComboBetTask(Activity con){
        this.context = con;
    }

    @Override
    protected void onPreExecute() {
        showDialog();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0..5] are integers in the order op_bet, cl_bet, ops, cls, opgmid, clgmid;
        // params[6] is the amount and params[7] the email. A non-numeric entry throws
        // NumberFormatException here, before any request is built.
        return placeComboBetOnline(
                Integer.parseInt(params[0]), Integer.parseInt(params[1]), Integer.parseInt(params[2]),
                Integer.parseInt(params[3]), Integer.parseInt(params[4]),
                Integer.parseInt(params[5]), Double.parseDouble(params[6]), params[7]);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String response) {

        dialog.dismiss();
        if(!response.contains("~"))
        {
            StaticConstantsAndMethods.alertDialog(response, context, null);

            // The coin refresh starts first and the selected numbers are cleared only after a
            // successful bet, so a failed bet keeps the user's picks for another try.
            if(context instanceof TabbedActivity)
            {
                TabbedActivity mainAct = ((TabbedActivity)context);
                new LoadRedGreenCoinDetailsTask(null, null, null, mainAct, null).execute(StaticConstantsAndMethods.SERVER_URL + "/api/V1/Buy/MyCoins", StaticConstantsAndMethods.getSharedPrefrences(context).getString("Email", ""));
                mainAct.resetAllSelectedNumbers();
            }
        }
        else
        {
            // The trailing tilde is dropped and the server's message, or CONNECTION_ERROR, is
            // shown in a long Toast.
            Toast.makeText(context, response.substring(0, response.length() - 1), Toast.LENGTH_LONG).show();
        }
        super.onPostExecute(response);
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

    /**
     * Posts the combo bet on the calling thread and returns responseData on success, or that text
     * plus a tilde on failure or exception.
     */
    public String placeComboBetOnline(int op_bet, int cl_bet, int ops, int cls, int opgmid, int clgmid, double betAmount, String email)
    {
        HttpClient httpclient = new DefaultHttpClient();
        String responseStr = "";
        if(StaticConstantsAndMethods.OneTimeaccessToken.equalsIgnoreCase(""))
        {
            StaticConstantsAndMethods.OneTimeaccessToken = StaticConstantsAndMethods.getAccessTokenFromNetwork();
        }
        HttpPost httppost = new HttpPost(StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/Combo");

        httppost.addHeader("Authorization", StaticConstantsAndMethods.OneTimeaccessToken);
        httppost.addHeader("Authentication-Token", "YOUR_AUTHENTICATION_TOKEN");
        httppost.addHeader("Content-Type", "application/json");

        try
        {
            JSONObject userDataHeaderObject = new JSONObject();
            userDataHeaderObject.put("Email", email);
            userDataHeaderObject.put("DeviceType", "AndroidPhone");
            userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");
            JSONObject userDataObject = new JSONObject();
            // The six integers go into the bet object under their parameter names, unchanged, with
            // bet_amt added as a double.
            userDataObject.put("op_bet", op_bet);
            userDataObject.put("cl_bet", cl_bet);
            userDataObject.put("ops", ops);
            userDataObject.put("cls", cls);
            userDataObject.put("opgmid", opgmid);
            userDataObject.put("clgmid", clgmid);
            userDataObject.put("bet_amt", betAmount);

            // As in the chart bet, the bet object is passed through appendSlashInJSON before it
            // becomes JsonData.
            userDataHeaderObject.put("JsonData", StaticConstantsAndMethods.appendSlashInJSON(userDataObject));
            Log.d("MATKA","USER DATA :: " + userDataHeaderObject.toString());
            httppost.setEntity(new StringEntity(userDataHeaderObject.toString()));
            HttpResponse httpResponse = httpclient.execute(httppost);
            byte[] resultBytes = EntityUtils.toByteArray(httpResponse.getEntity());
            responseStr = new String(resultBytes,"UTF-8");
            Log.d("MATKA", "RESULT :: " + responseStr);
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

        // This runs after the catch blocks, so the client's connections are released on the
        // success path and on every failure path.
        httpclient.getConnectionManager().shutdown();
        return responseStr;
    }
}
