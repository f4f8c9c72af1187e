/*
 * Each broadcast it receives asks AppStatus whether the device is online and, only when it is not,
 * shows a short toast; when the device is online the broadcast is ignored and nothing else is
 * done.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.conectivity_reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.AppStatus;

/** Tells the user when the device has no network connection. */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppStatus.getInstance(context).isOnline()) {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
