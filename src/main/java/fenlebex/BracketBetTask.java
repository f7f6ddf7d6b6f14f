/*
 * Sends a bracket bet (open number, close number and amount) to the server off the main thread,
 * then reports the result. The request uses the same envelope pattern as the other tasks, with bet
 * fields in an escaped JsonData string and the shared access token. The response text carries a
 * trailing "~" on failure. On success, when the hosting activity is a TabbedActivity, the task
 * also reloads the coin balance and clears the selected numbers. The progress dialog made in
 * onPreExecute is the one onPostExecute dismisses.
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

/** 
* Places a bracket bet (open number, close number and bet amount) on the server.
*/ 
public class BracketBetTask extends AsyncTask<String, Integer, String>{
	 
	/**
	 * Plain Activity, so any screen can run the task; extra follow-up happens only when it is a
	 * TabbedActivity.
	 */
	Activity context;
	ProgressDialog dialog;
	
	
	public BracketBetTask(Activity context){
		super();
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		showDialog();							//show progress bar
		super.onPreExecute();
		
	}

	/**
	 * Expects four strings. The first three must be integer strings, so an amount such as "10.5"
	 * throws NumberFormatException; the integer amount is then widened to double.
	 */
	@Override
	protected String doInBackground(String... params) {
			
		// params will be open Bet Number, closed Bet Number, BetAmount, Email-ID and returns response
		
		return placeBracketBetOnline(Integer.parseInt(params[0]), Integer.parseInt(params[1]), Integer.parseInt(params[2]), params[3]);
	}
	
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	
	@Override
	protected void onPostExecute(String response) {
		
		dialog.dismiss();												//dismiss progress bar

		// Without "~" the reply is shown in an alert; with it, the marker is removed and the text
		// is shown as a long Toast.
		if (response.contains("~") == false) { 
			// show alert of response recived.
			StaticConstantsAndMethods.alertDialog(response,
					this.context, null);
			if (this.context instanceof TabbedActivity) {
				
				// The cast is safe only because of the instanceof check, and the local variable
				// hides the field inside this block.
				final TabbedActivity context = (TabbedActivity) this.context;
			

				String[] params = { StaticConstantsAndMethods.SERVER_URL + "/api/V1/Buy/MyCoins",
						StaticConstantsAndMethods
								.getSharedPrefrences(this.context)
								.getString("Email", "") };

				// Reloads the coin balance after the bet, passing the activity in the fourth slot
				// of LoadRedGreenCoinDetailsTask.
				new LoadRedGreenCoinDetailsTask(null, null, null,
						context, null)
						.execute(params);
				
				// Clears the picked numbers so the next bet starts from an empty selection.
				context.resetAllSelectedNumbers();
			}

		} else {
			// show response recived.
			Toast.makeText(
					this.context,
					response.substring(0, response.length() - 1),
					Toast.LENGTH_LONG).show();
		}
		
		super.onPostExecute(response);
	}
	
	/*** show progress dialog while server processes the request! */
	public void showDialog() {
		dialog = new ProgressDialog(this.context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("Loading. Please wait...");
		dialog.setIndeterminate(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	public String placeBracketBetOnline(int open, int close, double betAmount, String email) {

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost;
		HttpResponse responsePost;

		String responseStr = "";

		// Fills the shared static token only when it is empty, reusing any value an earlier task
		// cached.
		if (StaticConstantsAndMethods.OneTimeaccessToken
				.equalsIgnoreCase("")) {
			StaticConstantsAndMethods.OneTimeaccessToken = StaticConstantsAndMethods
					.getAccessTokenFromNetwork();
		}
		httppost = new HttpPost(
				StaticConstantsAndMethods.SERVER_URL + "/api/V1/Bet/Bracket");
		httppost.addHeader("Authorization",
				StaticConstantsAndMethods.OneTimeaccessToken);
		httppost.addHeader("Authentication-Token",
				"YOUR_AUTHENTICATION_TOKEN");
		httppost.addHeader("Content-Type", "application/json");

		JSONObject userDataObject, userDataHeaderObject;

		try {
			userDataHeaderObject = new JSONObject();
			userDataHeaderObject.put("Email", email);
			userDataHeaderObject.put("DeviceType", "AndroidPhone");
			userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");

			userDataObject = new JSONObject();
			// Server field names for the open number, close number and amount in the inner
			// payload.
			userDataObject.put("op_bet", open);
			userDataObject.put("cl_bet", close);
			userDataObject.put("bet_amt", betAmount);

			userDataHeaderObject.put("JsonData",
					StaticConstantsAndMethods
							.appendSlashInJSON(userDataObject));

			// Logs the whole envelope, including the email, before sending.
			Log.i("MATKA", userDataHeaderObject.toString());
			httppost.setEntity(new StringEntity(userDataHeaderObject
					.toString()));
			responsePost = httpclient.execute(httppost);

			byte[] resultBytes = EntityUtils.toByteArray(responsePost
					.getEntity());

			responseStr = new String(resultBytes, "UTF-8");

			Log.i("MATKA", "RESULT :: " + responseStr);

			JSONObject resultJObject = new JSONObject(responseStr);

			// Both outcomes return responseData; a failure just gets the "~" marker appended.
			if (resultJObject.getBoolean("isSuccess")) {
				responseStr = resultJObject.getString("responseData");
			} else {
				responseStr = resultJObject.getString("responseData") + "~";
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Every exception, including a reply that is not JSON, is turned into CONNECTION_ERROR
			// plus "~".
			responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
		} catch (IOException e) {
			e.printStackTrace();
			responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
		} catch (Exception e) {
			e.printStackTrace();
			responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
		}

		return responseStr;
	}
	
}
