// Stand-in for the VPN SDK's entry point, which no registry serves: the partner backend and the
// tunnel can't be had here, so its VPN and backend keep their state in memory. Like the real SDK,
// it answers later, on the main thread, never inside the call.
package com.anchorfree.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.vpnservice.VPNState;

public class UnifiedSDK {
    private static final UnifiedSDK INSTANCE = new UnifiedSDK();

    private final VPN vpn = new VPN();
    private final Backend backend = new Backend();
    Context context;

    /**
     * Sets the partner backend's host and the carrier registered there; the stand-in's backend is
     * in memory and needs neither.
     */
    public static void init(Context context, String hostUrl, String carrierId) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static UnifiedSDK getInstance() {
        return INSTANCE;
    }

    public VPN getVPN() {
        return vpn;
    }

    public Backend getBackend() {
        return backend;
    }

    public static void getVpnState(Callback<VPNState> callback) {
        post(() -> callback.success(INSTANCE.vpn.state));
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
