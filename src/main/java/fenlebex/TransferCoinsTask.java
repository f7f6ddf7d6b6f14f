/*
 * Transfers coins to another user in the background and reports the result on the owning
 * TransferCoinsActivity. doInBackground parses six string parameters into the typed arguments of
 * transferCoinsOnline. That method posts them to the TransferCoins endpoint and returns the
 * server's responseData, with "~" appended on any failure. onPostExecute dismisses the progress
 * dialog opened in onPreExecute. On success it toggles the activity's verify layout and shows the
 * message; on failure it shows the message without the marker.
 */
package fenlebex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.alrafen.matka.TransferCoinsActivity;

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
import org.json.JSONObject;

public class TransferCoinsTask extends AsyncTask<String, Integer, String>{
    
    TransferCoinsActivity context;
    ProgressDialog dialog;
    
    public TransferCoinsTask(TransferCoinsActivity context) {
        this.context = context;
    }
    
    @Override
    protected void onPreExecute() {
        showDialog();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {        
        
        return transferCoinsOnline(params[0], Integer.parseInt(params[1]), Integer.parseInt(params[2]), Double.parseDouble(params[3]), params[4], params[5]);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String response) {
        
        dialog.dismiss();
        // Any "~" anywhere in the text routes to the failure branch, not only a trailing one. Only
        // success switches the verify layout.
        if (!response.contains("~")) {
            context.changeVerifyLayoutVisibility();
			   
            StaticConstantsAndMethods.alertDialog(response, context, null);
        }
        else {
            
            // Strips the one-character marker; the string is non-empty here because it contains
            // "~".
            StaticConstantsAndMethods.alertDialog(response.substring(0, response.length()-1), context, null);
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
    
    public String transferCoinsOnline(String toUser, int myWal, int toWallet, double coins , String currency, String UserName) {

        /** Using Apache Client to send Data */
        HttpClient httpclient = new DefaultHttpClient();
        HttpEntity entity = null;

        String responseStr = "";
        // Reuses the token cached in the shared static field and fetches one only when that field
        // is empty.
        if(StaticConstantsAndMethods.OneTimeaccessToken.equalsIgnoreCase("")) {
            StaticConstantsAndMethods.OneTimeaccessToken = StaticConstantsAndMethods.getAccessTokenFromNetwork();
        }
        HttpPost httppost = new HttpPost(StaticConstantsAndMethods.SERVER_URL + "/api/V1/Transfer/TransferCoins");
        httppost.addHeader("Authorization", StaticConstantsAndMethods.OneTimeaccessToken);
        httppost.addHeader("Authentication-Token", "YOUR_AUTHENTICATION_TOKEN");
        httppost.addHeader("Content-Type", "application/json");

        try { // user data header object
            JSONObject userDataHeaderObject = new JSONObject();
            // The sender goes under the Email key of the envelope, taken from the UserName
            // argument. The recipient goes in the nested ToUser field.
            userDataHeaderObject.put("Email", UserName);
            userDataHeaderObject.put("DeviceType", "AndroidPhone");
            userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");
            
            JSONObject userDataObject = new JSONObject();
            userDataObject.put("ToUser", toUser);
            userDataObject.put("myWal", myWal);
            userDataObject.put("ToWal", toWallet);
            userDataObject.put("ToCoin", coins);
            userDataObject.put("currency", currency);
            
            // The transfer fields reach the server only through the converted JsonData entry, not
            // as top-level keys.
            userDataHeaderObject.put("JsonData", StaticConstantsAndMethods.appendSlashInJSON(userDataObject));

            Log.i("MATKA", userDataHeaderObject.toString());
            entity = new StringEntity(userDataHeaderObject.toString());
            httppost.setEntity(entity);

            //Execute HTTP Post Request
            HttpResponse httpResponse = httpclient.execute(httppost);
            byte[] resultBytes = EntityUtils.toByteArray(httpResponse.getEntity());
            responseStr = new String(resultBytes, "UTF-8");
            
            Log.i("MATKA", "RESULT :: "+responseStr);
            JSONObject resultJObject = new JSONObject(responseStr);
            
            // A missing isSuccess or responseData key throws JSONException. The last catch turns
            // it into the connection-error message with the marker.
            if(resultJObject.getBoolean("isSuccess")) {
                
                responseStr = resultJObject.getString("responseData");
            }
            else {
                responseStr = resultJObject.getString("responseData") + "~";
            }
            
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
        } catch (IOException e) {
            e.printStackTrace();
            responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
        }
        catch (Exception e) {
            e.printStackTrace();
            responseStr = StaticConstantsAndMethods.CONNECTION_ERROR + "~";
        }
        // Runs on both success and failure, because all exceptions are caught above.
        httpclient.getConnectionManager().shutdown();
        return responseStr;
    }
}
