// Stand-in for Google Play services' availability check: the stubs in this folder stand in for
// Play services, so they are always reported available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS, whereas Play services can report error codes.
        return ConnectionResult.SUCCESS;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle("Google Play services error " + errorCode);
        return dialog;
    }
}
