/*
 * The generated lifecycle runs in this order. onCreate registers this fragment with a private
 * notifier. onCreateView keeps the superclass view or inflates dialog_choose_country itself.
 * onViewCreated fires onViewChanged, which looks views up through internalFindViewById on the
 * saved content view. onDestroyView clears both the saved view and rcvCountry, so a later view
 * creation binds everything again. FragmentBuilder_ copies the builder's arguments into the new
 * fragment.
 */
package com.pelnozo.fake_ip.domain.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnozo.fake_ip.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds rcvCountry and the close click, then calls init(), each time the
 * view is created.
 */
public final class ChooseCountryDialog_
        extends ChooseCountryDialog
        implements HasViews, OnViewChangedListener
    {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap scopes registration to this instance and restores the previous
        // notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Lookups made outside the view's lifetime return null instead of touching a destroyed
        // view.
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass gives no view, the annotated layout is inflated here. Passing false
        // means it is not attached to container at this point.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_choose_country, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // rcvCountry is cleared so no reference to the destroyed view outlives it. onViewChanged
        // assigns it again for the next view.
        rcvCountry = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChooseCountryDialog_.FragmentBuilder_ builder() {
        return new ChooseCountryDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before init() at the end, which uses rcvCountry.
        rcvCountry = hasViews.internalFindViewById(R.id.dialog_language_source_lv_choose);
        {
            View view = hasViews.internalFindViewById(R.id.dialog_choose_country_ll_root);
            // If the layout has no root with this id, no close handler is set and the dialog can
            // only close by selection.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCloseDialog();
                    }
                });
            }
        }
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ChooseCountryDialog_.FragmentBuilder_, ChooseCountryDialog> {


        @Override
        public ChooseCountryDialog build() {
            ChooseCountryDialog_ fragment_ = new ChooseCountryDialog_();
            // The builder's arguments become the fragment's arguments. The fields set by
            // newInstance are assigned after this.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
