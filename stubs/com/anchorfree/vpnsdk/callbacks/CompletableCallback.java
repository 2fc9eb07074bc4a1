// Stand-in for the VPN SDK's completion callback (see com.anchorfree.sdk.UnifiedSDK).
package com.anchorfree.vpnsdk.callbacks;

import com.anchorfree.vpnsdk.exceptions.VpnException;

public interface CompletableCallback {
    void complete();

    void error(VpnException e);
}
