/*
 * Fetches the latest winning draw for a user and shows it in a popup on TabbedActivity.
 * getWinnerOnline runs on the background thread: it fetches and caches an access token if none is
 * stored, posts the e-mail and paging values, and returns either the responseData or a
 * "~"-suffixed failure string. onPostExecute uses the "~" to choose between parsing the data into
 * the popup and showing an error toast.
 */
package fenlebex;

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
import org.json.JSONException;
import org.json.JSONObject;

public class WinningBetTask extends AsyncTask<String, Integer, String> {

	TabbedActivity context;

	public WinningBetTask(TabbedActivity context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		return getWinnerOnline(params[0]);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(String response) {

		try {
			// A trailing "~" marks a failed request
			if(!response.contains("~")){
				// Parsing the text as JSON requires the keys scrumbno, mbno, drawtime, draw and
				// mbsno. A missing key throws JSONException, which is caught below, so neither the
				// popup nor a toast appears. contains matches a "~" anywhere in the text.
				JSONObject drawTimeJSONObject = new JSONObject(response);
				context.showMatkaPopupLayer(drawTimeJSONObject.getString("scrumbno"),
						drawTimeJSONObject.getString("mbno"),
						drawTimeJSONObject.getString("drawtime"),
						drawTimeJSONObject.getString("draw").toUpperCase(),
						drawTimeJSONObject.getString("mbsno"));
			}else{
				
				Toast.makeText(context,"Error in fetching the Winning Bet!", Toast.LENGTH_LONG).show();
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

		super.onPostExecute(response);
	}

	/**
	 * Returns one of three forms: the responseData on success, the responseData followed by "~"
	 * when isSuccess is false, or CONNECTION_ERROR followed by "~" when anything throws.
	 */
	public String getWinnerOnline(String email) {

		HttpClient httpclient = new DefaultHttpClient();
		String responseStr = "";
		
		// The token is fetched only while the static field is empty, then stored there so later
		// calls reuse it; here this runs on the background thread.
		if(StaticConstantsAndMethods.OneTimeaccessToken.equalsIgnoreCase("")){
			StaticConstantsAndMethods.OneTimeaccessToken = StaticConstantsAndMethods
					.getAccessTokenFromNetwork();
		}
		
		HttpPost httppost = new HttpPost(
				StaticConstantsAndMethods.SERVER_URL + "/api/V1/History/Winner");
		httppost.addHeader("Authorization", StaticConstantsAndMethods.OneTimeaccessToken);
		httppost.addHeader("Authentication-Token",
				"YOUR_AUTHENTICATION_TOKEN");
		httppost.addHeader("Content-Type", "application/json");

		try {

			JSONObject userDataHeaderObject = new JSONObject();

			userDataHeaderObject.put("Email", email);
			userDataHeaderObject.put("DeviceType", "AndroidPhone");
			userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");

			JSONObject userDataObject = new JSONObject();
			
			// Both values are fixed at 5.
			userDataObject.put("limit", 5);
			userDataObject.put("records", 5);
			

			userDataHeaderObject.put("JsonData", StaticConstantsAndMethods
					.appendSlashInJSON(userDataObject));

			Log.i("MATKA", "USER DATA :: "
					+ userDataHeaderObject.toString());

			httppost.setEntity(new StringEntity(userDataHeaderObject
					.toString()));

			HttpResponse httpResponse = httpclient.execute(httppost);

			byte[] resultBytes = EntityUtils.toByteArray(httpResponse
					.getEntity());
			responseStr = new String(resultBytes, "UTF-8");
			Log.i("MATKA", "RESULT :: " + responseStr);

			JSONObject responseJSONObject = new JSONObject(responseStr);
			// For example, {"isSuccess":false,"responseData":"None"} gives "None~", which
			// onPostExecute treats as an error.
			if (responseJSONObject.getBoolean("isSuccess")) {
				
				responseStr = responseJSONObject.getString("responseData");
				
			}else{
				
				responseStr = responseJSONObject.getString("responseData") + "~";
					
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

		// Reached on every path, because the catch blocks do not rethrow, so connections are
		// released after failures too.
		httpclient.getConnectionManager().shutdown();
		return responseStr;
	}

}
