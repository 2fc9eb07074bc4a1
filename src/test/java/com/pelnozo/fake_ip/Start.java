/*
 * Prints what the launch screen shows after start-up: the toggle's description, the location name,
 * the title of each shown dialog and the latest toast, if any. The countries property is split on
 * commas; an absent or empty value gives the backend no countries.
 */
package com.pelnozo.fake_ip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.anchorfree.sdk.Backend;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in Robolectric, its host here, as Android does: MainApplication, then the
 * manifest's launcher activity. The VPN stand-in's backend gets the countries named by
 * -Dcountries. Not part of the test run: mvn -q test -Dtest=Start -Dcountries=de,fr
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String countries = System.getProperty("countries", "");
        Backend.setCountries(countries.isEmpty() ? List.of() : Arrays.asList(countries.split(",")));
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is looked up through the package manager, so it follows the
        // manifest instead of a fixed class.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Idling runs the work posted during start-up, such as backend callbacks and dialogs,
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("toggle: " + ((TextView) activity.findViewById(R.id.activity_main_tv_description)).getText());
        System.out.println("location: " + ((TextView) activity.findViewById(R.id.activity_main_tv_country_name)).getText());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle());
        }
        // A toast line is printed only when some toast was shown.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
