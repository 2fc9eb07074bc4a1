// Stand-in for the VPN SDK's logged-in user (see com.anchorfree.sdk.UnifiedSDK): anonymous.
package com.anchorfree.partner.api.response;

public class User {
}
