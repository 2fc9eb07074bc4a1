package com.pelnozo.fake_ip;

import android.app.Application;

import com.anchorfree.sdk.UnifiedSDK;
import com.orhanobut.hawk.Hawk;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Every screen reads and writes its settings through Hawk.
        Hawk.init(this).build();
    }

    /**
     * Points the VPN SDK at the partner backend and the carrier registered there.
     */
    public void setNewHostAndCarrier(String hostUrl, String carrierId) {
        UnifiedSDK.init(this, hostUrl, carrierId);
    }
}
