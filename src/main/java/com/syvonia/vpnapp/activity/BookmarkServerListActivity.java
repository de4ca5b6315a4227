package com.syvonia.vpnapp.activity;

/**
 * The servers marked as favourites; a tap connects as in ServersListActivity.
 */
public class BookmarkServerListActivity extends ServersListActivity {

    @Override
    protected void loadServers() {
        servers.addAll(getFavourites());
    }
}
