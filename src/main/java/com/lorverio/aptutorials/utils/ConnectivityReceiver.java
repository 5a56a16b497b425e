/*
 * Tracks network availability from connectivity broadcasts. Each onReceive recomputes a static
 * flag from the active network and passes it to the single static listener, and
 * getConnectionResult returns that flag to any caller.
 */
package com.lorverio.aptutorials.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Only one listener is held, so assigning a new one replaces the old.
     */
    public static ConnectivityListener listener;
    /**
     * The field is static, so all instances share the last value; it is false until the first
     * broadcast arrives.
     */
    static boolean isConnected;
    Context mContext;

    public static boolean getConnectionResult() {
        return isConnected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[] networkTypes = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
        isConnected = connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
        // An active mobile or Wi-Fi network counts as connected while it is connected or connecting
        for (int networkType : networkTypes) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == networkType && networkInfo.isConnectedOrConnecting()) {
                isConnected = true;
            }
        }
        // The listener is notified on every broadcast, even when the value has not changed.
        if (listener != null) {
            listener.onNetworkChanged(isConnected);
        }
    }

    public interface ConnectivityListener {
        public void onNetworkChanged(boolean isAvailable);
    }
}
