/*
 * Sends a coin transfer to the server on a background thread and reports the outcome in a dialog.
 * The request is a JSON envelope carrying email, device type and app version, with the transfer
 * fields nested as an escaped JsonData string. It is sent with the shared access token, and the
 * reply is reduced to its responseData text. A trailing "~" marks failure, and onPostExecute uses
 * it to choose between a plain alert and an alert whose OK button reloads the coin details. The
 * progress dialog made in onPreExecute must exist before onPostExecute dismisses it.
 */
package fenlebex;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.alrafen.matka.MatkaActivity;
import com.alrafen.matka.TransferCoinsActivity;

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
 * Sends a coin transfer to the server: destination user, destination wallet
 * type, coin amount and the auth code. On success the coin details are
 * reloaded.
 */
public class AuthoriseTransferCoinsTask extends
		AsyncTask<String, Integer, String> {

	/**
	 * Activity that hosts the dialogs and is handed to the coin reload task when a transfer
	 * succeeds.
	 */
	TransferCoinsActivity context;
	ProgressDialog dialog;
	MatkaActivity mainActivity;

	public AuthoriseTransferCoinsTask(TransferCoinsActivity context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		// Sets the dialog field that onPostExecute dismisses later, so it must run before the
		// background work.
		showDialog(); // show progress bar
		super.onPreExecute();
	}

	/**
	 * Expects six strings. params[1] and params[2] must parse as integers and params[3] as a
	 * decimal. The parsing happens outside transferCoinsOnline's try block, so a malformed value
	 * throws here.
	 */
	@Override
	protected String doInBackground(String... params) {
		// params will be Destination ID(User Name), Source Wallet type,
		// Destination wallet type, Coin Amount, the Auth Code and the Email-ID

		return transferCoinsOnline(params[0],
				Integer.parseInt(params[1]), Integer.parseInt(params[2]),
				Double.parseDouble(params[3]), params[4], params[5]);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(final String verifyResponse) {

		dialog.dismiss(); // dismiss progress bar

		// No "~" means success. The alert's OK button starts LoadRedGreenCoinDetailsTask with the
		// MyCoins URL and the stored email, passing this activity in the third slot. On failure
		// the last character is cut off, so "Invalid code~" is shown as "Invalid code".
		if (verifyResponse.contains("~") == false) {
			// show alert of response recived.
			StaticConstantsAndMethods.alertDialog(verifyResponse, this.context,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int id) {

							String[] params = { StaticConstantsAndMethods.SERVER_URL + "/api/V1/Buy/MyCoins",
									StaticConstantsAndMethods
											.getSharedPrefrences(context)
											.getString("Email", "") };

							new LoadRedGreenCoinDetailsTask(null, null,
									context, null, null)
									.execute(params);

							// Closes the alert after the reload has started.
							dialog.cancel();
						}
					});
		} else {
			// show alert of response recived.
			StaticConstantsAndMethods.alertDialog(
					verifyResponse.substring(0, verifyResponse.length() - 1),
					this.context, null);
		}
		super.onPostExecute(verifyResponse);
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

	public String transferCoinsOnline(String toUser, int myWal, int toWallet,
			double coins, String AuthCode, String UserName) {

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost;
		HttpResponse responsePost;

		String responseStr = "";

		// The access token is fetched lazily, and only when the static field is empty. The field
		// is shared, so one fetch serves every task that reads it.
		if (StaticConstantsAndMethods.OneTimeaccessToken
				.equalsIgnoreCase("")) {
			StaticConstantsAndMethods.OneTimeaccessToken = StaticConstantsAndMethods
					.getAccessTokenFromNetwork();
		}
		httppost = new HttpPost(
				StaticConstantsAndMethods.SERVER_URL + "/api/V1/Transfer/AuthenticateTransfer");
		httppost.addHeader("Authorization",
				StaticConstantsAndMethods.OneTimeaccessToken);
		httppost.addHeader("Authentication-Token",
				"YOUR_AUTHENTICATION_TOKEN");
		httppost.addHeader("Content-Type", "application/json");

		JSONObject userDataObject, userDataHeaderObject;

		try {
			userDataHeaderObject = new JSONObject();
			userDataHeaderObject.put("Email", UserName);
			userDataHeaderObject.put("DeviceType", "AndroidPhone");
			userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");

			userDataObject = new JSONObject();
			userDataObject.put("ToUser", toUser);
			userDataObject.put("ToWal", toWallet);
			userDataObject.put("ToCoin", coins);
			userDataObject.put("AuthCode", AuthCode);

			// The transfer fields travel as a string produced by appendSlashInJSON from the inner
			// object, not as a nested JSON object.
			userDataHeaderObject.put("JsonData",
					StaticConstantsAndMethods
							.appendSlashInJSON(userDataObject));

			httppost.setEntity(new StringEntity(userDataHeaderObject
					.toString()));
			responsePost = httpclient.execute(httppost);

			byte[] resultBytes = EntityUtils.toByteArray(responsePost
					.getEntity());

			// The body is decoded as UTF-8 whatever charset the response declares.
			responseStr = new String(resultBytes, "UTF-8");

			Log.i("MATKA", "RESULT :: " + responseStr);

			JSONObject resultJObject = new JSONObject(responseStr);

			// Both branches return the server's responseData text; only the "~" suffix tells the
			// caller that the request failed. A missing key throws JSONException, which is caught
			// by the generic catch below.
			if (resultJObject.getBoolean("isSuccess")) {
				responseStr = resultJObject.getString("responseData");
			} else {
				responseStr = resultJObject.getString("responseData") + "~";
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Every failure, including a reply that is not JSON, becomes CONNECTION_ERROR plus
			// "~", so the caller always shows it as an error.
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
