/*
 * Places a bet in the background and shows the outcome on the UI thread. The caller passes a JSON
 * string and an email. The worker thread posts them to the MultiBetPlace endpoint and returns a
 * single string. A trailing "~" on that string marks failure, whether the server answered
 * isSuccess false or the request threw. On success the server's message appears in an alert and,
 * for a TabbedActivity, a coin-balance reload starts and selected numbers are reset. The progress
 * dialog opened in onPreExecute is dismissed first in onPostExecute, so showDialog must run before
 * the result arrives.
 */
package fenlebex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alrafen.matka.TabbedActivity;

import constants.StaticConstantsAndMethods;

import fragments.BracketChartsView;
import fragments.DoublePannaView;
import fragments.SinglePannaView;
import fragments.TriplePannaView;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SinglePannaBetTask extends AsyncTask<String, Integer, String>{
    
    /**
     * Builds the dialogs and, when it is a TabbedActivity, is used to refresh coins and clear
     * selections after a successful bet.
     */
    Activity context;
    ProgressDialog dialog;
    
    public SinglePannaBetTask(Activity context) {
        this.context = context;
    }
    
    @Override
    protected void onPreExecute() {
        showDialog();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {        
        // params[0] is the bet JSON text and params[1] the user's email. Fewer than two arguments
        // throws ArrayIndexOutOfBoundsException on the worker thread before any request is made.
        return placeBracketBetOnlineV2(params[0], params[1]);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String response) {
        
        dialog.dismiss();
        // Every failure path in placeBracketBetOnlineV2 appends "~", so its absence means the
        // server reported success. That method returns a non-null string on every path, so
        // contains is safe to call here.
        if (!response.contains("~")) {
			   
            StaticConstantsAndMethods.alertDialog(response, context, null);
            if(context instanceof TabbedActivity) {
                TabbedActivity activity = (TabbedActivity) context;
                
                // Reloads the coin balance for the Email stored in shared preferences, or for the
                // empty string if none is stored, once the bet has gone through.
                String[] params = new String[] { StaticConstantsAndMethods.SERVER_URL + "/api/V1/Buy/MyCoins", 
                        	StaticConstantsAndMethods.getSharedPrefrences(context).getString("Email", "") };
                new LoadRedGreenCoinDetailsTask(null, null, null, activity, null).execute(params);
                
                activity.resetAllSelectedNumbers();
            }
        }
        else {
            Log.i("Log", "Bet response : "+response);
            // Drops the one-character marker before showing the text. For example, "Bet closed~"
            // becomes "Bet closed"; the string is at least one character long because it contains
            // "~".
            Toast.makeText(context, response.substring(0, response.length()-1), Toast.LENGTH_LONG).show();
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
    
    /**
     * Builds the bet body from individual fields rather than from caller-supplied JSON. On success
     * it also empties the selection lists of the four panna and chart views before returning the
     * message.
     */
    public String placeBracketBetOnline(int mbno, int mbsno, int gmid, double betAmount , String email) {

		/** Using Apache Client to send Data */
		HttpClient httpclient = new DefaultHttpClient();
		HttpEntity entity = null;

		String responseStr = "";
		// An empty cached token triggers a fetch. The result goes into the shared static field, so
		// later requests from any task reuse it.
		if (StaticConstantsAndMethods.OneTimeaccessToken.equalsIgnoreCase("")) {
			StaticConstantsAndMethods.OneTimeaccessToken = StaticConstantsAndMethods
					.getAccessTokenFromNetwork();
		}
		HttpPost httppost = new HttpPost(
				StaticConstantsAndMethods.SERVER_URL + "/api/V2/Bet/MultiBetPlace");
		httppost.addHeader("Authorization",
				StaticConstantsAndMethods.OneTimeaccessToken);
		httppost.addHeader("Authentication-Token",
				"YOUR_AUTHENTICATION_TOKEN");
		httppost.addHeader("Content-Type",
				"application/json");

		try { // user data header object
			JSONObject userDataHeaderObject = new JSONObject();
			userDataHeaderObject.put("Email", email);
			userDataHeaderObject
					.put("DeviceType", "AndroidPhone");
			userDataHeaderObject
					.put("ApplicationVersion",
							"1.0.0.0");

			// The bet fields go into a nested object, which appendSlashInJSON converts before it
			// is stored under JsonData in the envelope.
			JSONObject userDataObject = new JSONObject();
			userDataObject.put("mbno", mbno);
			userDataObject.put("mbsno", mbsno);
			userDataObject.put("gmid", gmid);
			userDataObject.put("bet_amt", betAmount);

			userDataHeaderObject.put("JsonData", StaticConstantsAndMethods
					.appendSlashInJSON(userDataObject));

			Log.i("MATKA", "USER DATA for single bet:: "
					+ userDataHeaderObject.toString());
			entity = new StringEntity(userDataHeaderObject.toString());
			httppost.setEntity(entity);

			// Execute HTTP Post Request
			HttpResponse httpResponse = httpclient.execute(httppost);
			// The body is read as raw bytes and decoded explicitly as UTF-8, regardless of any
			// charset the entity declares.
			byte[] resultBytes = EntityUtils.toByteArray(httpResponse
					.getEntity());
			responseStr = new String(resultBytes, "UTF-8");

			Log.i("MATKA", "RESULT :: " + responseStr);
			JSONObject resultJObject = new JSONObject(responseStr);

			// A missing isSuccess or responseData key throws JSONException. The generic catch
			// below turns it into the connection-error message with the "~" marker.
			if (resultJObject.getBoolean("isSuccess")) {

				SinglePannaView.setEmptyArrayList();
				DoublePannaView.setEmptyArrayList();
				TriplePannaView.setEmptyArrayList();
				BracketChartsView.setEmptyArrayList();

				responseStr = resultJObject.getString("responseData");
			} else {
				// The "~" suffix is the failure marker that onPostExecute tests for.
				responseStr = resultJObject.getString("responseData") + "~";
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
		} catch (IOException e) {
			e.printStackTrace();
			responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
		} catch (Exception e) {
			e.printStackTrace();
			responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
		}
		// Every exception is caught above, so this runs after both success and failure and
		// releases the client's connections.
		httpclient.getConnectionManager().shutdown();
		return responseStr;
    }
    
    public String placeBracketBetOnlineV2(String json , String email) {

		/** Using Apache Client to send Data */
		HttpClient httpclient = new DefaultHttpClient();
		HttpEntity entity = null;

		String responseStr = "";
		if (StaticConstantsAndMethods.OneTimeaccessToken.equalsIgnoreCase("")) {
			StaticConstantsAndMethods.OneTimeaccessToken = StaticConstantsAndMethods
					.getAccessTokenFromNetwork();
		}
		HttpPost httppost = new HttpPost(
				StaticConstantsAndMethods.SERVER_URL + "/api/V2/Bet/MultiBetPlace");
		httppost.addHeader("Authorization",
				StaticConstantsAndMethods.OneTimeaccessToken);
		httppost.addHeader("Authentication-Token",
				"YOUR_AUTHENTICATION_TOKEN");
		httppost.addHeader("Content-Type",
				"application/json");

		try { // user data header object
			JSONObject userDataHeaderObject = new JSONObject();
			userDataHeaderObject.put("Email", email);
			userDataHeaderObject
					.put("DeviceType", "AndroidPhone");
			userDataHeaderObject
					.put("ApplicationVersion",
							"1.0.0.0");

			JSONObject jsonObject = null;
			// A malformed json argument is only logged, which leaves jsonObject null when it is
			// passed to appendSlashInJSON below.
			try {
				jsonObject = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			userDataHeaderObject.put("JsonData", StaticConstantsAndMethods
					.appendSlashInJSON(jsonObject));

			Log.i("MATKA", "USER DATA for single bet:: "
					+ userDataHeaderObject.toString());
			entity = new StringEntity(userDataHeaderObject.toString());
			httppost.setEntity(entity);

			// Execute HTTP Post Request
			HttpResponse httpResponse = httpclient.execute(httppost);
			byte[] resultBytes = EntityUtils.toByteArray(httpResponse
					.getEntity());
			responseStr = new String(resultBytes, "UTF-8");

			Log.i("MATKA", "RESULT :: " + responseStr);
			JSONObject resultJObject = new JSONObject(responseStr);

			// Here success leaves the view selection lists as they are; onPostExecute clears
			// selections through TabbedActivity.resetAllSelectedNumbers instead.
			if (resultJObject.getBoolean("isSuccess")) {
				responseStr = resultJObject.getString("responseData");
			} else {
				responseStr = resultJObject.getString("responseData") + "~";
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
		} catch (IOException e) {
			e.printStackTrace();
			responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
		} catch (Exception e) {
			e.printStackTrace();
			responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
		}
		httpclient.getConnectionManager().shutdown();
		return responseStr;
    }
}
