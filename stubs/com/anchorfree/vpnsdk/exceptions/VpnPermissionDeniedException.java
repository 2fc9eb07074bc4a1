// Stand-in for the VPN SDK's error of that name (see com.anchorfree.sdk.UnifiedSDK).
package com.anchorfree.vpnsdk.exceptions;

public class VpnPermissionDeniedException extends VpnException {
    public VpnPermissionDeniedException(String message) {
        super(message);
    }
}
