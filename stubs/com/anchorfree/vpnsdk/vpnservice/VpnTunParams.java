package com.anchorfree.vpnsdk.vpnservice;

// Stand-in for the VPN SDK's tunnel parameters, handed to OpenVPNWrapper by the SDK: the stand-in
// carries none.

public class VpnTunParams {
}
