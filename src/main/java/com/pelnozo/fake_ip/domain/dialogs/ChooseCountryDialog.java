/*
 * A dialog fragment that lists region codes and reports the one the user picks. newInstance builds
 * the generated subclass and stores the context, list and listener in plain fields. init() runs
 * after the views are bound and wires the RecyclerView to a ChooseCountryAdapter. Picking a row
 * calls the listener with the code and closes the dialog. A tap on the root layout closes it
 * without a choice.
 */
package com.pelnozo.fake_ip.domain.dialogs;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.fake_ip.R;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_choose_country)
public class ChooseCountryDialog extends BaseDialogFragment {

    private List<String> arr;
    private Context context;
    private ChooseCountryAdapter adapter;
    private ChooseCountryListener chooseCountryListener;
    @ViewById(R.id.dialog_language_source_lv_choose)
    protected RecyclerView rcvCountry;

    /**
     * The values go into fields, not fragment arguments, so they survive only while this instance
     * lives.
     */
    public static ChooseCountryDialog newInstance(Context context, List<String> arr, ChooseCountryListener chooseCountryListener) {
        // The generated ChooseCountryDialog_ must be built, because it is what binds rcvCountry
        // and calls init().
        ChooseCountryDialog chooseCountryDialog = ChooseCountryDialog_.builder().build();
        chooseCountryDialog.context = context;
        chooseCountryDialog.arr = arr;
        chooseCountryDialog.chooseCountryListener = chooseCountryListener;
        return chooseCountryDialog;
    }

    @Override
    public void init() {
        super.init();
        // A dialog that the system recreates has lost the list and listener: it closes.
        if (arr == null) {
            dismiss();
            return;
        }
        // The dialog is dismissed after a selection even when no listener was given.
        adapter = new ChooseCountryAdapter(context, arr, (countryCode, position) -> {
            if (chooseCountryListener != null) {
                chooseCountryListener.onChooseCountry(countryCode);
            }
            dismiss();
        });
        // The list is vertical and not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcvCountry.setLayoutManager(layoutManager);
        rcvCountry.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        rcvCountry.setNestedScrollingEnabled(false);
    }

    /**
     * Closing this way never calls chooseCountryListener.
     */
    @Click(R.id.dialog_choose_country_ll_root)
    protected void onCloseDialog(){
        dismiss();
    }

    public interface ChooseCountryListener {
        void onChooseCountry(String countryCode);
    }

}
