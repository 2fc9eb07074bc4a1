/*
 * Tests the prompts MainActivity shows: the rating dialog, driven by a launch counter stored in
 * Hawk under rating and silenced by rated, and the update dialog, driven by the list handed to
 * onSuccessGetUpdateApp. Update entries are parsed from JSON with Gson so each test picks the
 * package, version code and whether the dialog can be cancelled. One test runs the real fetch
 * against a local HTTPS server to show that an error status reaches onFailedGetUpdateApp.
 */
package com.pelnozo.fake_ip.domain.main;

import static com.pelnozo.fake_ip.domain.main.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.pelnozo.fake_ip.domain.main.HandleUpdateApp.GetUpdateApp;
import com.pelnozo.fake_ip.domain.main.HandleUpdateApp.UpdateApp;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class LaunchPromptsTest {

    /** Titles of the dialogs shown since the last call. */
    private static List<String> shownDialogs() {
        List<String> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            titles.add(shadowOf((AlertDialog) dialog).getTitle().toString());
        }
        // Without this reset, dialogs from earlier launches would be counted again.
        ShadowDialog.reset();
        return titles;
    }

    private static List<UpdateApp> updateList(String packageName, int versionCode, boolean showCancelButton) {
        // Each list has one entry that requires an update and carries countShowDialog 2.
        String json = "[{\"packageName\":\"" + packageName + "\",\"versionCode\":" + versionCode
                + ",\"requiredUpdate\":true,\"showCancelButton\":" + showCancelButton + ",\"countShowDialog\":2}]";
        return new Gson().fromJson(json, new TypeToken<List<UpdateApp>>() {}.getType());
    }

    @Test
    public void ratingIsAskedOnEveryFifthLaunchUntilRated() {
        // From a counter of 4 the next launch shows nothing, the one after shows Rate App and a
        // third shows nothing again.
        Hawk.put("rating", 4);
        launch();
        assertEquals(List.of(), shownDialogs());
        launch();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("Rate App"), shownDialogs());
        launch();
        assertEquals(List.of(), shownDialogs());

        // The Rate tap acts on the dialog kept from the second launch.
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Hawk.get("rated", false));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.pelnozo.fake_ip", store.getDataString());
        // Even with the counter moved on, rated keeps the prompt from showing.
        Hawk.put("rating", 10);
        launch();
        assertEquals(List.of(), shownDialogs());
    }

    @Test
    public void updateIsAskedForANewerRequiredVersionOfThisApp() {
        MainActivity activity = launch();
        // Clears dialogs shown at launch so only the update dialog is counted.
        shownDialogs();
        // Version code 2 is above the installed version, which the last test shows to be 1.
        activity.onSuccessGetUpdateApp(updateList("com.pelnozo.fake_ip", 2, false));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("Update App"), shownDialogs());
        assertEquals(View.GONE, update.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());

        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pelnozo.fake_ip", store.getDataString());
    }

    @Test
    public void cancellableUpdateIsAskedOnEveryCountShowDialogTime() {
        MainActivity activity = launch();
        shownDialogs();
        // With countShowDialog 2 a cancellable update stays silent on the first delivery and
        // appears on the second.
        activity.onSuccessGetUpdateApp(updateList("com.pelnozo.fake_ip", 2, true));
        assertEquals(List.of(), shownDialogs());
        activity.onSuccessGetUpdateApp(updateList("com.pelnozo.fake_ip", 2, true));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("Update App"), shownDialogs());
        assertEquals(View.VISIBLE, update.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void anErrorStatusFromTheUpdateServerIsAFailure() throws Exception {
        // A server for the update host (mapped to this machine by src/test/hosts) with a
        // certificate of its own that this run trusts.
        File keys = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.p12");
        // keytool makes a self-signed RSA key pair whose certificate lists the update host as a
        // DNS alternative name, so hostname verification succeeds.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keys.getPath(),
                "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=update", "-ext", "SAN=dns:raw.githubusercontent.com")
                .inheritIO().start().waitFor();
        // Making the same store the default trust store lets clients that use the defaults accept
        // this certificate; finally clears both properties.
        System.setProperty("javax.net.ssl.trustStore", keys.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(KeyStore.getInstance(keys, "secret".toCharArray()), "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        // Listens on loopback port 443, where the fetch for the host arrives; every path answers
        // 404, and length -1 means no body.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // The future completes with either the list or the error, so one timed get waits for
        // whichever callback runs.
        CompletableFuture<Object> result = new CompletableFuture<>();
        new GetUpdateApp(new GetUpdateApp.ResultGetUpdateAppListener() {
            @Override
            public void onSuccessGetUpdateApp(List<UpdateApp> listResult) {
                result.complete(listResult);
            }

            @Override
            public void onFailedGetUpdateApp(Throwable t) {
                result.complete(t);
            }
        }).getData();
        try {
            // A list or any other throwable fails the cast rather than the assert.
            assertEquals(404, ((HttpException) result.get(10, TimeUnit.SECONDS)).code());
        } finally {
            server.stop(0);
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }
    }

    @Test
    public void noUpdateForTheInstalledVersionAnotherAppOrAFailedFetch() {
        MainActivity activity = launch();
        shownDialogs();
        // Version 1 matches the installed app and the second list names another package, so
        // neither is newer for this app.
        activity.onSuccessGetUpdateApp(updateList("com.pelnozo.fake_ip", 1, false));
        activity.onSuccessGetUpdateApp(updateList("com.example.other", 2, false));
        activity.onFailedGetUpdateApp(new IOException("unreachable"));
        assertEquals(List.of(), shownDialogs());
    }
}
