/*
 * Keeps one shared instance whose context is replaced by the application context on each
 * getInstance call, and answers isOnline from the connectivity service's active network.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Answers whether the device has a connected network, from the connectivity service. */
public class AppStatus {

    private static AppStatus instance;
    private Context context;

    public static AppStatus getInstance(Context context) {
        if (instance == null) instance = new AppStatus();
        // Keeping the application context rather than the caller's keeps the static instance from
        // holding an activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
