/*
 * Robolectric tests of server choice and connection. They cover loading and refreshing the server
 * list, picking a server from a country or from favourites, starting and stopping OpenVPNService,
 * the balance counting down to a disconnect, no-ads, the connected-server screen and the dark-mode
 * setting. Tests that listen register this object on EventBus. From then on, connection changes
 * and time ticks are recorded in arrival order in events, and the test compares the whole list.
 * Helpers click through home's server popup, drawer rows and list views, and read the "server"
 * extra of each service start.
 */
package com.syvonia.vpnapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.activity.*;
import com.syvonia.vpnapp.events.TimeUpdateEvent;
import com.syvonia.vpnapp.model.AppData;
import com.syvonia.vpnapp.model.ConnectionStatusEvent;
import com.syvonia.vpnapp.prefs.Prefs;
import com.syvonia.vpnapp.reward.RewardUtils;
import com.syvonia.vpnapp.util.CountryUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.blinkt.openvpn.core.OpenVPNService;

public class ServersTest extends AppTestBase {
    /**
     * Holds Boolean connection states and "tick" strings in the order the events arrive.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(ConnectionStatusEvent e) {
        events.add(e.isConnected());
    }

    @Subscribe
    public void on(TimeUpdateEvent e) {
        events.add("tick");
    }

    private static Activity openCountry(Activity home) throws Exception {
        home.findViewById(R.id.cont_serverList).performClick();
        // The country list lives in a popup window, which gets no layout pass here. Measuring and
        // laying it out by hand creates the row views, so child 0 exists to be clicked.
        RecyclerView list = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.homeCountryList);
        list.measure(0, 0);
        list.layout(0, 0, 800, 1600);
        list.getChildAt(0).performClick();
        return follow(nextStarted());
    }

    private static Activity drawer(Activity home, int rowText) throws Exception {
        ((View) home.findViewById(rowText).getParent()).performClick();
        return follow(nextStarted());
    }

    private static ListView servers(Activity activity) {
        ListView list = activity.findViewById(R.id.serverList);
        // Makes the ListView create its row views so getChildAt and performItemClick have items.
        shadowOf(list).populateItems();
        return list;
    }

    private static String started() {
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(OpenVPNService.class.getName(), service.getComponent().getClassName());
        // The next started service must be OpenVPNService. Its "server" extra is the chosen host.
        return service.getStringExtra("server");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loaderLoadsServersAndRefreshReturnsToFreshHome() throws Exception {
        Activity home = startApp();
        assertEquals("US", AppData.getInstance().getCountries().get(0).getCode());
        // The refresh finishes this home screen and starts a new HomeActivity, which loads the
        // countries again after the list was cleared.
        clearServers();
        home.findViewById(R.id.refreshServersList_cont).performClick();
        assertTrue(home.isFinishing());
        Activity fresh = follow(nextStarted());
        assertTrue(fresh instanceof HomeActivity && fresh != home);
        assertFalse(AppData.getInstance().getCountries().isEmpty());
    }

    @Test
    public void tappedServerConnectsAndHomeOpensServerScreen() throws Exception {
        // The first country, United States, has two servers. Tapping the second starts the VPN
        // with us2 and sends home an intent marked as coming from the server list, which goes on
        // to ServerActivity.
        ListView list = servers(openCountry(startApp()));
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(1);
        Intent home = nextStarted();
        assertEquals("servers", home.getStringExtra("from"));
        assertEquals("us2.vpn.example", started());
        assertTrue(follow(home) instanceof ServerActivity);
    }

    @Test
    public void favouritesListTheMarkedServers() throws Exception {
        Activity home = startApp();
        // Favourites start empty. Ticking the second server's checkbox in the country list adds
        // exactly that server, and tapping it connects to us2.
        assertEquals(0, servers(drawer(home, R.id.tv_favServer)).getCount());
        servers(openCountry(home)).getChildAt(1).findViewById(R.id.cb_favourite).performClick();
        ListView list = servers(drawer(home, R.id.tv_favServer));
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);
        assertEquals("us2.vpn.example", started());
    }

    @Test
    public void connectStartsServiceAndBalanceRunsDownToDisconnect() throws Exception {
        Activity home = startApp();
        // Registering before the click records the first connect event. With a 2000 ms balance,
        // each second gives a connected event and a tick; at zero the connection drops (false) and
        // the service is stopped.
        EventBus.getDefault().register(this);
        Prefs.putLong(RewardUtils.rewardTimeTotalKey, 2000);
        home.findViewById(R.id.homeBtnRandomConnection).performClick();
        String server = started();
        // The random connection saves its country, and the started host must be one of that
        // country's servers.
        String name = CountryUtils.getRandomCountryName();
        assertTrue(AppData.getInstance().getCountries().stream()
                .anyMatch(c -> c.getName().equals(name) && c.getServers().contains(server)));
        assertTrue(CountryUtils.hasSavedCountry());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:00:01", text(home, R.id.tvServiceElapsedTime));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(true, "tick", true, "tick", false), events);
        assertEquals("00:00:00", text(home, R.id.tvServiceElapsedTime));
        assertNotNull(shadowOf(app()).getNextStoppedService());
    }

    @Test
    public void noAdsKeepsConnectionAtZero() throws Exception {
        Activity home = startApp();
        Prefs.putBoolean("no_ads", true);
        Prefs.putLong(RewardUtils.rewardTimeTotalKey, 1000);
        home.findViewById(R.id.homeBtnRandomConnection).performClick();
        // Registering after the click leaves out the first connect event. A balance of 1000 ms
        // reaches 0, yet with no_ads the connection stays up and no stop request is made.
        EventBus.getDefault().register(this);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500)); // three ticks (a frame after each Home update shifts the next)
        assertEquals(List.of("tick", true, "tick", true, "tick", true), events);
        assertEquals(0, RewardUtils.getRemainingRewardTime());
        assertNull(shadowOf(app()).getNextStoppedService());
    }

    @Test
    public void serverScreenShowsTimeAndDisconnects() throws Exception {
        ListView list = servers(openCountry(startApp()));
        shadowOf(list).performItemClick(0);
        ActivityManager.RunningServiceInfo vpn = new ActivityManager.RunningServiceInfo();
        vpn.service = new ComponentName(app(), OpenVPNService.class);
        // OpenVPNService is listed as running before the server screen opens.
        shadowOf(app().getSystemService(ActivityManager.class)).setServices(List.of(vpn));
        Activity server = follow(nextStarted());
        EventBus.getDefault().register(this);
        assertEquals("United States", text(server, R.id.tv_connectedCountry));
        assertEquals("us1.vpn.example", text(server, R.id.tv_connectedServer));
        // The screen counts the balance down from 01:00:00 to 00:59:59 after one second.
        // Disconnect stops the service and posts a final false.
        assertEquals("01:00:00", text(server, R.id.tv_remainingTime));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:59:59", text(server, R.id.tv_remainingTime));
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        server.findViewById(R.id.btn_disconnect).performClick();
        assertNotNull(shadowOf(app()).getNextStoppedService());
        assertEquals(false, events.get(events.size() - 1));
    }

    @Test
    public void settingsDarkModeTakesEffectOnHome() throws Exception {
        Activity home = startApp();
        PreferenceActivity settings = (PreferenceActivity) drawer(home, R.id.tvSettings);
        ListView list = settings.getListView();
        shadowOf(list).populateItems();
        // The first settings item is the dark-mode switch; clicking it twice checks on and then
        // off. Each click updates the stored flag and the app's default night mode. It also
        // updates the switch on the home activity that the home controller currently holds.
        for (boolean on : new boolean[] {true, false}) {
            shadowOf(list).performItemClick(0);
            idle();
            assertEquals(on, Prefs.getBoolean("isNightMode"));
            assertEquals(on ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO,
                    AppCompatDelegate.getDefaultNightMode());
            assertEquals(on, ((SwitchCompat) ctl(home).get().findViewById(R.id.enableDarkMode)).isChecked());
        }
    }
}
