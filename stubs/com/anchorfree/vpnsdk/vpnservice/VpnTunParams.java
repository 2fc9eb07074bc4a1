// Stand-in for the VPN SDK's tunnel parameters, handed to OpenVPNWrapper by the SDK: the stand-in
// carries none.
package com.anchorfree.vpnsdk.vpnservice;

public class VpnTunParams {
}
