package com.anchorfree.vpnsdk.exceptions;

// Stand-in for the VPN SDK's base error (see com.anchorfree.sdk.UnifiedSDK).

public class VpnException extends Exception {
    public VpnException(String message) {
        super(message);
    }
}
