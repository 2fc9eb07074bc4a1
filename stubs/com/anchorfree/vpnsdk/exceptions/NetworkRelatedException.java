// Stand-in for the VPN SDK's error of that name (see com.anchorfree.sdk.UnifiedSDK).
package com.anchorfree.vpnsdk.exceptions;

public class NetworkRelatedException extends VpnException {
    public NetworkRelatedException(String message) {
        super(message);
    }
}
