package com.anchorfree.vpnsdk.vpnservice;

// Stand-in for the VPN SDK's tunnel state (see com.anchorfree.sdk.UnifiedSDK).

public enum VPNState {
    IDLE,
    CONNECTED
}
