// Stand-in for the VPN SDK's answer callback (see com.anchorfree.sdk.UnifiedSDK).
package com.anchorfree.vpnsdk.callbacks;

import com.anchorfree.vpnsdk.exceptions.VpnException;

public interface Callback<T> {
    void success(T result);

    void failure(VpnException e);
}
