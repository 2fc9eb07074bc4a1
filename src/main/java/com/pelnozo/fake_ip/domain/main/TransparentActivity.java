/*
 * Invisible screen opened by the notification's Stop action. It clears all notifications, asks the
 * VPN SDK to stop the session and finishes right away, without waiting for the stop result.
 */
package com.pelnozo.fake_ip.domain.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.pelnozo.fake_ip.R;

public class TransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.cancelAll();
        disconnectVpn();
        finish();
    }

    protected void disconnectVpn() {
        // The result only goes to the log, because the activity has usually finished before the
        // callback arrives.
        UnifiedSDK.getInstance().getVPN().stop("m_ui", new CompletableCallback() {
            @Override
            public void complete() {
                Log.e("abc", " disconnectVpn complete");
            }

            @Override
            public void error(VpnException e) {
                Log.e("abc", " disconnectVpn failure");
            }
        });
    }

}
