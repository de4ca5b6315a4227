package com.syvonia.vpnapp.model;

import java.util.List;

/**
 * A server country of the server list (assets/servers.json), read by Gson.
 */
public class Country {
    private String code;
    private String name;
    private String flagName;
    private List<String> servers;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getFlagName() {
        return flagName;
    }

    public List<String> getServers() {
        return servers;
    }
}
