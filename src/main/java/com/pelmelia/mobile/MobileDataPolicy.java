/*
 * Keeps user switches for streaming and downloading over mobile data in private shared preferences
 * and checks the active network against them. cellular and transferAllowed read the active
 * network's capabilities, and mediaFactory wraps HTTP media reads so playback fails with an
 * IOException while on cellular without the streaming switch, checked at open and at most every
 * 500 ms during reads.
 */
package com.pelmelia.mobile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.SystemClock;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

final class MobileDataPolicy {
    static final String PREF = "mobile_data_settings_v1";
    static final String STREAM = "stream_mobile";
    static final String DOWNLOAD = "download_mobile";

    /**
     * Switches default to off, so mobile data is refused until the given key is set true.
     */
    static boolean allowed(Context context, String key) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    static void set(Context context, String key, boolean value) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    static boolean cellular(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network n = cm.getActiveNetwork();
            NetworkCapabilities caps = n == null ? null : cm.getNetworkCapabilities(n);
            // A network with both Wi-Fi and cellular transport counts as Wi-Fi; no active network
            // or any exception gives false, which lets streaming go on.
            return caps != null && !caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        } catch (Exception ignored) {
            return false;
        }
    }

    static boolean transferAllowed(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network n = cm.getActiveNetwork();
            NetworkCapabilities caps = n == null ? null : cm.getNetworkCapabilities(n);
            // VPN is checked first, so a VPN over Wi-Fi still blocks transfers; Wi-Fi allows them,
            // cellular only with the download switch, and any other transport gives false.
            if (caps == null || caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return false;
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return true;
            }
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && allowed(context, DOWNLOAD);
        } catch (Exception ignored) {
            return false;
        }
    }

    static DataSource.Factory mediaFactory(Context context) {
        Context appContext = context.getApplicationContext();
        DefaultHttpDataSource.Factory upstream = new DefaultHttpDataSource.Factory();
        // Each created source wraps its own HTTP source and its own check time; the default
        // factory keeps using its other sources for non-HTTP URIs.
        return new DefaultDataSource.Factory(appContext, () -> new DataSource() {
            final DataSource source = upstream.createDataSource();
            long checked;

            void check() throws IOException {
                if (cellular(appContext) && !allowed(appContext, STREAM)) {
                    throw new IOException("Reprodução com dados móveis desativada");
                }
            }

            @Override public long open(DataSpec dataSpec) throws IOException { check(); checked = SystemClock.elapsedRealtime(); return source.open(dataSpec); }
            // Re-checks at most once per 500 ms of elapsed time, so a move from Wi-Fi to cellular
            // stops reading within about that interval without a network query on every buffer.
            @Override public int read(byte[] buffer, int offset, int length) throws IOException { long now=SystemClock.elapsedRealtime(); if(now-checked>=500){ check(); checked=now; } return source.read(buffer, offset, length); }
            @Override public Uri getUri() { return source.getUri(); }
            @Override public Map<String, List<String>> getResponseHeaders() { return source.getResponseHeaders(); }
            @Override public void addTransferListener(TransferListener listener) { source.addTransferListener(listener); }
            // close skips the policy check, so a blocked stream can still be released.
            @Override public void close() throws IOException { source.close(); }
        });
    }
}
