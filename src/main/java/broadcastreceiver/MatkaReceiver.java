/*
 * Broadcast receiver whose onReceive does nothing with any intent it receives.
 */
package broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MatkaReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {

	}

}
