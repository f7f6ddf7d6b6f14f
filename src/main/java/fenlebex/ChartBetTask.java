/*
 * Places a chart bet on the server and, on success, shows the server's message and refreshes the
 * user's coin balance. The endpoint depends on which bet screen PrepickedView reports as active
 * when the request is built, so one task class serves many bet types. The bet fields are packed
 * into JsonData inside the common header object. As in the other tasks, the reply becomes one
 * string, and a trailing tilde marks failure. onPostExecute shows a failure as a Toast and a
 * success as an alert.
 */
package fenlebex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alrafen.matka.TabbedActivity;

import constants.StaticConstantsAndMethods;

import fragments.PrepickedView;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ChartBetTask extends AsyncTask<String, Integer, String>{

    Activity context = null;
    ProgressDialog dialog;

    public ChartBetTask(Activity con){
        this.context = con;
    }

    @Override
    protected void onPreExecute() {
        showDialog();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // params are the chart text, the amount as decimal text (e.g. "50" becomes 50.0) and the
        // email; a non-numeric amount throws NumberFormatException here, outside
        // placeChartBetOnline's try, so it never becomes the tilde error string.
        return placeChartBetOnline(params[0], Double.parseDouble(params[1]), params[2]);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String response) {

        dialog.dismiss();
        // No tilde means success: the message is shown as an alert.
        if(!response.contains("~"))
        {
            StaticConstantsAndMethods.alertDialog(response, context, null);
            // Only a TabbedActivity host gets the coin-balance refresh; any other host just sees
            // the alert.
            if(context instanceof TabbedActivity)
            {
                TabbedActivity mainAct = ((TabbedActivity)context);
                // The refresh reads the saved Email from shared preferences, using an empty string
                // when none is stored, and runs as its own AsyncTask after this one finishes.
                new LoadRedGreenCoinDetailsTask(null, null, null, mainAct, null).execute(StaticConstantsAndMethods.SERVER_URL + "/api/V1/Buy/MyCoins", StaticConstantsAndMethods.getSharedPrefrences(context).getString("Email", ""));
            }
        }
        else
        {
            // Failure: the final character, the tilde marker, is cut off and the rest is shown in
            // a long Toast.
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
     * Maps the active screen index to a bet endpoint: the five PREPICKEDCHARTS variants share
     * /Bet/Chart and each other listed screen has its own path. The comparisons run in order and
     * the first match wins.
     */
    public String getChartPageURL() {
        if (PrepickedView.getActiveScreenIndex() == PrepickedView.PREPICKEDCHARTS
                || PrepickedView.getActiveScreenIndex() == PrepickedView.PREPICKEDCHARTS30
                || PrepickedView.getActiveScreenIndex() == PrepickedView.PREPICKEDCHARTS40
                || PrepickedView.getActiveScreenIndex() == PrepickedView.PREPICKEDCHARTS50
                || PrepickedView.getActiveScreenIndex() == PrepickedView.PREPICKEDCHARTS70) {
            return StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/Chart";
        } else if (PrepickedView.getActiveScreenIndex() == PrepickedView.ABRCENTER) {
            return StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/CenterSABR";
        } else if (PrepickedView.getActiveScreenIndex() == PrepickedView.ABRCUTEND) {
            return StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/EndABR";
        } else if (PrepickedView.getActiveScreenIndex() == PrepickedView.ABRCUTSTART) {
            return StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/StartABR";
        } else if (PrepickedView.getActiveScreenIndex() == PrepickedView.SPSTART) {
            return StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/Start";
        } else if (PrepickedView.getActiveScreenIndex() == PrepickedView.SPCENTER) {
            return StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/Center";
        } else if (PrepickedView.getActiveScreenIndex() == PrepickedView.SPEND) {
            return StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/End";
        } else if (PrepickedView.getActiveScreenIndex() == PrepickedView.DPSTART) {
            return StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/DpStart";
        } else if (PrepickedView.getActiveScreenIndex() == PrepickedView.DPEND) {
            return StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/DpEnd";
        } else if (PrepickedView.getActiveScreenIndex() == PrepickedView.ABRCUTCENTER) {
            return StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/CenterABR";
        } else if (PrepickedView.getActiveScreenIndex() == PrepickedView.ABRCUTPANNA) {
            return StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/CommonABR";
        } else if (PrepickedView.getActiveScreenIndex() == PrepickedView.COMMONPANNA) {
            return StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/Common";
        } else if (PrepickedView.getActiveScreenIndex() == PrepickedView.SPDPMOTOR) {
            return StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/SpDp";
        } else if (PrepickedView.getActiveScreenIndex() == PrepickedView.STARTEND) {
            return StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/StartEnd";
        } else if (PrepickedView.getActiveScreenIndex() == PrepickedView.CENTERSELECTIVE) {
            return StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/CenterS";
        }
        // An unlisted index gives an empty URL with no host, so the post cannot be sent and
        // placeChartBetOnline reports CONNECTION_ERROR through its catch blocks.
        return "";
    }

    /**
     * Builds the request, sends it on the calling thread and turns the reply into either
     * responseData or responseData plus a tilde; every exception becomes CONNECTION_ERROR plus a
     * tilde.
     */
    public String placeChartBetOnline(String chart, double betAmount, String email)
    {
        HttpClient httpclient = new DefaultHttpClient();
        String responseStr = "";
        // The shared static token is fetched only if empty, before it is copied into the
        // Authorization header.
        if(StaticConstantsAndMethods.OneTimeaccessToken.equalsIgnoreCase(""))
        {
            StaticConstantsAndMethods.OneTimeaccessToken = StaticConstantsAndMethods.getAccessTokenFromNetwork();
        }
        // The endpoint is resolved when the request is built on the worker thread, not when the
        // task is created, so a screen change in between changes the target.
        HttpPost httppost = new HttpPost(getChartPageURL());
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
            userDataObject.put("chart", chart);
            userDataObject.put("bet_amt", betAmount);
            // The bet object is passed through appendSlashInJSON and the result is stored as
            // JsonData, so the server receives the bet fields nested in the header object.
            userDataHeaderObject.put("JsonData", StaticConstantsAndMethods.appendSlashInJSON(userDataObject));
            Log.i("MATKA","USER DATA :: " + userDataHeaderObject.toString());
            httppost.setEntity(new StringEntity(userDataHeaderObject.toString()));
            HttpResponse httpResponse = httpclient.execute(httppost);
            byte[] resultBytes = EntityUtils.toByteArray(httpResponse.getEntity());
            responseStr = new String(resultBytes,"UTF-8");
            Log.i("MATKA", "RESULT :: " + responseStr);
            JSONObject resultJObject = new JSONObject(responseStr);
            // isSuccess true gives the plain responseData; false gives responseData with a tilde
            // appended, e.g. "Market closed" becomes "Market closed~".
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
            // All three catch blocks set the same marked string, so onPostExecute cannot tell a
            // protocol error from an I/O or parsing error.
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
