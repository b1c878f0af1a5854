package com.gallavik.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gallavik.Xlab;

public class NetCheckUtil {
    /**
     * True while a network is connected. Without a context the application's is used.
     */
    public static boolean checkNet(Context context) {
        Context ctx = context != null ? context : Xlab.getContext();
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
