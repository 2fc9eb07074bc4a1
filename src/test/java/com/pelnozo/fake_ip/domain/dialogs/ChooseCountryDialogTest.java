/*
 * Tests the country picker that MainActivity opens. It lists a default entry and then the
 * backend's countries with names and flags, stores the picked code in Hawk under countryCode and
 * shows it on the main screen, reconnects to the new country while connected, closes on a tap
 * outside the list or after the activity is recreated, and loads the countries first when tapped
 * before they arrive. Each test grants the VPN permission and gives the backend Germany and
 * France.
 */
package com.pelnozo.fake_ip.domain.dialogs;

import static com.pelnozo.fake_ip.domain.main.MainActivityTest.drawable;
import static com.pelnozo.fake_ip.domain.main.MainActivityTest.launch;
import static com.pelnozo.fake_ip.domain.main.MainActivityTest.tap;
import static com.pelnozo.fake_ip.domain.main.MainActivityTest.text;
import static com.pelnozo.fake_ip.domain.main.MainActivityTest.vpnState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anchorfree.sdk.Backend;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.orhanobut.hawk.Hawk;
import com.pelnozo.fake_ip.R;
import com.pelnozo.fake_ip.domain.main.MainActivity;
import com.pelnozo.fake_ip.domain.main.MainActivity_;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class ChooseCountryDialogTest {

    @Before
    public void setUp() {
        // A null prepare result makes VpnService.prepare report the permission as granted, so
        // connecting needs no consent screen.
        ShadowVpnService.setPrepareResult(null);
        Backend.setCountries(List.of("de", "fr"));
    }

    /**
     * Taps the location row, idles the main looper so the fragment transaction commits, and finds
     * the dialog by the empty tag it is shown under.
     */
    private static ChooseCountryDialog openPicker(MainActivity activity) {
        tap(activity, R.id.activity_main_ll_change_country);
        shadowOf(Looper.getMainLooper()).idle();
        return (ChooseCountryDialog) activity.getSupportFragmentManager().findFragmentByTag("");
    }

    private static RecyclerView rows(ChooseCountryDialog dialog) {
        RecyclerView list = dialog.getView().findViewById(R.id.dialog_language_source_lv_choose);
        // RecyclerView creates rows only during layout, so the list is measured at an exact 480 px
        // width and unlimited height and laid out at that size, making every row a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    private static void pick(MainActivity activity, int row) {
        rows(openPicker(activity)).getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedCountryIsStoredAndShown() {
        MainActivity activity = launch();
        RecyclerView list = rows(openPicker(activity));
        // The default entry comes first, then the countries in the order passed to setCountries.
        String[] names = {"Default Location", "Germany", "France"};
        int[] flags = {R.drawable.world, R.drawable.germany, R.drawable.france};
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.item_sort_webview_tv_name)).getText().toString());
            assertEquals(flags[i], drawable(row.findViewById(R.id.item_sort_webview_iv_move_up)));
        }

        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));
        assertEquals("fr", Hawk.get("countryCode"));
        assertEquals("France", text(activity, R.id.activity_main_tv_country_name));
        assertEquals(R.drawable.france, drawable(activity.findViewById(R.id.activity_main_civ_flag)));
        // Picking while idle stores the choice without starting a connection.
        assertEquals(VPNState.IDLE, vpnState());

        // A fresh launch reads the stored code back, so the choice survives a restart.
        MainActivity relaunched = launch();
        assertEquals("France", text(relaunched, R.id.activity_main_tv_country_name));
        assertEquals(R.drawable.france, drawable(relaunched.findViewById(R.id.activity_main_civ_flag)));
    }

    @Test
    public void pickWhileConnectedReconnectsToTheNewCountry() {
        MainActivity activity = launch();
        tap(activity, R.id.activity_main_iv_connect);
        shadowOf(Looper.getMainLooper()).idle();
        rows(openPicker(activity)).getChildAt(1).performClick();
        // The description changes on the click itself, before the looper runs the reconnect.
        assertEquals("Reconnecting...", text(activity, R.id.activity_main_tv_description));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connected", text(activity, R.id.activity_main_tv_description));
        assertEquals("de", UnifiedSDK.getInstance().getVPN().getVirtualLocation());
    }

    @Test
    public void defaultEntryBringsBackTheWorldFlag() {
        MainActivity activity = launch();
        pick(activity, 1);
        pick(activity, 0);
        // The default entry is stored as an empty code, replacing the earlier pick rather than
        // removing the key.
        assertEquals("", Hawk.get("countryCode"));
        assertEquals("Default Location", text(activity, R.id.activity_main_tv_country_name));
        assertEquals(R.drawable.world, drawable(activity.findViewById(R.id.activity_main_civ_flag)));
    }

    @Test
    public void tapOutsideTheListClosesWithNothingStored() {
        MainActivity activity = launch();
        // Clicking the dialog's root view, outside the rows, counts as a tap outside the list.
        openPicker(activity).getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));
        // contains, not get, checks that the key was never written.
        assertFalse(Hawk.contains("countryCode"));
    }

    @Test
    public void pickerRecreatedByTheSystemClosesWithoutACrash() {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        openPicker(controller.get());
        // recreate destroys and rebuilds the activity as a configuration change would, so the
        // fragment manager restores the picker; the test expects it gone and no exception.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void tapBeforeCountriesLoadedLoadsThemThenOpensThePicker() {
        MainActivity activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        tap(activity, R.id.activity_main_ll_change_country);
        // Before idling the countries are still loading, so no dialog exists; idling finishes the
        // load and opens the picker with the default entry plus two countries.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));
        shadowOf(Looper.getMainLooper()).idle();
        ChooseCountryDialog dialog = (ChooseCountryDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        assertEquals(3, rows(dialog).getChildCount());
    }
}
