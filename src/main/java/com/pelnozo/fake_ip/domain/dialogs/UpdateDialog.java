/*
 * Shows an alert asking the user to update the app. Update dismisses the alert and opens the app's
 * store page. A Cancel button is added only when the constructor flag asks for it. Each showDialog
 * call builds and shows a new alert.
 */
package com.pelnozo.fake_ip.domain.dialogs;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelnozo.fake_ip.R;

public class UpdateDialog {
    private Context context;
    private boolean isShowCancelButton;

    public UpdateDialog(Context context, boolean isShowCancelButton) {
        this.context = context;
        this.isShowCancelButton = isShowCancelButton;
    }

    public void showDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Update App");

        alertDialogBuilder
                .setMessage("New version is available on Google Play Store, Please update the app to fix bugs and update new features?");
        alertDialogBuilder.setIcon(R.drawable.ic_update);
        // Back presses and outside touches do not close the alert. Without the Cancel button,
        // Update is the only way to dismiss it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Update", (dialog, id) -> {
            dialog.dismiss();
            openStorePage(context);
        });
        if(isShowCancelButton) {
            alertDialogBuilder.setNeutralButton("Cancel", (dialog, which) -> {
                dialog.dismiss();
            });

        }
        alertDialogBuilder.show();
    }

    /**
     * Opens this app's store page: the market link, or the web link where no store app handles it.
     */
    static void openStorePage(Context context) {
        // The id comes from the package_name string resource, not from the context's own package
        // name.
        Uri uri = Uri.parse("market://details?id=" + context.getResources().getString(R.string.package_name));
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store in a separate task each time and keep it out of the history
        // once the user leaves it.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // The web link is tried only when no app handles the market scheme. This second intent
            // carries none of the flags above.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id=" + context.getResources().getString(R.string.package_name))));
        }
    }
}
