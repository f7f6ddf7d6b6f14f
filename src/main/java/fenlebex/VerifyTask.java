/*
 * Sends a verification code, with mobile number, e-mail and referral code, to a server URL while a
 * modal spinner is shown. doInBackground builds a JSON envelope whose JsonData field holds the
 * user fields, posts it, and records the response's isSuccess flag. On success, onPostExecute
 * stores the chosen user name as the "Email" preference and starts four follow-up tasks. In every
 * case it then shows the server's responseData, or a connection error, as a toast and closes the
 * spinner.
 */
package fenlebex;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alrafen.matka.SMSActivity;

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

public class VerifyTask extends AsyncTask<String, Integer, String> {

	/**
	 * Created in onPreExecute and dismissed at the end of onPostExecute.
	 */
	ProgressDialog dialog;
	SMSActivity context;
	/**
	 * Set in doInBackground and read in onPostExecute; it stays false if any step throws.
	 */
	private boolean verifySuccess = false;
	/**
	 * Stays empty when both the mobile number and the e-mail are empty strings.
	 */
	private String UserName = "";

	public VerifyTask(SMSActivity context) {
		this.context = context;
	}
			
	@Override
	protected void onPreExecute() {
		showDialog();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost;
		String verifyResponse = "";
		try {
			httppost = new HttpPost(params[0]);
			// Uses the token currently cached in the static field; this task does not fetch one.
			httppost.addHeader("Authorization",
					StaticConstantsAndMethods.OneTimeaccessToken);
			httppost.addHeader("Authentication-Token",
					"YOUR_AUTHENTICATION_TOKEN");
			httppost.addHeader("Content-Type", "application/json");

			JSONObject userDataHeaderObject = new JSONObject();

			userDataHeaderObject.put("Email", "user@mail.example");
			userDataHeaderObject.put("DeviceType", "AndroidPhone");
			userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");

			JSONObject userDataObject = new JSONObject();
			userDataObject.put("verification_code", params[1]);
			userDataObject.put("mob", params[2]);
			userDataObject.put("email", params[3]);
			userDataObject.put("referral_code", params[4]);
			
			// The mobile number takes precedence over the e-mail as the user name
			if(!params[2].equalsIgnoreCase("")){
				UserName = params[2];
			}
			else if(!params[3].equalsIgnoreCase("")){
				UserName = params[3];
			}

			userDataHeaderObject.put("JsonData", StaticConstantsAndMethods
					.appendSlashInJSON(userDataObject));
			Log.i("MATKA", "USER DATA :: "
					+ userDataHeaderObject.toString());

			httppost.setEntity(new StringEntity(userDataHeaderObject
					.toString()));

			HttpResponse httpResponse = httpclient.execute(httppost);

			byte[] resultBytes = EntityUtils.toByteArray(httpResponse
					.getEntity());
			verifyResponse = new String(resultBytes, "UTF-8");

			Log.i("MATKA", "RESULT :: " + verifyResponse);

			JSONObject verifiedJsonObject = new JSONObject(verifyResponse);
			// getBoolean throws if isSuccess is missing or not a boolean, which leaves
			// verifySuccess false while verifyResponse still holds the body.
			verifySuccess = verifiedJsonObject.getBoolean("isSuccess");

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return verifyResponse;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(String verifyResponse) {
		
		
		if(verifySuccess){
			SharedPreferences.Editor editor = StaticConstantsAndMethods
					.getSharedPrefrences(context).edit();
			editor.putString("Email", UserName);
	
			// commit writes synchronously, so the name is stored before the follow-up tasks start.
			editor.commit();
			
			// All four tasks receive this same two-element array: the coins URL and the user name.
			String params[] = {StaticConstantsAndMethods.SERVER_URL + "/api/V1/Buy/MyCoins", UserName};
			new GetFinalNumberTask(null, context).execute(params);
			new LoadRedGreenCoinDetailsTask(context, null, null, null, null).execute(params);
			new ReferalEmailContentTask(context).execute(params);
			new UserDetailsTask(context).execute(params);
		}
			

	        // The toast is shown whether or not verification succeeded; a body that is not JSON,
	        // such as "" after a failed request, shows CONNECTION_ERROR instead.
	        try {
				JSONObject responseObject = new JSONObject(verifyResponse);
				Toast.makeText(context, responseObject.getString("responseData"), Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, StaticConstantsAndMethods.CONNECTION_ERROR, Toast.LENGTH_LONG).show();
			}
			// Reached on every path, because the JSON errors above are caught.
			dialog.dismiss();


		super.onPostExecute(verifyResponse);
	}

	/**
	 * The spinner is indeterminate and cannot be dismissed by touching outside it.
	 */
	public void showDialog() {
		
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("Loading. Please wait...");
		dialog.setIndeterminate(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}
