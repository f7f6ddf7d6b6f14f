/*
 * Fetches one page of a user's history from a URL chosen by the caller and hands the parsed rows
 * to BetHistoryActivity. The tabType given at construction decides which JSON fields are read from
 * each array element. It also decides which update method gets the list: updateHistoryList,
 * updateBracketList, updateComboList or updateBetList. getHistoryOnline returns responseData, with
 * "~" appended when the server reports failure, and every branch of onPostExecute skips parsing in
 * that case. A progress dialog is shown before the request and dismissed when the result arrives.
 */
package fenlebex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.alrafen.matka.BetHistoryActivity;

import constants.StaticConstantsAndMethods;

import java.io.IOException;
import java.util.ArrayList;

import models.BetHistory;
import models.BetHistoryReport;
import models.BracketHistory;
import models.ComboHistory;

import org.apache.http.HttpEntity;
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

public class UserBetHistoryTask extends AsyncTask<String, Integer, String>{
    
    BetHistoryActivity context;
    ProgressDialog dialog;
    /**
     * The full endpoint address. getHistoryOnline posts to it unchanged, so the caller decides
     * which history is loaded.
     */
    String url;
    
    public static final int DRAW_TAB = 0;
    public static final int BRACKET_TAB = 1;
    public static final int COMBO_TAB = 2;
    public static final int BET_TAB = 3;
    
    /**
     * Any value outside 0 to 3, including this default of -1, makes onPostExecute dismiss the
     * dialog and update nothing.
     */
    private int tabType = -1;//taking value from the keys mentioned above
    
    public UserBetHistoryTask(BetHistoryActivity context, String url, int tabType) {
        this.context = context;
        this.url = url;
        this.tabType = tabType;
    }
    
    @Override
    protected void onPreExecute() {
        showDialog();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {        
        
        // params[0] is the user's email, sent as Email in the request envelope.
        String responseUserHistory = getHistoryOnline(params[0], url); // response to post execute
        Log.i("app responseUserHistory", responseUserHistory);
        return responseUserHistory;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String response) {
        
        dialog.dismiss();
        if(tabType == DRAW_TAB) {
            try {
                // Exceptions inside getHistoryOnline return either "" or the raw body, with no
                // marker added. For "", new JSONArray throws JSONException, which is caught below,
                // so no update method is called.
                if (!response.contains("~")) {

                    JSONArray jsonArray = new JSONArray(response);

                    ArrayList<BetHistory> netArray = new ArrayList<BetHistory>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Null array entries are skipped, so the list can be shorter than the
                        // array.
                        if (!jsonArray.isNull(i)) {


                            JSONObject obj = jsonArray.getJSONObject(i);
                            // These defaults apply unless all four closing fields are present.
                            // cldraw and clscrumb start empty, clsingle as one space and clwin as
                            // three spaces.
                            String fdraw = "";
                            String cldraw="";
                            String clsingle=" ";
                            String clwin="   ";
                            String clscrumb="";
                            // If any one of the four closing fields is null or missing, none of
                            // them is read and all four keep their defaults.
                            if (!obj.isNull("cldraw") && !obj.isNull("clsingle") &&
                                    !obj.isNull("clscrumb") && !obj.isNull("clwin")) {
                                cldraw = obj.getString("cldraw");
                                clsingle = obj.getString("clsingle");
                                clscrumb = obj.getString("clscrumb");
                                clwin = obj.getString("clwin");
                            }
                            // The opening fields use getString, so a missing key throws
                            // JSONException. That aborts the whole list, not just this row, and
                            // the activity is not updated.
                            String opdraw = obj.getString("opdraw");
                            String opscrumb = obj.getString("opscrumb");
                            String opsingle = obj.getString("opsingle");
                            String opwin = obj.getString("opwin");

                            // With no closing draw, the opening draw is shown in its place. For
                            // example, opdraw "123" with a null cldraw gives cldraw "123". fdraw
                            // stays empty in every row.
                            if (cldraw.isEmpty()){
                                cldraw =opdraw;
                            }
                            BetHistory betModel = new BetHistory(opdraw, cldraw, fdraw, opwin, opsingle, clwin, clsingle);
                            netArray.add(betModel);

                        }

                    }

                    context.updateHistoryList(netArray);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //For Bracket chart history
        else if(tabType == BRACKET_TAB) {
            try {
                if (!response.contains("~")) {

                    JSONArray jsonArray = new JSONArray(response);

                    ArrayList<BracketHistory> netArray = new ArrayList<BracketHistory>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (!jsonArray.isNull(i)) {


                            JSONObject obj = jsonArray.getJSONObject(i);

                            String mbopen = obj.getString("mbop");
                            String mbcl = obj.getString("mbcl");
                            String mbamt = obj.getString("mbamt");
                            String drawtime = obj.getString("drawtime");

                            // The constructor takes amount and draw time before the open and close
                            // values, which is not the order they are read in.
                            BracketHistory bracketHistory = new BracketHistory(mbamt, drawtime, mbopen, mbcl);
                            netArray.add(bracketHistory);
                        }
                    }
                    // Every row needs all four keys; one missing key throws and skips this call.
                    context.updateBracketList(netArray);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //For Combo Chart History
        else if(tabType == COMBO_TAB) {
            try {
                if (!response.contains("~")) {

                    JSONArray jsonArray = new JSONArray(response);
                    // Logs the whole parsed array before any rows are built.
                    Log.i("Log", "combo list: "+jsonArray.toString());
                    
                    ArrayList<ComboHistory> netArray = new ArrayList<ComboHistory>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (!jsonArray.isNull(i)) {

                            JSONObject obj = jsonArray.getJSONObject(i);

                            String mop = obj.getString("mop");
                            String mopsd = obj.getString("mopsd");
                            String mcl = obj.getString("mcl");
                            String mclsd = obj.getString("mclsd");
                            String mcbamt = obj.getString("mcbamt");
                            String drawtime = obj.getString("drawtime");

                            // Arguments follow the read order: open, open side, close, close side,
                            // amount, draw time.
                            ComboHistory comboHistory = new ComboHistory(mop, mopsd, mcl, mclsd, mcbamt, drawtime);
                            netArray.add(comboHistory);
                        }
                    }
                    context.updateComboList(netArray);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //For Bet history
        else if(tabType == BET_TAB) {
            try {
                if (!response.contains("~")) {

                    JSONArray jsonArray = new JSONArray(response);
                    ArrayList<BetHistoryReport> netArray = new ArrayList<BetHistoryReport>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (!jsonArray.isNull(i)) {

                            JSONObject obj = jsonArray.getJSONObject(i);
                            String mbno = obj.getString("mbno");
                            String mbsno = obj.getString("mbsno");
                            String bet_amt = obj.getString("bet_amt");
                            String drawtime = obj.getString("drawtime");

                            // All four values are kept as strings, including the amount, with no
                            // numeric parsing.
                            BetHistoryReport betHistoryReport = new BetHistoryReport(mbno, mbsno, bet_amt, drawtime);
                            netArray.add(betHistoryReport);
                        }
                    }
                    context.updateBetList(netArray);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        super.onPostExecute(response);
    }
    
    
    public void showDialog() {

        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading. Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public String getHistoryOnline(String email, String url) {

        /** Using Apache Client to send Data */
        HttpClient httpclient = new DefaultHttpClient();
        HttpEntity entity = null;

        String responseStr = "";
        if(StaticConstantsAndMethods.OneTimeaccessToken.equalsIgnoreCase("")) {
            StaticConstantsAndMethods.OneTimeaccessToken = StaticConstantsAndMethods.getAccessTokenFromNetwork();
        }
        HttpPost httppost = new HttpPost(url);
        httppost.addHeader("Authorization", StaticConstantsAndMethods.OneTimeaccessToken);
        httppost.addHeader("Authentication-Token", "YOUR_AUTHENTICATION_TOKEN");
        httppost.addHeader("Content-Type", "application/json");

        try { // user data header object
            JSONObject userDataHeaderObject = new JSONObject();
            userDataHeaderObject.put("Email", email);
            userDataHeaderObject.put("DeviceType", "AndroidPhone");
            userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");
            
            // Asks for the first page only: limit 0 and 50 records in the nested JsonData.
            JSONObject userDataObject = new JSONObject();
            userDataObject.put("limit", 0);
            userDataObject.put("records", 50);
            userDataHeaderObject.put("JsonData", StaticConstantsAndMethods.appendSlashInJSON(userDataObject));

            Log.i("MATKA", "USER DATA REPORT:: "+userDataHeaderObject.toString());
            entity = new StringEntity(userDataHeaderObject.toString());
            httppost.setEntity(entity);

            //Execute HTTP Post Request
            HttpResponse httpResponse = httpclient.execute(httppost);
            byte[] resultBytes = EntityUtils.toByteArray(httpResponse.getEntity());
            responseStr = new String(resultBytes, "UTF-8");
            
            Log.i("MATKA", "RESULT :: "+responseStr);
            JSONObject resultJObject = new JSONObject(responseStr);
            
            // A missing isSuccess or responseData key throws JSONException. The catch below adds
            // no marker, so responseStr keeps the raw body it already holds.
            if(resultJObject.getBoolean("isSuccess")) {
                
                responseStr = resultJObject.getString("responseData");
            }
            else {
                responseStr = resultJObject.getString("responseData") + "~";
            }
            
        } catch (ClientProtocolException e) {
            // Unlike the other tasks, the catches here set no connection-error text. The result is
            // whatever responseStr held when the exception was thrown, "" if execute itself
            // failed.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether the request succeeded or threw, because every exception is caught above.
        httpclient.getConnectionManager().shutdown();
        return responseStr;
    }

    public String placeBetHistory(String email) {
        return null;
    }
}
