/*
 * Takes the code sent for a password change and posts it to the server with the saved email and
 * the new password from the starting intent. Confirm starts VerifyPasswordTask, which shows a
 * blocking progress dialog and fetches the shared access token if none is cached. It then posts
 * the request and turns the reply into a message, marking a failure with a trailing "~". On
 * success the activity returns result code 101 and closes. On failure it shows the message and
 * stays open for another try, and Cancel just closes it.
 */
package com.alrafen.matka;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import constants.StaticConstantsAndMethods;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Dialog that takes the code sent for a password change and confirms the new password
 */
public class Popup extends Activity implements View.OnClickListener {

	EditText verificationCodeText;
	Button confirmBtn, cancelBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);
		verificationCodeText = (EditText) findViewById(R.id.et_verification_code);
		confirmBtn = (Button) findViewById(R.id.btn_confirm_popup);
		confirmBtn.setOnClickListener(this);
		cancelBtn = (Button) findViewById(R.id.btn_cancel_popup);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm_popup:
			// With an empty code the field shows an error and no request is sent.
			if (verificationCodeText.getText().toString().length() == 0) {
				verificationCodeText.setError("Please enter the verification code!");
			} else {
				// doInBackground reads these by index: 0 is the saved Email ("" if none), 1 is the
				// typed code and 2 is the "Password" intent extra.
				new VerifyPasswordTask().execute(
						StaticConstantsAndMethods.getSharedPrefrences(this).getString("Email", ""),
						verificationCodeText.getText().toString(), getIntent().getStringExtra("Password"));
			}
			break;
		case R.id.btn_cancel_popup:
			finish();
			break;
		}
	}

	private class VerifyPasswordTask extends AsyncTask<String, Integer, String> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(Popup.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("Loading. Please wait...");
			dialog.setIndeterminate(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			String responseStr = "";
			// The token is cached in a static field for every request. A failed fetch leaves it
			// "", so the next request tries again.
			if (StaticConstantsAndMethods.OneTimeaccessToken.equalsIgnoreCase("")) {
				StaticConstantsAndMethods.OneTimeaccessToken = StaticConstantsAndMethods.getAccessTokenFromNetwork();
			}
			HttpPost httppost = new HttpPost(StaticConstantsAndMethods.SERVER_URL + "/api/V1/Login/VerifyChangePassword");
			httppost.addHeader("Authorization", StaticConstantsAndMethods.OneTimeaccessToken);
			httppost.addHeader("Authentication-Token", "YOUR_AUTHENTICATION_TOKEN");
			httppost.addHeader("Content-Type", "application/json");
			try {
				JSONObject userDataHeaderObject = new JSONObject();
				userDataHeaderObject.put("Email", params[0]);
				userDataHeaderObject.put("DeviceType", "AndroidPhone");
				userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");
				JSONObject userDataObject = new JSONObject();
				userDataObject.put("verification_code", params[1]);
				userDataObject.put("password", params[2]);
				// The inner object travels as escaped JSON text inside the outer JsonData field.
				userDataHeaderObject.put("JsonData", StaticConstantsAndMethods.appendSlashInJSON(userDataObject));
				httppost.setEntity(new StringEntity(userDataHeaderObject.toString()));

				HttpResponse verifyResponse = httpclient.execute(httppost);
				responseStr = new String(EntityUtils.toByteArray(verifyResponse.getEntity()), "UTF-8");
				Log.i("MATKA", "RESULT :: " + responseStr);
				JSONObject resultJObject = new JSONObject(responseStr);
				if (resultJObject.getBoolean("isSuccess")) {
					responseStr = resultJObject.getString("responseData");
				} else {
					// The "~" suffix tells onPostExecute that responseData is an error message,
					// not a success message.
					responseStr = resultJObject.getString("responseData") + "~";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseStr;
		}

		@Override
		protected void onPostExecute(String verifyResponse) {
			dialog.dismiss();
			// For example, "Invalid code~" takes the else branch and shows "Invalid code" in a
			// dialog.
			if (!verifyResponse.contains("~")) {
				Toast.makeText(Popup.this, verifyResponse, Toast.LENGTH_LONG).show();
				setResult(101);
				finish();
			} else {
				StaticConstantsAndMethods.alertDialog(verifyResponse.substring(0, verifyResponse.length() - 1),
						Popup.this, null);
			}
			super.onPostExecute(verifyResponse);
		}
	}
}
