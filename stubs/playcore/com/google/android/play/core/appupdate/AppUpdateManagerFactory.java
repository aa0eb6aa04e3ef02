/*
 * Stand-in for Play Core's AppUpdateManagerFactory (the Play Store's in-app update library, which
 * no registry here serves). It hands out the stand-in AppUpdateManager.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
