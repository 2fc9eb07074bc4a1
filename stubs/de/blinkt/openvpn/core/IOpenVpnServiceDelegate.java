// Stand-in for the OpenVPN core's hook into the VPN service, which no registry serves.
package de.blinkt.openvpn.core;

import android.os.ParcelFileDescriptor;

public interface IOpenVpnServiceDelegate {
    /**
     * Opens the tunnel when the OpenVPN process asks for it; null when it can't.
     */
    ParcelFileDescriptor openTun();
}
