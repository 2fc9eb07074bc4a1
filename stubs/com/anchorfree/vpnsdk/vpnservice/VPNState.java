// Stand-in for the VPN SDK's tunnel state (see com.anchorfree.sdk.UnifiedSDK).
package com.anchorfree.vpnsdk.vpnservice;

public enum VPNState {
    IDLE,
    CONNECTED
}
