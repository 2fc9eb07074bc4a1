/*
 * Builds and shows an alert that invites a store rating. Choosing Rate dismisses it, sets the
 * rated flag in Hawk and opens the store page through UpdateDialog; choosing Later only dismisses,
 * so a later launch can ask again.
 */
package com.pelnozo.fake_ip.domain.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.pelnozo.fake_ip.R;

/**
 * Asks the user to rate the app on its store page; once rated, "rated" stops further prompts.
 */
public class RatingDialog {
    private Context context;

    public RatingDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Rate App");
        alertDialogBuilder.setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!");
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setPositiveButton("Rate", (dialog, id) -> {
            dialog.dismiss();
            // The flag is written before the store page opens, so it is kept even if opening the
            // page fails.
            Hawk.put("rated", true);
            UpdateDialog.openStorePage(context);
        });
        alertDialogBuilder.setNeutralButton("Later", (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialogBuilder.show();
    }
}
