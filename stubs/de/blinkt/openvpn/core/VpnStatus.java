// Stand-in for the OpenVPN core's connection status, which no registry serves.
package de.blinkt.openvpn.core;

public class VpnStatus {
    public enum ConnectionStatus {
        LEVEL_NOTCONNECTED
    }
}
