/*
 * Stand-in for Play Core's AppUpdateInfo: what the store said of an update.
 */
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.AppUpdateType;

public class AppUpdateInfo {
    private final int availability;
    private final boolean immediateAllowed;

    public AppUpdateInfo(int availability, boolean immediateAllowed) {
        this.availability = availability;
        this.immediateAllowed = immediateAllowed;
    }

    public int updateAvailability() {
        return availability;
    }

    public boolean isUpdateTypeAllowed(int type) {
        return type == AppUpdateType.IMMEDIATE && immediateAllowed;
    }
}
