/*
 * A RecyclerView adapter over region codes. Each row shows the code's English country name and a
 * flag from AppUtil.getFlag. An empty code is shown as "Default Location". A tap on a row passes
 * the raw code and its current position to SortWebviewListener.
 */
package com.pelnozo.fake_ip.domain.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnozo.fake_ip.AppUtil;
import com.pelnozo.fake_ip.R;

import java.util.List;
import java.util.Locale;

public class ChooseCountryAdapter extends RecyclerView.Adapter<ChooseCountryAdapter.ViewHolder> {

    private Context context;
    /**
     * This is the caller's list reference, used as is. An empty string in it stands for the
     * default location.
     */
    private List<String> list;
    private SortWebviewListener sortWebviewListener;

    public ChooseCountryAdapter(Context context, List<String> list, SortWebviewListener sortWebviewListener) {
        this.context = context;
        this.sortWebviewListener = sortWebviewListener;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Worked example: "DE" gives "Germany" and so the germany flag. The empty code is
        // relabelled below, and that label matches no getFlag branch, so it gets the world image.
        Locale loc = new Locale("", list.get(position));
        String country = loc.getDisplayCountry(Locale.ENGLISH);
        if(list.get(position).equals("")){
            country = "Default Location";
        }
        holder.tvName.setText(country);
        // The flag is looked up by the English display name, not by the code.
        holder.imageView.setImageDrawable(AppUtil.getFlag(context,country));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRoot;
        private TextView tvName;
        private ImageView imageView;

        private ViewHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.item_sort_webview_ll_root);
            tvName = itemView.findViewById(R.id.item_sort_webview_tv_name);
            imageView = itemView.findViewById(R.id.item_sort_webview_iv_move_up);
            llRoot.setOnClickListener(v -> {
                // The position is read when the tap happens, so it reflects the row's current
                // binding. The raw code is reported, not the display name.
                String item = list.get(getAdapterPosition());
                if (sortWebviewListener != null) {
                    sortWebviewListener.onItemSelected(item, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Only the reference is replaced. The adapter does not refresh itself, so the caller must
     * notify it of the change.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public interface SortWebviewListener {
        void onItemSelected(String countryCode, int position);
    }

}
