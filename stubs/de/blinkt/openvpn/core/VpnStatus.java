package de.blinkt.openvpn.core;

// Stand-in for the OpenVPN core's connection status, which no registry serves.

public class VpnStatus {
    public enum ConnectionStatus {
        LEVEL_NOTCONNECTED
    }
}
