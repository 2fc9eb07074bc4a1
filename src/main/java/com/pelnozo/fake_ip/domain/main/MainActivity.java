/*
 * Runs a one-screen VPN client. At start it logs in anonymously to the VPN backend, fetches the
 * country list, stops any running session and shows the stored location. The user can then toggle
 * a connection and pick a country. The chosen code is kept in Hawk under "countryCode" and read by
 * connect, reconnect and the location label, while isStart remembers the toggle between clicks.
 * SDK callbacks update the status text, post a notification on connect and send failures to
 * handleError for a toast, and counters in Hawk decide when a rating or update dialog appears.
 */
package com.pelnozo.fake_ip.domain.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.response.AvailableCountries;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.sdk.rules.TrafficRule;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.exceptions.NetworkRelatedException;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.exceptions.VpnPermissionDeniedException;
import com.anchorfree.vpnsdk.exceptions.VpnPermissionRevokedException;
import com.anchorfree.vpnsdk.transporthydra.HydraVpnTransportException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.pelnozo.fake_ip.AppUtil;
import com.pelnozo.fake_ip.MainApplication;
import com.pelnozo.fake_ip.R;
import com.pelnozo.fake_ip.domain.dialogs.ChooseCountryDialog;
import com.pelnozo.fake_ip.domain.dialogs.RatingDialog;
import com.pelnozo.fake_ip.domain.dialogs.UpdateDialog;
import com.pelnozo.fake_ip.domain.main.HandleUpdateApp.GetUpdateApp;
import com.pelnozo.fake_ip.domain.main.HandleUpdateApp.UpdateApp;
import com.google.android.gms.ads.AdView;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Annotated fields are bound, and init is called, only through the MainActivity_ subclass, so that
 * subclass is the class that must be launched.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity implements GetUpdateApp.ResultGetUpdateAppListener {

    @ViewById(R.id.activity_main_iv_connect)
    protected ImageView ivStart;
    @ViewById(R.id.activity_main_tv_description)
    protected TextView tvDescription;
    @ViewById(R.id.activity_main_civ_flag)
    protected ImageView civFlag;
    @ViewById(R.id.activity_main_tv_country_name)
    protected TextView tvCountryName;
    @ViewById(R.id.activity_main_ad_banner_medium)
    protected AdView adMedium;

    /**
     * Stays empty until loadServers succeeds; the change-country click uses its size to decide
     * between showing the picker and reloading.
     */
    private List<String> countryList = new ArrayList<>();
    /**
     * Set as soon as the button is tapped, before the SDK reports a result, and cleared again by
     * the disconnect callback.
     */
    private boolean isStart = false;

    /**
     * Runs once the views are bound. The login and country requests are asynchronous and run side
     * by side, and the stop call resets the button and text to the idle state when it completes.
     */
    @AfterViews
    protected void init() {
        loginToVpn();
        loadServers(false);
        disconnectVpn();
        setDataLocation();
        AppUtil.loadAds(adMedium);
        checkAndShowRatingDialog();
        new GetUpdateApp(this).getData();
    }

    @Click(R.id.activity_main_iv_connect)
    protected void onStartStopClick() {
        // The icon and status text switch at once for feedback; the final "Connected" or "Tap To
        // Connect" text is written later by the SDK callbacks.
        if (!isStart) {
            connectVpn(Hawk.get("countryCode", ""));
            ivStart.setImageResource(R.drawable.ic_started);
            tvDescription.setText("Connecting...");
            isStart = true;
        } else {
            disconnectVpn();
            // Removes the "Connected" notification so its Stop action cannot fire for a session
            // that is already ending.
            NotificationManagerCompat.from(this).cancelAll();
            ivStart.setImageResource(R.drawable.ic_stoped);
            tvDescription.setText("Disconnecting...");
            isStart = false;
        }
    }

    @Click(R.id.activity_main_ll_change_country)
    protected void onChangeCountryClick() {
        // An empty list means no country load has succeeded yet, so the tap triggers
        // loadServers(true), which opens the picker when the load finishes.
        if (countryList.size() > 0) {
            ChooseCountryDialog.newInstance(this, countryList, new ChooseCountryDialog.ChooseCountryListener() {
                @Override
                public void onChooseCountry(String countryCode) {
                    Hawk.put("countryCode", countryCode);
                    // With no running session the new code is only stored, and the next connect
                    // picks it up from Hawk.
                    if (isStart) {
                        reConnectVpn(countryCode);
                        tvDescription.setText("Reconnecting...");
                    }

                    setDataLocation();
                }
            }).show(getSupportFragmentManager(), "");
        } else {
            loadServers(true);
        }
    }

    /**
     * Starts a session with hydra as the primary transport and OpenVPN over TCP and then UDP as
     * fallbacks. An empty countryCode is passed through unchanged and is shown as "Default
     * Location" by setDataLocation.
     */
    private void connectVpn(String countryCode) {
        List<String> fallbackTransportList = new ArrayList<>();
        fallbackTransportList.add("hydra");
        fallbackTransportList.add("openvpn_tcp");
        fallbackTransportList.add("openvpn_udp");
        List<String> ruleDomainList = new LinkedList<>();
        ruleDomainList.add("*facebook.com");
        // DNS lookups for names matching these wildcard patterns are set to bypass the tunnel.
        ruleDomainList.add("*wtfismyip.com");

        Log.e("abc", "connectToVpn COUNTRY_OPTIMAL");
        UnifiedSDK.getInstance().getVPN().start(new SessionConfig.Builder()
                .withReason("m_ui")
                .withTransportFallback(fallbackTransportList)
                .withTransport("hydra")
                .withVirtualLocation(countryCode)
                .addDnsRule(TrafficRule.Builder.bypass().fromDomains(ruleDomainList))
                .build(), new CompletableCallback() {
            @Override
            public void complete() {
                Log.e("abc", " connectVpn success");
                tvDescription.setText("Connected");
                showNotification();
            }

            @Override
            public void error(@NonNull VpnException e) {
                Log.e("abc", " connectVpn error " + e.getMessage());
                handleError(e);
            }
        });
    }


    /**
     * Besides the button, init and reconnect paths, this is the only place that resets the idle
     * icon, the text and isStart after the SDK confirms the stop.
     */
    protected void disconnectVpn() {
        UnifiedSDK.getInstance().getVPN().stop("m_ui", new CompletableCallback() {
            @Override
            public void complete() {
                Log.e("abc", " disconnectVpn complete");
                tvDescription.setText("Tap To Connect");
                ivStart.setImageResource(R.drawable.ic_stoped);
                isStart = false;
            }

            @Override
            public void error(VpnException e) {
                Log.e("abc", " disconnectVpn failure");
                handleError(e);
            }
        });
    }


    /**
     * Acts only when the SDK reports CONNECTED: it stops and then connects to the new code, so
     * connect always follows a finished stop. In any other state, or if the state query fails,
     * nothing happens, and the text keeps saying "Reconnecting...".
     */
    private void reConnectVpn(final String countryCode) {
        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(@NonNull VPNState vpnState) {
                if (vpnState == VPNState.CONNECTED) {
                    UnifiedSDK.getInstance().getVPN().stop("m_ui", new CompletableCallback() {
                        @Override
                        public void complete() {
                            connectVpn(countryCode);
                        }

                        @Override
                        public void error(VpnException e) {
                            Log.e("abc", "error " + e.getMessage());
                            // On a failed stop the stored choice is cleared, the label falls back
                            // to "Default Location" and a connect with an empty location is tried.
                            Hawk.put("countryCode", "");
                            setDataLocation();
                            connectVpn("");
                        }
                    });
                }
            }

            @Override
            public void failure(@NonNull VpnException e) {
            }
        });
    }


    /**
     * The host and carrier are set on the application object before login so the backend call uses
     * them. A failed login is only reported by toast and is not retried.
     */
    private void loginToVpn() {
        String PARTNER_URL = "https://backend.bradaza.com";
        String AppName = "Easy Vpn";
        ((MainApplication) getApplication()).setNewHostAndCarrier(PARTNER_URL, AppName);
        AuthMethod authMethod = AuthMethod.anonymous();
        UnifiedSDK.getInstance().getBackend().login(authMethod, new Callback<User>() {
            @Override
            public void success(User user) {
                Log.e("abc", " login success");
            }

            @Override
            public void failure(VpnException e) {
                Log.e("abc", " login failure");
                handleError(e);
            }
        });
    }


    /**
     * Replaces countryList with the backend list, prefixed by "" for the default location. For
     * example, 3 countries from the backend give a list of 4. When isShowDialog is true, the
     * picker opens after the load.
     */
    private void loadServers(final boolean isShowDialog) {
        // Runs asynchronously. A failure leaves countryList unchanged, so an empty list keeps
        // sending taps back here.
        UnifiedSDK.getInstance().getBackend().countries(new Callback<AvailableCountries>() {
            @Override
            public void success(@NonNull AvailableCountries countries) {
                Log.e("abc", " loadServers success " + countries.getCountries().size());
                countryList.clear();
                countryList.add("");
                for (int i = 0; i < countries.getCountries().size(); i++) {
                    countryList.add(countries.getCountries().get(i).getCountry());
                }

                if (isShowDialog) {
                    // Uses the same choose-and-reconnect handling as onChangeCountryClick, so any
                    // change to one listener has to be made in the other.
                    ChooseCountryDialog.newInstance(MainActivity.this, countryList, new ChooseCountryDialog.ChooseCountryListener() {
                        @Override
                        public void onChooseCountry(String countryCode) {
                            Hawk.put("countryCode", countryCode);
                            if (isStart) {
                                reConnectVpn(countryCode);
                                tvDescription.setText("Reconnecting...");
                            }

                            setDataLocation();
                        }
                    }).show(getSupportFragmentManager(), "");
                }
            }

            @Override
            public void failure(VpnException e) {
                Log.e("abc", " loadServers failure ");
            }
        });
    }

    /**
     * Posts a notification with a fixed id, so a second connect replaces the first notification
     * instead of adding another. Its "Stop" action opens TransparentActivity, which ends the
     * session.
     */
    private void showNotification() {

        // Sets an ID for the notification
        int mNotificationId = 1113;
        // Gets an instance of the NotificationManager service
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        Intent intent = new Intent(this, TransparentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // From Android O a notification needs an existing channel, so the channel is created
        // before notify, and its id has to match the one set on the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel_3";
            String channelName = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
        }
        // Builds the notification and issues it.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle(getResources().getString(R.string.app_name));
        mBuilder.setContentText("Connected");
        mBuilder.addAction(0, "Stop", pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId("channel_3");
        }


        notificationManager.notify(mNotificationId, mBuilder.build());
    }

    /**
     * Maps an error to a short toast; the first matching branch wins. A throwable that matches
     * none of the branches shows nothing.
     */
    public void handleError(Throwable throwable) {
        if (throwable instanceof NetworkRelatedException) {
            // problems with network occurred
            showMessage("Check internet connection");
        } else if (throwable instanceof VpnException) {
            if (throwable instanceof VpnPermissionRevokedException) {
                showMessage("User revoked vpn permissions");
            } else if (throwable instanceof VpnPermissionDeniedException) {
                showMessage("User canceled to grant vpn permissions");
            } else if (throwable instanceof HydraVpnTransportException) {
                HydraVpnTransportException exception = (HydraVpnTransportException) throwable;
                // The transport error code picks a specific message, and any other code gets the
                // generic transport text.
                if (exception.getCode() == 181) {
                    showMessage("Connection with vpn server was lost");
                } else if (exception.getCode() == 191) {
                    showMessage("Client traffic exceeded");
                } else {
                    showMessage("Error in VPN transport");
                }
            } else {
                showMessage("Error in VPN Service");
            }
        } else if (throwable instanceof PartnerApiException) {
            PartnerApiException partnerApiException = (PartnerApiException) throwable;
            // Matches the exception's content string against the constants listed here, and any
            // other value gets the catch-all text.
            switch (partnerApiException.getContent()) {
                case "NOT_AUTHORIZED":
                    showMessage("User unauthorized");
                    break;
                case "TRAFFIC_EXCEED":
                    showMessage("Server unavailable");
                    break;
                default:
                    showMessage("Other error. Check PartnerApiException constants");
            }
        }
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns the stored code into an English country name, for example "DE" becomes "Germany". An
     * empty code is shown as "Default Location", and the flag is looked up by that displayed name,
     * not by the code.
     */
    private void setDataLocation() {
        String countryCode = Hawk.get("countryCode", "");
        Locale locale = new Locale("", countryCode);
        String countryFull = locale.getDisplayCountry(Locale.ENGLISH);
        if (countryCode.equals("")) {
            countryFull = "Default Location";
        }

        tvCountryName.setText(countryFull);
        civFlag.setImageDrawable(AppUtil.getFlag(this, countryFull));
    }

    /**
     * Counts screen starts in Hawk, beginning at 1. The read value is stored back plus one, and
     * the dialog shows when the read value is a multiple of 5, unless "rated" is set. For example,
     * the fifth start reads 5, shows the dialog and stores 6. The non-zero check keeps a stored 0
     * from matching.
     */
    private void checkAndShowRatingDialog() {
        int rating = Hawk.get("rating", 1);
        boolean rated = Hawk.get("rated", false);
        Hawk.put("rating", rating + 1);
        if (rating != 0 && rating % 5 == 0) {
            if (!rated) {
                new RatingDialog(this).showDialog();
            }
        }
    }

    @Override
    public void onSuccessGetUpdateApp(List<UpdateApp> updateAppList) {
        Log.e("abc", "zô dk ");
        for (int i = 0; i < updateAppList.size(); i++) {
            if (updateAppList.get(i).getPackageName().equals(getApplicationContext().getPackageName())) {
                Log.e("abc", "zô dk 1");
                PackageManager packageManager = getPackageManager();
                PackageInfo packageInfo;
                try {
                    packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                    int versionCodeCurrent = packageInfo.versionCode;
                    Log.e("abc", "versionCodeCurrent " + versionCodeCurrent);
                    if (updateAppList.get(i).getVersionCode() > versionCodeCurrent) {
                        if (updateAppList.get(i).isRequiredUpdate()) {
                            // The counter grows only when a required newer version is reported, so
                            // it counts prompts that were due rather than app starts.
                            int countUpdateApp = Hawk.get("countUpdateApp", 0);
                            countUpdateApp++;
                            Hawk.put("countUpdateApp", countUpdateApp);
                            if (!updateAppList.get(i).isShowCancelButton()) {
                                // isFinishing guards against showing a dialog on an activity that
                                // is closing, since the result arrives asynchronously.
                                if (!isFinishing()) {
                                    new UpdateDialog(this, false).showDialog();
                                }
                            } else {
                                // With a cancel button the dialog appears every
                                // getCountShowDialog-th time; for example, a value of 3 shows it
                                // on counts 3, 6, 9 and so on.
                                if (countUpdateApp % updateAppList.get(i).getCountShowDialog() == 0) {
                                    if (!isFinishing()) {
                                        new UpdateDialog(this, true).showDialog();
                                    }
                                }
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailedGetUpdateApp(Throwable error) {
        // A failed update check is only logged, and no dialog is shown.
        error.printStackTrace();
    }
}
