/*
 * Starts ChatHeadService for any broadcast it receives. The action set on the service intent is
 * not read by the service's onCreate.
 */
package com.cyvitix.saudidrugindex.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class BootReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ChatHeadService.class)
                .setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));

    }
}
