package com.pelnozo.fake_ip.domain.dialogs;

import androidx.fragment.app.DialogFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * Base of the app's dialogs; subclasses set up their views in init().
 */
@EFragment
public class BaseDialogFragment extends DialogFragment {

    @AfterViews
    public void init() {
    }
}
