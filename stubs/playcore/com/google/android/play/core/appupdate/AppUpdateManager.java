/*
 * Stand-in for Play Core's AppUpdateManager. There is no Play Store here: it reports no update
 * unless a test's own call to setUpdate says one is out.
 */
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {
    private static AppUpdateInfo update = new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, false);

    /** For tests only: what the store reports from now on. */
    public static void setUpdate(AppUpdateInfo info) {
        update = info;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(update);
    }
}
