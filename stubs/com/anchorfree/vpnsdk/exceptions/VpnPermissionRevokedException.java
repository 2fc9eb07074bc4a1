package com.anchorfree.vpnsdk.exceptions;

// Stand-in for the VPN SDK's error of that name (see com.anchorfree.sdk.UnifiedSDK).

public class VpnPermissionRevokedException extends VpnException {
    public VpnPermissionRevokedException(String message) {
        super(message);
    }
}
