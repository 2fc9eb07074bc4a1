// Stand-in for the VPN SDK's tunnel factory, handed to OpenVPNWrapper by the SDK.
package com.anchorfree.vpnsdk.vpnservice;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

public interface VpnTunFactory {
    /**
     * Opens the tunnel on the service; null when it can't.
     */
    ParcelFileDescriptor create(VpnService vpnService, VpnTunParams vpnTunParams);
}
