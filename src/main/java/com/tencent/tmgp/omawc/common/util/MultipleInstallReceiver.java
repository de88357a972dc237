/*
 * Receives the broadcasts it is registered for and ignores them, because onReceive is empty.
 */
package com.tencent.tmgp.omawc.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MultipleInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
