// Stand-in for the VPN SDK's tunnel control (see UnifiedSDK): no tunnel is built, the state is
// kept in memory.
package com.anchorfree.sdk;

import android.net.VpnService;

import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.exceptions.VpnPermissionDeniedException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;

public class VPN {
    VPNState state = VPNState.IDLE;
    private String virtualLocation;

    /**
     * Connects to the session's virtual location, or refuses while the VPN permission isn't
     * granted.
     */
    public void start(SessionConfig sessionConfig, CompletableCallback callback) {
        UnifiedSDK.post(() -> {
            if (VpnService.prepare(UnifiedSDK.getInstance().context) != null) {
                callback.error(new VpnPermissionDeniedException("VPN permission not granted"));
                return;
            }
            state = VPNState.CONNECTED;
            virtualLocation = sessionConfig.virtualLocation;
            callback.complete();
        });
    }

    public void stop(String reason, CompletableCallback callback) {
        UnifiedSDK.post(() -> {
            state = VPNState.IDLE;
            virtualLocation = null;
            callback.complete();
        });
    }

    /**
     * The country code of the running session, null while idle.
     */
    public String getVirtualLocation() {
        return virtualLocation;
    }
}
