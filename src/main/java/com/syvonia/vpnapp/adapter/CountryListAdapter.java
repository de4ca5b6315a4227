/*
 * Binds a list of Country to RecyclerView rows inflated from item_country. Binding sets the name
 * and looks up the flag drawable by name. Taps go to the single OnCountryClickListener, if one has
 * been set; with none set, a tap does nothing. The adapter keeps the caller's list by reference
 * rather than copying it.
 */
package com.syvonia.vpnapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.model.Country;
import com.syvonia.vpnapp.util.FlagResourceUtil;

import java.util.List;

/**
 * One row per server country: its flag and name. A tap reports the country and its position.
 */
public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ViewHolder> {

    public interface OnCountryClickListener {
        void onCountryClick(Country country, int position);
    }

    private final Context context;
    private final List<Country> countries;
    private OnCountryClickListener listener;

    public CountryListAdapter(Context context, List<Country> countries) {
        this.context = context;
        this.countries = countries;
    }

    public void setOnCountryClickListener(OnCountryClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Country country = countries.get(position);
        holder.name.setText(country.getName());
        // The flag id is found by resource name, so flag name "US" looks up the drawable
        // "flag_us". getIdentifier returns 0 when no drawable has that name.
        holder.flag.setImageResource(context.getResources().getIdentifier(
                FlagResourceUtil.getFlagResourceName(country.getFlagName()), "drawable", context.getPackageName()));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition gives the row's position at the moment of the click, while
                // the country is the one captured when the row was bound.
                listener.onCountryClick(country, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    /**
     * Holds the two child views, so binding does not search the row on each call.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView flag;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.iv_flag);
            name = itemView.findViewById(R.id.tv_countryName);
        }
    }
}
