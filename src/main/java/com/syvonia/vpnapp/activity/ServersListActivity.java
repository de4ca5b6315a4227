/*
 * Lists server names chosen by loadServers, which a subclass can override to use another source.
 * Each row also carries a favourite checkbox. Favourites live in Prefs as one comma-joined string
 * under FAVOURITES_KEY: getFavourites parses it, and setFavourite rewrites it whole. A row tap
 * connects through BaseActivity.connect, saving the country, and returns to HomeActivity.
 */
package com.syvonia.vpnapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.model.Country;
import com.syvonia.vpnapp.prefs.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The servers of the country whose code is in the "country" extra. A tap connects to the server
 * and returns to a fresh HomeActivity with "from", so Home opens ServerActivity; each row's box
 * marks the server as a favourite.
 */
public class ServersListActivity extends BaseActivity {
    private static final String FAVOURITES_KEY = "favourite_servers";
    /**
     * The ArrayAdapter wraps this list, and click positions index into it.
     */
    protected final List<String> servers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers_list);
        // This must run before the adapter is created, since the adapter shows the list as filled
        // at that point.
        loadServers();
        ListView serverList = findViewById(R.id.serverList);
        serverList.setAdapter(new ArrayAdapter<String>(this, R.layout.item_server, R.id.tv_serverName, servers) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                CheckBox favourite = row.findViewById(R.id.cb_favourite);
                String server = getItem(position);
                // Rows are recycled, so the previous listener is cleared before setChecked.
                // Otherwise restoring the box would fire it and rewrite the favourite of whichever
                // server the row showed before.
                favourite.setOnCheckedChangeListener(null);
                favourite.setChecked(getFavourites().contains(server));
                favourite.setOnCheckedChangeListener((button, checked) -> setFavourite(server, checked));
                return row;
            }
        });
        serverList.setOnItemClickListener((parent, view, position, id) -> onServerClick(servers.get(position)));
    }

    protected void loadServers() {
        for (Country country : appData.getCountries()) {
            // A missing "country" extra gives null, which matches no code and leaves the list
            // empty.
            if (country.getCode().equals(getIntent().getStringExtra("country"))) {
                servers.addAll(country.getServers());
            }
        }
    }

    private void onServerClick(String server) {
        for (Country country : appData.getCountries()) {
            // The server's country is found by searching every country's server list for the
            // tapped name.
            if (country.getServers().contains(server)) {
                connect(country, server, true);
            }
        }
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("from", "servers");
        // CLEAR_TOP removes activities above an existing HomeActivity in the task, and finish
        // closes this list as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    static List<String> getFavourites() {
        String stored = Prefs.getString(FAVOURITES_KEY);
        // An empty stored string gives an empty list, and "a,b" gives [a, b]. Each call returns a
        // new mutable list, so callers can edit it.
        return stored.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(stored.split(",")));
    }

    private static void setFavourite(String server, boolean favourite) {
        List<String> favourites = getFavourites();
        // Removing the server first keeps each name stored at most once. Checking a stored server
        // moves it to the end: "a,b" with a checked becomes "b,a".
        favourites.remove(server);
        if (favourite) {
            favourites.add(server);
        }
        Prefs.putString(FAVOURITES_KEY, String.join(",", favourites));
    }
}
