/*
 * Fetches the user's red and green coin balances plus the next draw value and hands them to
 * whichever screen started the task. The constructor takes five activity references, and
 * onPostExecute serves the first non-null one in a fixed order. The splash and SMS screens get a
 * navigation call. The transfer and recharge screens get the values back in a RESULT_OK intent and
 * close, while the tabbed screen gets the result set and its coins refreshed without closing.
 * doInBackground posts the email envelope to the URL passed first and returns a map of three
 * strings, or null on any failure, which brings up an error dialog that closes the first non-null
 * screen.
 */
package fenlebex;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.alrafen.matka.RechargeActivity;
import com.alrafen.matka.SMSActivity;
import com.alrafen.matka.SplashActivity;
import com.alrafen.matka.TabbedActivity;
import com.alrafen.matka.TransferCoinsActivity;

import constants.StaticConstantsAndMethods;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LoadRedGreenCoinDetailsTask extends AsyncTask<String,Integer, HashMap<String,String>> {
    SMSActivity smsContext=null;
    SplashActivity splashContext=null;
    TransferCoinsActivity transferCoins=null;
    RechargeActivity rechargeContext=null;
    TabbedActivity tabbedContext=null;
     String redCoins,greenCoins;

    /**
     * Any of the five may be null; if more than one is set, only the first in onPostExecute's
     * order is served.
     */
    public LoadRedGreenCoinDetailsTask(SMSActivity smscontext, SplashActivity splashcontext, TransferCoinsActivity transfercoins, TabbedActivity tabbedcontext, RechargeActivity rechargecontext) {
        this.smsContext=smscontext;
        this.splashContext=splashcontext;
        this.transferCoins=transfercoins;
        this.tabbedContext=tabbedcontext;
        this.rechargeContext=rechargecontext;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected HashMap<String,String> doInBackground(String... params) {
        HttpClient httpclient = new DefaultHttpClient();
        if (StaticConstantsAndMethods.OneTimeaccessToken.equalsIgnoreCase(""))
            StaticConstantsAndMethods.OneTimeaccessToken=StaticConstantsAndMethods.getAccessTokenFromNetwork();

        // The first parameter is the full endpoint URL and the second is the email placed in the
        // envelope.
        HttpPost httppost = new HttpPost(params[0]);
        httppost.addHeader("Authorization", StaticConstantsAndMethods.OneTimeaccessToken);
        httppost.addHeader("Authentication-Token","YOUR_AUTHENTICATION_TOKEN");
        httppost.addHeader("Content-Type", "application/json");

        try {
            JSONObject userDataHeaderObject = new JSONObject();
            userDataHeaderObject.put("Email", params[1]);
            userDataHeaderObject.put("DeviceType", "AndroidPhone");
            userDataHeaderObject.put("ApplicationVersion", "1.0.0.0");

            Log.i("MATKA", "USER DATA :: " + userDataHeaderObject.toString());


            httppost.setEntity(new StringEntity(userDataHeaderObject.toString()));

            // Execute and get the response. It could be success or failure. Parse response in both cases.
            HttpResponse httpResponse = httpclient.execute(httppost);

            byte[] resultBytes = EntityUtils.toByteArray(httpResponse.getEntity());
            String responseStr = new String(resultBytes, "UTF-8");

            Log.i("MATKA", "RESULT :: " + responseStr);

            JSONObject resultJObject = new JSONObject(responseStr);


            if (resultJObject.getBoolean("isSuccess")) {

                Log.i("MATKA", "JSON OFFER LENGTH:: " + resultJObject.length());

                // responseData is JSON text parsed again as an object; it must hold numeric
                // redcoins and greencoins and a string nextDraw, or the exception turns the result
                // into null.
                JSONObject jsonobj = new JSONObject(resultJObject.getString("responseData"));

                HashMap<String,String> map=new HashMap<>();
                // Balances are read as long and turned into decimal strings, so 1500 becomes
                // "1500" and all three values travel as strings.
                map.put("redcoins",""+jsonobj.getLong("redcoins"));
                map.put("greencoins",""+jsonobj.getLong("greencoins"));
                map.put("nextDraw",jsonobj.getString("nextDraw"));
                return map;

            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block shuts the client down on every path, including the early return of
            // the map.
            httpclient.getConnectionManager().shutdown();
        }


        // null stands for isSuccess false or any caught error, and onPostExecute answers it with
        // the error dialog.
        return null;
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(HashMap<String,String> detailsMap) {
        // The order matters: splash, then SMS, then the three result-returning screens, and each
        // branch requires a non-null map.
        if(splashContext!=null && detailsMap!=null) {
            splashContext.navigateToMatkaActivity(detailsMap.get("redcoins"), detailsMap.get("greencoins"),detailsMap.get("nextDraw"));
        }
        else if (smsContext!=null && detailsMap!=null)
        {
            smsContext.navigateToNextScreen(detailsMap.get("redcoins"), detailsMap.get("greencoins"),detailsMap.get("nextDraw"));
        }
        else if (detailsMap!=null && (transferCoins!=null || rechargeContext!=null || tabbedContext!=null))
        {
            // Uses the same three keys as the map, so the receiving screen reads the values as
            // intent extras under those names.
            Intent intentData=new Intent();
            intentData.putExtra("redcoins",detailsMap.get("redcoins"));
            intentData.putExtra("greencoins",detailsMap.get("greencoins"));
            intentData.putExtra("nextDraw",detailsMap.get("nextDraw"));

            if(transferCoins!=null) {
                transferCoins.setResult(Activity.RESULT_OK, intentData);
                transferCoins.finish();
            }
            else if (rechargeContext!=null)
            {
                rechargeContext.setResult(Activity.RESULT_OK, intentData);
                rechargeContext.finish();
            }
            else if (tabbedContext!=null)
            {
                // The tabbed screen isn't finished: it stays open and refreshes its coins, and
                // nextDraw reaches it only through the result intent.
                tabbedContext.setResult(Activity.RESULT_OK,intentData);
                tabbedContext.updateCoins(detailsMap.get("redcoins"), detailsMap.get("greencoins"));
            }

        }
        else if (detailsMap==null)
        {
            // Picks the first non-null screen, in the same order as above, to host the dialog.
            final Activity context = splashContext != null ? splashContext : smsContext != null ? smsContext
                    : transferCoins != null ? transferCoins : rechargeContext != null ? rechargeContext : tabbedContext;
            StaticConstantsAndMethods.alertDialog("Error occurred while connecting. Please restart and try again!", context, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Dismissing the dialog also closes the hosting screen.
                    context.finish();
                }
            });
        }
        super.onPostExecute(detailsMap);
    }
}
