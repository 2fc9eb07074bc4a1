// Stand-in for the VPN SDK's error of that name (see com.anchorfree.sdk.UnifiedSDK).
package com.anchorfree.vpnsdk.exceptions;

public class VpnPermissionRevokedException extends VpnException {
    public VpnPermissionRevokedException(String message) {
        super(message);
    }
}
