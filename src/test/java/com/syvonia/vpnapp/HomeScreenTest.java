/*
 * Robolectric tests of the home screen reached through startApp: map layers, the country popup,
 * random connect and its reward-time rule, drawer rows, dark mode, back handling, reward entries
 * and the native ad. Started activities and services are taken from the shadow application's
 * queues by opened and vpnStarted, each of which consumes one entry, so repeated calls see later
 * starts. Some tests register the test instance with the default EventBus to record
 * ConnectionStatusEvents. Preferences written with Prefs before startApp shape what the launch
 * shows.
 */
package com.syvonia.vpnapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.activity.*;
import com.syvonia.vpnapp.model.*;
import com.syvonia.vpnapp.prefs.Prefs;
import com.syvonia.vpnapp.reward.RewardUtils;
import com.syvonia.vpnapp.util.CountryUtils;
import com.syvonia.vpnapp.util.map.CountryMarker;

import de.blinkt.openvpn.core.OpenVPNService;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.overlay.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.TimeUnit;

public class HomeScreenTest extends AppTestBase {
    /**
     * Filled by on only after a test registers this instance with the default EventBus.
     */
    private final List<ConnectionStatusEvent> events = new ArrayList<>();

    @Subscribe
    public void on(ConnectionStatusEvent event) {
        events.add(event);
    }

    /**
     * Idles, then takes the next started activity: an explicit intent yields its class name, any
     * other yields its data URI string, and nothing started yields null.
     */
    private static String opened() {
        Intent i = nextStarted();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    /**
     * Takes the next started service's class name, or null if none was started.
     */
    private static String vpnStarted() {
        Intent i = shadowOf(app()).getNextStartedService();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Clicks the parent of the given text view, the row container, and reports what that opened.
     */
    private static String row(Activity home, int textId) {
        ((View) home.findViewById(textId).getParent()).performClick();
        return opened();
    }

    /**
     * Fifty steps of 20 ms looper time with computeScroll give the drawer about one second to
     * finish its slide, since its settle only advances when computeScroll runs.
     */
    private static boolean settle(DrawerLayout drawer) {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    /**
     * Assumes the view's background is a ColorDrawable; any other background fails the cast.
     */
    private static int bg(Activity a, int id) {
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    private static int color(int res) {
        return app().getColor(res);
    }

    /**
     * Copies the map's layers in their drawing order.
     */
    private static List<Layer> layers(Activity home) {
        MapView map = (MapView) ((ViewGroup) home.findViewById(R.id.mapContainer)).getChildAt(0);
        List<Layer> list = new ArrayList<>();
        for (Layer l : map.getLayerManager().getLayers()) list.add(l);
        return list;
    }

    /**
     * Server country codes in AppData's list order, which the flag layers must match.
     */
    private static List<String> serverCodes() {
        List<String> codes = new ArrayList<>();
        for (Country c : AppData.getInstance().getCountries()) codes.add(c.getCode());
        return codes;
    }

    @Test
    public void mapShowsCountriesFlagsAndLabels() throws Exception {
        List<String> flags = new ArrayList<>();
        int polygons = 0, labels = 0;
        for (Layer l : layers(startApp())) {
            if (l instanceof CountryMarker) flags.add(((CountryMarker) l).getCountry().getCode());
            else if (l instanceof Marker) labels++;
            else if (l instanceof Polygon) polygons++;
        }
        assertEquals(24, polygons); // outer rings of world_map.geo.json
        // One flag per server country in the same order, and one label per flag.
        assertEquals(serverCodes(), flags);
        assertEquals(flags.size(), labels);
    }

    @Test
    public void flagTapOpensItsServersList() throws Exception {
        Activity home = startApp();
        CountryMarker m = null;
        // Keeps the last CountryMarker among the layers.
        for (Layer l : layers(home)) if (l instanceof CountryMarker) m = (CountryMarker) l;
        Point at = new Point(100, 100);
        // A tap at a point far from the marker's projected position is not handled and starts
        // nothing; a tap on the same point opens its server list.
        assertFalse(m.onTap(m.getLatLong(), at, new Point(400, 400)));
        assertNull(nextStarted());
        assertTrue(m.onTap(m.getLatLong(), at, at));
        Intent i = nextStarted();
        assertEquals(ServersListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(m.getCountry().getCode(), i.getStringExtra("country"));
        assertEquals("home", i.getStringExtra("from"));
    }

    @Test
    public void countryPopupListsOpensAndCloses() throws Exception {
        Activity home = startApp();
        home.findViewById(R.id.cont_serverList).performClick();
        idle();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.homeCountryList);
        // The popup lists one row per server country, on the light background.
        assertEquals(serverCodes().size(), list.getAdapter().getItemCount());
        assertEquals(color(R.color.colorPrimaryLight), ((ColorDrawable) list.getBackground()).getColor());
        // Clicking the second row closes the popup and opens that country's servers.
        View item = list.getChildAt(1);
        assertNotNull(((ImageView) item.findViewById(R.id.iv_flag)).getDrawable());
        item.performClick();
        assertFalse(popup.isShowing());
        assertEquals(serverCodes().get(1), nextStarted().getStringExtra("country"));
        // The night-mode preference is read on each open, so the reopened popup uses the dark
        // background.
        Prefs.putBoolean("isNightMode", true);
        home.findViewById(R.id.cont_serverList).performClick();
        popup = shadowOf(app()).getLatestPopupWindow();
        RecyclerView dark = popup.getContentView().findViewById(R.id.homeCountryList);
        assertEquals(color(R.color.popUpWindowBgColor), ((ColorDrawable) dark.getBackground()).getColor());
        popup.getContentView().findViewById(R.id.img_cancel).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void randomConnectNeedsTimeThenConnects() throws Exception {
        Activity home = startApp();
        View lottie = home.findViewById(R.id.homeBtnRandomConnection);
        // With zero reward time, the click opens RewardActivity and starts no VPN service.
        Prefs.putLong(RewardUtils.rewardTimeTotalKey, 0);
        lottie.performClick();
        assertEquals(RewardActivity.class.getName(), opened());
        assertNull(vpnStarted());
        // With 60,000 ms of time the click starts the service and posts a connected event;
        // registering before the click is what lets on record it.
        Prefs.putLong(RewardUtils.rewardTimeTotalKey, 60000);
        EventBus.getDefault().register(this);
        lottie.performClick();
        idle();
        assertEquals(OpenVPNService.class.getName(), vpnStarted());
        assertTrue(events.get(0).isConnected());
    }

    @Test
    public void randomConnectWithoutCountriesShowsError() throws Exception {
        Activity home = startApp();
        // An empty country list makes the click show a toast built with a random country name and
        // start nothing.
        AppData.getInstance().getCountries().clear();
        home.findViewById(R.id.homeBtnRandomConnection).performClick();
        assertEquals(app().getString(R.string.error_random_country, CountryUtils.getRandomCountryName()),
                ShadowToast.getTextOfLatestToast());
        assertNull(vpnStarted());
    }

    @Test
    public void autoConnectOnlyAfterAnEarlierConnection() throws Exception {
        startApp().findViewById(R.id.homeBtnRandomConnection).performClick();
        assertEquals(OpenVPNService.class.getName(), vpnStarted()); // the click, not a first-run auto-connect
        // The empty queue shows the first launch did not auto-connect; the second start does,
        // after the earlier connection.
        assertNull(vpnStarted());
        startApp();
        assertEquals(OpenVPNService.class.getName(), vpnStarted());
    }

    @Test
    public void refreshServersOpensLoaderAndFinishes() throws Exception {
        Activity home = startApp();
        // Refreshing opens the loader and finishes home, so the list is rebuilt by a fresh start.
        home.findViewById(R.id.refreshServersList_cont).performClick();
        assertEquals(LoaderActivity.class.getName(), opened());
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerOpensClosesAndItsRowsWork() throws Exception {
        Activity home = startApp();
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        home.findViewById(R.id.drawer_button).performClick();
        assertTrue(settle(drawer));
        home.findViewById(R.id.closeNav).performClick();
        assertFalse(settle(drawer));
        // Each drawer row opens its own screen or URI; the rate and more-apps rows use store-app
        // URIs by default.
        assertEquals(LatestPremiumActivity.class.getName(), row(home, R.id.tvPremium));
        assertEquals(MyPreferencesActivity.class.getName(), row(home, R.id.tvSettings));
        assertEquals(BookmarkServerListActivity.class.getName(), row(home, R.id.tv_favServer));
        assertEquals("https://policy.example/PrivacyPolicy.htm", row(home, R.id.tv_policy));
        assertEquals("market://details?id=" + app().getPackageName(), row(home, R.id.tvRate));
        assertTrue(row(home, R.id.tvmoreApps).startsWith("market://"));
        ((View) home.findViewById(R.id.tv_share).getParent()).performClick();
        Intent share = nextStarted();
        assertEquals("text/plain", share.getType());
        assertEquals(app().getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
        // The dark switch row stores the night-mode preference.
        row(home, R.id.switch_dark);
        assertTrue(Prefs.getBoolean("isNightMode"));
    }

    @Test
    public void storeLinksFallBackToWebWithoutStoreApp() throws Exception {
        Activity home = startApp();
        // checkActivities(true) makes starting an intent that no activity resolves fail; only the
        // web store pages are registered, so both links fall back to them.
        shadowOf(app()).checkActivities(true);
        for (String page : new String[] {"details?id=" + app().getPackageName(), "developer?id=Example+Developer"}) {
            ResolveInfo web = new ResolveInfo();
            web.activityInfo = new ActivityInfo();
            shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/" + page)), web);
        }
        assertEquals("https://play.google.com/store/apps/details?id=" + app().getPackageName(), row(home, R.id.tvRate));
        assertTrue(row(home, R.id.tvmoreApps).startsWith("https://play.google.com/store/apps/developer"));
    }

    @Test
    public void darkModeSwitchStoresAndAppliesTheme() throws Exception {
        Activity home = startApp();
        // The controller is taken before the click because the night-mode change recreates home,
        // and ctl's get then returns the new instance.
        ActivityController<?> ctl = ctl(home);
        assertEquals(color(R.color.colorPrimaryLight), bg(home, R.id.mainHome));
        // Each click flips the stored preference and the default night mode, and the recreated
        // screen's background changes colour with it.
        home.findViewById(R.id.enableDarkMode).performClick();
        idle();
        assertTrue(Prefs.getBoolean("isNightMode"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(color(R.color.colorPrimaryNight), bg(ctl.get(), R.id.mainHome));
        ctl.get().findViewById(R.id.enableDarkMode).performClick();
        idle();
        assertFalse(Prefs.getBoolean("isNightMode"));
        assertEquals(color(R.color.colorPrimaryLight), bg(ctl.get(), R.id.mainHome));
    }

    @Test
    public void backClosesDrawerElseAsksToExit() throws Exception {
        Activity home = startApp();
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        home.findViewById(R.id.drawer_button).performClick();
        settle(drawer);
        // With the drawer open, back only closes it and shows no dialog.
        home.onBackPressed();
        assertFalse(settle(drawer));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A second back shows the exit dialog with its title and one native ad; the negative
        // button dismisses it and keeps home, the positive one finishes home.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.exit_question), ((TextView) dialog.findViewById(R.id.exitTitle)).getText().toString());
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.ad_Frame)).getChildCount());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing() || home.isFinishing());
        home.onBackPressed();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rewardEntriesAndAdsCount() throws Exception {
        Activity home = startApp();
        TextView ads = home.findViewById(R.id.tv_totalAds);
        // The ad count starts at "1"; collecting a reward and pausing and resuming home refreshes
        // it to "0".
        assertEquals("1", ads.getText().toString());
        home.findViewById(R.id.cont_addTime).performClick();
        assertEquals(RewardActivity.class.getName(), opened());
        home.findViewById(R.id.reward_home).performClick();
        // The reward entry's intent is followed into the reward screen so its collect button can
        // be clicked.
        Activity reward = follow(nextStarted());
        reward.findViewById(R.id.cont_collectMin).performClick();
        idle();
        ctl(home).pause().resume();
        assertEquals("0", ads.getText().toString());
    }

    @Test
    public void noAdsHidesRewardEntriesAndConnectsWithoutTime() throws Exception {
        Prefs.putBoolean("no_ads", true);
        Prefs.putLong(RewardUtils.rewardTimeTotalKey, 0);
        Activity home = startApp();
        // With no_ads set, all three reward and premium entries are GONE.
        for (int id : new int[] {R.id.reward_home, R.id.cont_rewardAd, R.id.mypremium}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
        // Even with zero reward time, no_ads lets random connect start the VPN service directly.
        home.findViewById(R.id.homeBtnRandomConnection).performClick();
        assertEquals(OpenVPNService.class.getName(), vpnStarted());
    }

    @Test
    public void connectionStatusShowsWhileVpnRuns() throws Exception {
        // Listing OpenVPNService as running makes home treat the VPN as connected: the status
        // panel shows and the random button is GONE.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app(), OpenVPNService.class);
        shadowOf(app().getSystemService(ActivityManager.class)).setServices(List.of(info));
        Activity home = startApp();
        View status = home.findViewById(R.id.cont_connectionStatus);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.homeBtnRandomConnection).getVisibility());
        status.performClick();
        assertEquals(ServerActivity.class.getName(), opened());
        Prefs.putLong(RewardUtils.rewardTimeTotalKey, 0);
        // A disconnected event with zero time left resets the elapsed clock to "00:00:00", and the
        // next status click opens RewardActivity instead.
        EventBus.getDefault().post(new ConnectionStatusEvent(false));
        assertEquals("00:00:00", ((TextView) home.findViewById(R.id.tvServiceElapsedTime)).getText().toString());
        status.performClick();
        assertEquals(RewardActivity.class.getName(), opened());
    }

    @Test
    public void fromExtraOpensServerWithAd() throws Exception {
        startApp();
        // Home started with from="servers" forwards to ServerActivity with ad=true; follow returns
        // that last started activity.
        Activity server = follow(new Intent(app(), HomeActivity.class).putExtra("from", "servers"));
        assertTrue(server instanceof ServerActivity);
        assertTrue(server.getIntent().getBooleanExtra("ad", false));
    }

    @Test
    public void nativeAdFollowsThemeOnEachResume() throws Exception {
        Activity home = startApp();
        ViewGroup ad = home.findViewById(R.id.home_Ad);
        assertEquals(color(R.color.colorPrimaryLight), ((ColorDrawable) ad.getChildAt(0).getBackground()).getColor());
        Prefs.putBoolean("isNightMode", true);
        // Each resume rebuilds the ad: the container still holds one child, now on the night
        // background.
        ctl(home).pause().resume();
        idle();
        assertEquals(1, ad.getChildCount());
        assertEquals(color(R.color.colorPrimaryNight), ((ColorDrawable) ad.getChildAt(0).getBackground()).getColor());
    }
}
