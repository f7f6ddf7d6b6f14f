/*
 * Records a package purchase on the server and reloads the user's coin details when it succeeds.
 * The caller supplies the endpoint, email, package id, transaction id, time and status as six
 * strings. doInBackground builds the usual JSON envelope with those fields inside an escaped
 * JsonData string. Unlike the sibling tasks, local error strings are JSON objects with a "msg"
 * key, and onPostExecute parses the text before the trailing "~" to find that message. The
 * progress dialog opened in onPreExecute is closed in onPostExecute.
 */
package fenlebex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alrafen.matka.RechargeActivity;

import constants.StaticConstantsAndMethods;

import java.io.IOException;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a package purchase to the server and reloads the coin details on
 * success.
 */
public class BuyPackageTask extends AsyncTask<String, Integer, String> {

	/**
	 * Activity used for the dialog and toasts, and passed in the fifth slot of the coin reload
	 * task.
	 */
	RechargeActivity context;
	ProgressDialog dialog;

	public BuyPackageTask(RechargeActivity context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		showDialog(); // show progress bar

		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		// params[0] - URL
		// params[1] - Email-ID
		// params[2] - Package ID
		// params[3] - PaymentTxtID
		// params[4] - time ("0" for the current time)
		// params[5] - Status

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost;
		HttpResponse responsePost;

		String responseStr = "";

		if (StaticConstantsAndMethods.OneTimeaccessToken
				.equalsIgnoreCase("")) {
			StaticConstantsAndMethods.OneTimeaccessToken = StaticConstantsAndMethods
					.getAccessTokenFromNetwork();
		}
		// The endpoint comes from params[0], so the caller chooses which purchase API receives the
		// request.
		httppost = new HttpPost(params[0]);
		httppost.addHeader("Authorization",
				StaticConstantsAndMethods.OneTimeaccessToken);
		httppost.addHeader("Authentication-Token",
				"YOUR_AUTHENTICATION_TOKEN");
		httppost.addHeader("Content-Type", "application/json");

		JSONObject userDataObject, userDataHeaderObject;

		try {
			userDataHeaderObject = new JSONObject();
			userDataHeaderObject.put("Email", params[1]);
			userDataHeaderObject.put("DeviceType", "AndroidPhone");
			userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");

			Log.i("MATKA", "USER DATA :: " + userDataHeaderObject.toString());

			userDataObject = new JSONObject();
			userDataObject.put("AndroidpkgID", params[2]);
			userDataObject.put("Txn", params[3]);

			// The string "0" means no time was supplied; the device's current time is sent
			// instead, in Date.toString's default format.
			if (params[4].equalsIgnoreCase("0")) {
				userDataObject.put("RechargeTime", new Date(System
						.currentTimeMillis()).toString());
			} else {
				userDataObject.put("RechargeTime", params[4]);
			}

			userDataObject.put("TxnStatus", params[5]);

			userDataHeaderObject.put("JsonData",
					StaticConstantsAndMethods
							.appendSlashInJSON(userDataObject));

			httppost.setEntity(new StringEntity(userDataHeaderObject
					.toString()));
			responsePost = httpclient.execute(httppost);

			byte[] resultBytes = EntityUtils.toByteArray(responsePost
					.getEntity());

			responseStr = new String(resultBytes, "UTF-8");

			Log.i("MATKA", "RESULT :: " + responseStr);

			JSONObject resultJObject = new JSONObject(responseStr);

			Log.i("MATKA", "JSON :: " + resultJObject);

			// A success returns responseData as plain text. A failure appends "~", and
			// onPostExecute will parse that responseData as JSON with a "msg" key.
			if (resultJObject.getBoolean("isSuccess")) {
				responseStr = resultJObject.getString("responseData");
			} else {
				responseStr = resultJObject.getString("responseData") + "~";
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// The connection error is wrapped as {"msg":"..."} before the "~" so the failure path
			// can read it the same way as a server error.
			responseStr = "{\"msg\":\"" + StaticConstantsAndMethods.CONNECTION_ERROR + "\"}~";
		} catch (IOException e) {
			e.printStackTrace();
			responseStr = "{\"msg\":\"" + StaticConstantsAndMethods.CONNECTION_ERROR + "\"}~";
		} catch (Exception e) {
			e.printStackTrace();
			responseStr = "{\"msg\":\"" + StaticConstantsAndMethods.CONNECTION_ERROR + "\"}~";
		}

		return responseStr;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(String response) {

		dialog.dismiss(); // dismiss progress bar

		// On success the server's text is shown first, then the coin reload starts, then a second
		// "Purchase Successful!" toast appears.
		if (response.contains("~") == false) {
			// show response recived.
			Toast.makeText(this.context, response, Toast.LENGTH_LONG)
					.show();

			String[] params = {
					StaticConstantsAndMethods.SERVER_URL + "/api/V1/Buy/MyCoins",
					StaticConstantsAndMethods.getSharedPrefrences(context)
							.getString("Email", "") };

			new LoadRedGreenCoinDetailsTask(null, null, null, null,
					this.context).execute(params);
			Toast.makeText(this.context, "Purchase Successful!",
					Toast.LENGTH_LONG).show();
		} else {
			// If the text before "~" is not JSON or lacks "msg", the JSONException is only logged
			// and no message is shown.
			try {
				Toast.makeText(
						this.context,
						(new JSONObject(response.substring(0,
								response.length() - 1)).getString("msg")),
						Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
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
}
