/*
 * Tests the main screen against the SDK and Robolectric shadows, and supplies helpers other screen
 * tests import: launch builds the activity and drains the main looper, text and drawable read a
 * view's text or image resource, tap clicks a view, and vpnState reads the SDK's state. The tests
 * cover the idle start, the ad banner, connecting and disconnecting with the status notification,
 * a refused permission, the notification's stop action and the toast handleError shows for each
 * error type.
 */
package com.pelnozo.fake_ip.domain.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.vpnsdk.exceptions.NetworkRelatedException;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.exceptions.VpnPermissionRevokedException;
import com.anchorfree.vpnsdk.transporthydra.HydraVpnTransportException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.google.android.gms.ads.AdView;
import com.pelnozo.fake_ip.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void grantVpnPermission() {
        // A null prepare result makes VpnService.prepare report the permission as granted; one
        // test swaps in an intent to refuse it.
        ShadowVpnService.setPrepareResult(null);
    }

    public static MainActivity launch() {
        // setup takes the activity through create, start, resume and visible; idling then runs the
        // work posted during start-up.
        MainActivity activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static int drawable(View view) {
        // Works only for images set from a resource: the shadow reports the id the drawable was
        // created from.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    public static void tap(MainActivity activity, int id) {
        // performClick runs the listener at once, but work it posts waits until the looper is
        // idled.
        activity.findViewById(id).performClick();
    }

    public static VPNState vpnState() {
        // The SDK reports the state through a callback, so an AtomicReference carries it out;
        // idling delivers it, and a failure leaves null.
        AtomicReference<VPNState> state = new AtomicReference<>();
        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(VPNState vpnState) {
                state.set(vpnState);
            }

            @Override
            public void failure(VpnException e) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return state.get();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void startShowsIdleToggleAndDefaultLocationAndHidesBanner() {
        MainActivity activity = launch();
        assertEquals("Tap To Connect", text(activity, R.id.activity_main_tv_description));
        assertEquals(R.drawable.ic_stoped, drawable(activity.findViewById(R.id.activity_main_iv_connect)));
        assertEquals("Default Location", text(activity, R.id.activity_main_tv_country_name));
        assertEquals(R.drawable.world, drawable(activity.findViewById(R.id.activity_main_civ_flag)));
        // With no ad loaded the banner stays hidden and the failure is logged under tag abc.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_main_ad_banner_medium).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("abc").stream().anyMatch(log -> log.msg.equals("loadAd failed,")));
        assertEquals(VPNState.IDLE, vpnState());
    }

    @Test
    public void bannerShowsWhenAnAdArrives() {
        // setFill(true) lets an ad arrive, as the banner check shows; finally resets it so other
        // tests keep the empty default.
        AdView.setFill(true);
        try {
            MainActivity activity = launch();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_main_ad_banner_medium).getVisibility());
        } finally {
            AdView.setFill(false);
        }
    }

    @Test
    public void toggleConnectsThenDisconnects() {
        MainActivity activity = launch();
        tap(activity, R.id.activity_main_iv_connect);
        // The transient text shows before the looper runs the SDK's callbacks; after idling the
        // connection has finished.
        assertEquals("Connecting...", text(activity, R.id.activity_main_tv_description));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connected", text(activity, R.id.activity_main_tv_description));
        assertEquals(R.drawable.ic_started, drawable(activity.findViewById(R.id.activity_main_iv_connect)));
        assertEquals(VPNState.CONNECTED, vpnState());
        // The status notification uses id 1113 and carries the state as its text.
        assertEquals("Connected", notifications().getNotification(1113).extras.getString(Notification.EXTRA_TEXT));

        tap(activity, R.id.activity_main_iv_connect);
        assertEquals("Disconnecting...", text(activity, R.id.activity_main_tv_description));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tap To Connect", text(activity, R.id.activity_main_tv_description));
        // Disconnecting removes the status notification.
        assertEquals(0, notifications().size());
        assertEquals(VPNState.IDLE, vpnState());
    }

    @Test
    public void connectWithoutVpnPermissionShowsToast() {
        MainActivity activity = launch();
        // Set after launch so only the connect tap meets a non-null prepare result; the toast
        // shows the request ending as cancelled, with nothing connected.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.action.PREPARE"));
        tap(activity, R.id.activity_main_iv_connect);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("User canceled to grant vpn permissions", ShadowToast.getTextOfLatestToast());
        assertEquals(0, notifications().size());
        assertEquals(VPNState.IDLE, vpnState());
    }

    @Test
    public void stopActionOfTheNotificationStopsTheVpn() {
        MainActivity activity = launch();
        tap(activity, R.id.activity_main_iv_connect);
        shadowOf(Looper.getMainLooper()).idle();
        Notification.Action stop = notifications().getNotification(1113).actions[0];
        assertEquals("Stop", stop.title.toString());
        Intent intent = shadowOf(stop.actionIntent).getSavedIntent();
        assertEquals(TransparentActivity.class.getName(), intent.getComponent().getClassName());

        // Building TransparentActivity with the action's saved intent replays what tapping Stop
        // would start.
        TransparentActivity transparent = Robolectric.buildActivity(TransparentActivity.class, intent).setup().get();
        // The activity stops the VPN and finishes itself during setup, leaving no notification.
        assertTrue(transparent.isFinishing());
        assertEquals(0, notifications().size());
        assertEquals(VPNState.IDLE, vpnState());
    }

    @Test
    public void handleErrorTellsEachErrorApart() {
        MainActivity activity = launch();
        // Hydra codes 181 and 191 get their own messages and any other code the generic transport
        // one; PartnerApiException is told apart by its message.
        Object[][] cases = {
                {new NetworkRelatedException("offline"), "Check internet connection"},
                {new VpnPermissionRevokedException("revoked"), "User revoked vpn permissions"},
                {new HydraVpnTransportException(181, "lost"), "Connection with vpn server was lost"},
                {new HydraVpnTransportException(191, "traffic"), "Client traffic exceeded"},
                {new HydraVpnTransportException(1, "other"), "Error in VPN transport"},
                {new VpnException("service"), "Error in VPN Service"},
                {new PartnerApiException("NOT_AUTHORIZED"), "User unauthorized"},
                {new PartnerApiException("TRAFFIC_EXCEED"), "Server unavailable"},
                {new PartnerApiException("SERVER_UNAVAILABLE"), "Other error. Check PartnerApiException constants"},
        };
        for (Object[] c : cases) {
            activity.handleError((Throwable) c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Without the reset the last case's toast would still be the latest and hide a missing
        // one.
        ShadowToast.reset();
        activity.handleError(new IllegalStateException("unknown"));
        // An error of no known type shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
