package com.syvonia.vpnapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.syvonia.vpnapp.App;
import com.syvonia.vpnapp.events.TimeUpdateEvent;
import com.syvonia.vpnapp.model.AppData;
import com.syvonia.vpnapp.model.ConnectionStatusEvent;
import com.syvonia.vpnapp.model.Country;
import com.syvonia.vpnapp.prefs.Prefs;
import com.syvonia.vpnapp.reward.RewardUtils;
import com.syvonia.vpnapp.util.CountryUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import de.blinkt.openvpn.core.OpenVPNService;

/**
 * Screen size, the loaded server list and the VPN connection shared by the app's screens. While
 * connected, the reward balance runs down once a second.
 */
public class BaseActivity extends AppCompatActivity {
    private static final long TICK_MILLIS = 1000L;
    private static final Handler timerHandler = new Handler(Looper.getMainLooper());
    private static final Runnable tick = BaseActivity::tick;
    private static final Random random = new Random();
    static Country connectedCountry;
    static String connectedServer;

    protected int screenWidth, screenHeight;
    protected AppData appData;
    // Country code to the country's name in the device's language.
    protected final Map<String, String> localizedNames = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        appData = AppData.getInstance();
        for (Country country : appData.getCountries()) {
            localizedNames.put(country.getCode(), new Locale("", country.getCode()).getDisplayCountry());
        }
    }

    protected Country pickRandomCountry() {
        List<Country> countries = appData.getCountries();
        return countries.isEmpty() ? null : countries.get(random.nextInt(countries.size()));
    }

    /**
     * Connects to a random server of the country when randomServer is set, else to its first one.
     * saveCountry keeps the country for the next auto-connect.
     */
    protected void connectToCountry(Country country, boolean randomServer, boolean saveCountry) {
        List<String> servers = country.getServers();
        connect(country, servers.get(randomServer ? random.nextInt(servers.size()) : 0), saveCountry);
    }

    protected void connect(Country country, String server, boolean saveCountry) {
        connectedCountry = country;
        connectedServer = server;
        if (saveCountry) {
            CountryUtils.saveCountry(country);
        }
        startService(new Intent(this, OpenVPNService.class).putExtra("server", server));
        timerHandler.removeCallbacks(tick);
        timerHandler.postDelayed(tick, TICK_MILLIS);
        EventBus.getDefault().post(new ConnectionStatusEvent(true));
    }

    // Each tick stands for the VPN engine's status update. At 0 the connection stops, unless the
    // no-ads purchase is set.
    private static void tick() {
        long remaining = RewardUtils.getRemainingRewardTime();
        if (remaining > 0) {
            Prefs.putLong(RewardUtils.rewardTimeTotalKey,
                    Prefs.getLong(RewardUtils.rewardTimeTotalKey) - Math.min(TICK_MILLIS, remaining));
        }
        EventBus.getDefault().post(new TimeUpdateEvent());
        if (RewardUtils.getRemainingRewardTime() <= 0 && !RewardUtils.isNoAdsPurchased()) {
            disconnect(App.getAppContext());
        } else {
            EventBus.getDefault().post(new ConnectionStatusEvent(true));
            timerHandler.postDelayed(tick, TICK_MILLIS);
        }
    }

    static void disconnect(Context context) {
        timerHandler.removeCallbacks(tick);
        connectedCountry = null;
        connectedServer = null;
        context.stopService(new Intent(context, OpenVPNService.class));
        EventBus.getDefault().post(new ConnectionStatusEvent(false));
    }
}
