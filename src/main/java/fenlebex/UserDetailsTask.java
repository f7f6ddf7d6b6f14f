/*
 * Loads the signed-in user's email and mobile number from the UserDetails endpoint and stores them
 * in static fields of StaticConstantsAndMethods. The request runs in doInBackground, and
 * onPostExecute handles the result without any progress dialog. getUserDetailsOnline returns the
 * user JSON on success and text ending in "~" when the server reports failure. It returns "" after
 * a protocol error and null after other exceptions. A null result shows an alert whose button
 * finishes the activity; a server failure only shows a toast.
 */
package fenlebex;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import constants.StaticConstantsAndMethods;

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

public class UserDetailsTask extends AsyncTask<String, Integer, String>{
    
    Activity context;
    
    public UserDetailsTask(Activity context) {
        this.context = context;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {        
        
        // Only params[1] is read, as the email, so the caller must pass at least two elements.
        return getUserDetailsOnline(params[1]);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String response) {
        
        // An empty string, as returned after a ClientProtocolException, passes this check. The
        // JSONObject constructor then fails, and that failure is only logged.
        if (response != null && !response.contains("~")) {
			   
            try {
                JSONObject userObj = new JSONObject(response);
                // A missing email or mobile key throws between the two writes. UserEmail may then
                // hold the new value while UserPhone keeps its old one.
                StaticConstantsAndMethods.UserEmail = userObj.getString("email");
                StaticConstantsAndMethods.UserPhone = userObj.getString("mobile");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            
        }
        else {
            
            if(response == null) {
                // the request failed, so this activity cannot continue
                StaticConstantsAndMethods.alertDialog("Error occurred while connecting. Please restart and try again!", context, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						context.finish();
					}
				});
            }
            else {
                // Reached for server-reported failures, whose text ends in "~". The server's
                // message itself is not shown.
                Toast.makeText(context, "Error in fetching User Details!", Toast.LENGTH_LONG).show();
            }
        }
        
        super.onPostExecute(response);
    }
    
    public String getUserDetailsOnline(String email) {

        String result = null;
        /** Using Apache Client to send Data */
        HttpClient httpclient = new DefaultHttpClient();
        HttpEntity entity = null;

        String responseStr = "";
        // Spins on the worker thread until another part of the app stores a non-empty token; this
        // method never fetches one itself.
        while(StaticConstantsAndMethods.OneTimeaccessToken.equalsIgnoreCase("")) {}
        HttpPost httppost = new HttpPost(StaticConstantsAndMethods.SERVER_URL + "/api/V1/User/UserDetails");
        httppost.addHeader("Authorization", StaticConstantsAndMethods.OneTimeaccessToken);
        httppost.addHeader("Authentication-Token", "YOUR_AUTHENTICATION_TOKEN");
        httppost.addHeader("Content-Type", "application/json");

        try { // user data header object
            JSONObject userDataHeaderObject = new JSONObject();
            userDataHeaderObject.put("Email", email);
            userDataHeaderObject.put("DeviceType", "AndroidPhone");
            userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");

            Log.i("MATKA", "USER DATA :: "+userDataHeaderObject.toString());
            entity = new StringEntity(userDataHeaderObject.toString());
            httppost.setEntity(entity);

            //Execute HTTP Post Request
            HttpResponse httpResponse = httpclient.execute(httppost);
            byte[] resultBytes = EntityUtils.toByteArray(httpResponse.getEntity());
            responseStr = new String(resultBytes, "UTF-8");
            
            Log.i("MATKA", "RESULT :: "+responseStr);
            JSONObject resultJObject = new JSONObject(responseStr);
            
            // The outcome goes into result, not responseStr, so the caller can tell a server reply
            // from a failed request.
            if(resultJObject.getBoolean("isSuccess")) {
                
                result = resultJObject.getString("responseData");
            }
            else {
                result = resultJObject.getString("responseData") + "~";
            }
            
        } catch (ClientProtocolException e) {
            // execute threw before responseStr was assigned, so this returns "". IOException and
            // the other exceptions leave result null.
            result = responseStr;
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
