/*
 * This is the AndroidAnnotations subclass that runs BaseDialogFragment.init() once the view
 * exists. onCreate registers this fragment with a private OnViewChangedNotifier. onCreateView
 * keeps whatever view the superclass returns. onViewCreated fires the notifier, which calls
 * onViewChanged and then init(). onDestroyView drops the saved view, so lookups between views
 * return null. builder() is the way to get an instance with arguments.
 */
package com.pelnozo.fake_ip.domain.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseDialogFragment_
        extends BaseDialogFragment
        implements HasViews, OnViewChangedListener
    {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that registration inside init_ goes to this instance's
        // notifier. The previous one is restored after super.onCreate, so no other fragment
        // registers with this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // There is no view before onCreateView or after onDestroyView, so each lookup returns null
        // in those periods.
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no fallback inflation here. If the superclass returns null, contentView_ stays
        // null and every internalFindViewById call returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs once per created view, so init() runs again each time the view is recreated,
        // for example after onDestroyView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BaseDialogFragment_.FragmentBuilder_ builder() {
        return new BaseDialogFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<BaseDialogFragment_.FragmentBuilder_, BaseDialogFragment> {


        @Override
        public BaseDialogFragment build() {
            BaseDialogFragment_ fragment_ = new BaseDialogFragment_();
            // The arguments collected by the FragmentBuilder become this fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
