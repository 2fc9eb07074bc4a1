/*
 * Hands the OpenVPN core a tunnel descriptor on request by calling the SDK's tun factory with the
 * VPN service and parameters fixed at construction; the three references are all the state it
 * keeps, and each openTun call goes to the factory again.
 */
package com.bradaza.caketube.ovpn;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.anchorfree.vpnsdk.vpnservice.VpnTunFactory;
import com.anchorfree.vpnsdk.vpnservice.VpnTunParams;

import de.blinkt.openvpn.core.IOpenVpnServiceDelegate;

/**
 * Lets the OpenVPN core open the tunnel on the VPN service with the SDK's factory and parameters.
 */
public class OpenVpnServiceDelegate implements IOpenVpnServiceDelegate {
    private final VpnService vpnService;
    private final VpnTunFactory vpnTunFactory;
    private final VpnTunParams vpnTunParams;

    public OpenVpnServiceDelegate(VpnService vpnService, VpnTunFactory vpnTunFactory, VpnTunParams vpnTunParams) {
        this.vpnService = vpnService;
        this.vpnTunFactory = vpnTunFactory;
        this.vpnTunParams = vpnTunParams;
    }

    @Override
    public ParcelFileDescriptor openTun() {
        // The factory's result is returned unchanged, so a factory that yields null gives the core
        // null.
        return vpnTunFactory.create(vpnService, vpnTunParams);
    }
}
