package com.anchorfree.partner.api.response;

// Stand-in for the VPN SDK's logged-in user (see com.anchorfree.sdk.UnifiedSDK): anonymous.

public class User {
}
