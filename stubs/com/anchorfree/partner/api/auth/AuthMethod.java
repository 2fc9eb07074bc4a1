// Stand-in for the VPN SDK's login method (see com.anchorfree.sdk.UnifiedSDK): only anonymous.
package com.anchorfree.partner.api.auth;

public class AuthMethod {
    public static AuthMethod anonymous() {
        return new AuthMethod();
    }
}
