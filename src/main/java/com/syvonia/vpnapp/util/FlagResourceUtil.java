package com.syvonia.vpnapp.util;

import java.util.Locale;

public class FlagResourceUtil {

    // The drawable name of a country's flag, e.g. "us" gives "flag_us".
    public static String getFlagResourceName(String flagName) {
        return "flag_" + flagName.toLowerCase(Locale.ROOT);
    }
}
