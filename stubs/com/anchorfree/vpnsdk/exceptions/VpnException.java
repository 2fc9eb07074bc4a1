// Stand-in for the VPN SDK's base error (see com.anchorfree.sdk.UnifiedSDK).
package com.anchorfree.vpnsdk.exceptions;

public class VpnException extends Exception {
    public VpnException(String message) {
        super(message);
    }
}
