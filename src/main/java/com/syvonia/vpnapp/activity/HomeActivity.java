/*
 * Runs the home screen of a VPN client: a world map with a flag marker for each server country, a
 * country-picker popup, a random-connect animation, a navigation drawer, and the remaining reward
 * time. onCreate binds the views and builds the map before the markers, because the markers go
 * into the layers that initMap stores. It also builds the exit dialog and may auto-connect.
 * onResume reapplies the day or night styling from the "isNightMode" preference, refreshes the
 * reward widgets, and picks between the connection-status row and the random-connect animation.
 * Between onStart and onStop, EventBus ConnectionStatusEvent posts update the timer and that same
 * choice of view.
 */
package com.syvonia.vpnapp.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.App;
import com.syvonia.vpnapp.AppPreferences;
import com.syvonia.vpnapp.adapter.CountryListAdapter;
import com.syvonia.vpnapp.ads.AdManager;
import com.syvonia.vpnapp.ads.AnalyticsLogger;
import com.syvonia.vpnapp.model.ConnectionStatusEvent;
import com.syvonia.vpnapp.model.Country;
import com.syvonia.vpnapp.model.CountryInfo;
import com.syvonia.vpnapp.reward.RewardUtils;
import com.syvonia.vpnapp.prefs.Prefs;
import com.syvonia.vpnapp.util.AssetUtils;
import com.syvonia.vpnapp.util.CountryUtils;
import com.syvonia.vpnapp.util.FlagResourceUtil;
import com.syvonia.vpnapp.util.TextBitmapUtil;
import com.syvonia.vpnapp.util.map.CountryMarker;
import com.syvonia.vpnapp.util.map.GeoJsonMapLoader;

import de.blinkt.openvpn.core.OpenVPNService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.Layers;
import org.mapsforge.map.layer.overlay.Marker;

public class HomeActivity extends BaseActivity {
    /**
     * Root layout of the screen; onResume paints its background with the night or day primary
     * color.
     */
    ConstraintLayout mainLayout;
    ImageView premiumImage, settingsImage, likeImage, policyImage, darkModeImage,
            rateImage, shareImage, moreAppsImage, closeNavImage, titleImage, rewardHomeImage;
    ImageView drawerButton, serverImage, refreshGlobeImage;
    SwitchCompat darkModeSwitch;
    TextView titleText, premiumText, settingsText, favServerText, policyText, darkModeText, rateText,
            shareText, moreAppsText, titleNavText, elapsedTimeText, watchAdText, refreshServersText, serverListText,
            noteText, totalAdsText;
    /**
     * Drawer content; onResume sets its background color to match the theme.
     */
    NavigationView navigationView;
    /**
     * Container that onResume fills with a native ad, using the dark or light ad layout.
     */
    FrameLayout adFrame;

    ConstraintLayout serverListLayout, rewardAdLayout, rewardNotifyLayout;
    private ConstraintLayout premiumLayout;
    LinearLayout connectionStatusLayout, refreshServersLayout, addTimeLayout;
    private LottieAnimationView randomConnectAnimation;
    private DrawerLayout drawerLayout;
    /**
     * Holds only the most recently created popup; createPopup replaces it, and the dismiss lambdas
     * read this field, so they always close the current popup.
     */
    private PopupWindow popupWindow;
    private MapView mapView;
    /**
     * Layer list of the map view, set in initMap; addCountryMarkers adds the flag and name markers
     * to it, so it must be set first.
     */
    private Layers mapLayers;
    /**
     * Server countries taken from appData in onCreate; the picker popup and the map markers both
     * iterate this list, and popup rows are resolved back to it by position.
     */
    private List<Country> countries;
    /**
     * Asset holding the coordinates of each country, read as a JSON list of CountryInfo.
     */
    private final String countriesFile = "countries.json";
    /**
     * Stays null until addCountryMarkers parses the asset, then holds the parsed list.
     */
    private List<CountryInfo> countryInfos = null;
    /**
     * Built once in onCreate by createExitDialog and reused on every back press that finds the
     * drawer closed.
     */
    private AlertDialog exitDialog;
    private Country selectedCountry = null;
    private boolean flagPending = false;

    /**
     * Connects only when a country was saved before and the VPN is not already running (a fresh
     * Home after a server pick keeps that server); if no random country is available it does
     * nothing, with no message.
     */
    private void autoConnect() {
        if (CountryUtils.hasSavedCountry() && !isServiceRunning(OpenVPNService.class)) {
            Country random = pickRandomCountry();
            if (random != null) {
                connectToCountry(random, true, true);
            }
        }
    }

    /**
     * Builds the country picker on top of the drawer layout. The sizes passed to createPopup are
     * 60% × 80% of the screen in landscape and 80% × 70% in portrait.
     */
    private void showCountryPopup() {
        View popupView = createPopup(R.layout.pop_up_choose_country, 0.60f, 0.80f, 0.80f, 0.70f);

        List<String> countryNames = new ArrayList<>();
        // Uses the localized name when localizedNames has one for the country code, else the
        // country's own name.
        for (Country country : countries) {
            String name = localizedNames.get(country.getCode()) != null ? localizedNames.get(country.getCode()) : country.getName();
            countryNames.add(name);
        }

        TextView popupTitle = popupView.findViewById(R.id.popupTitle);
        ConstraintLayout headerPopup = popupView.findViewById(R.id.headerPopup);
        RecyclerView recyclerView = popupView.findViewById(R.id.homeCountryList);
        ImageView cancel = popupView.findViewById(R.id.img_cancel);

        // The adapter receives the same list object, so the position it reports in a click is an
        // index into countries.
        CountryListAdapter mAdapter = new CountryListAdapter(HomeActivity.this, countries);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(HomeActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);

        cancel.setOnClickListener(v -> popupWindow.dismiss());

        // Dismisses the popup before starting ServersListActivity, so the popup does not stay open
        // under the new screen.
        mAdapter.setOnCountryClickListener((country, pos) -> {
            popupWindow.dismiss();
            openServersList(countries.get(pos));
        });

        // bgColor and textColor hold resource ids, not color values; they are resolved through
        // ContextCompat.getColor below.
        int bgColor, textColor;
        if (Prefs.getBoolean("isNightMode")) {
            bgColor = R.color.popUpWindowBgColor;
            headerPopup.setBackgroundColor(ContextCompat.getColor(this, R.color.popUpWindowBgColor));
            textColor = R.color.textColorDark;
        } else {
            bgColor = R.color.colorPrimaryLight;
            headerPopup.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryLight));
            textColor = R.color.colorPrimaryNight;
        }

        popupTitle.setTextColor(ContextCompat.getColor(this, textColor));
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, bgColor));

        // Centered on the drawer layout with no offset; the popup is focusable, so it takes the
        // back key and touch input while it is shown.
        popupWindow.showAtLocation(drawerLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Loads the light animation regardless of theme, starts it, and makes a tap on it run
     * onRandomConnectClick.
     */
    private void startRandomAnimation() {
        randomConnectAnimation.setAnimation(R.raw.home_animation_light);
        randomConnectAnimation.playAnimation();
        randomConnectAnimation.setOnClickListener(this::onRandomConnectClick);
    }

    /**
     * Creates a mapsforge map view inside mapContainer and draws the world outline from a GeoJSON
     * asset. AndroidGraphicFactory must be created before any MapView or bitmap conversion, and
     * that includes the conversions in addCountryMarkers.
     */
    private void initMap() {
        AndroidGraphicFactory.createInstance(getApplication());

        mapView = new MapView(this);
        ((FrameLayout) findViewById(R.id.mapContainer)).addView(mapView);
        // The scale bar and built-in zoom buttons are hidden. Zoom is clamped to levels 2 through
        // 10, and the map starts fully zoomed out at 2.
        mapView.setClickable(true);
        mapView.getMapScaleBar().setVisible(false);
        mapView.setBuiltInZoomControls(false);
        mapView.setZoomLevelMin((byte) 2);
        mapView.setZoomLevelMax((byte) 10);
        mapView.setZoomLevel((byte) 2);

        mapView.getModel().displayModel.setBackgroundColor(ContextCompat.getColor(this, R.color.mapBackground));
        // Stored in a field so addCountryMarkers can add markers after this method returns.
        mapLayers = mapView.getLayerManager().getLayers();

        GeoJsonMapLoader loader = new GeoJsonMapLoader(this, mapLayers);
        loader.load("world_map.geo.json");
    }

    /**
     * Inflates the layout and wraps it in a new PopupWindow sized as a fraction of the screen. It
     * uses x1/y1 in landscape and x2/y2 in portrait. Example: portrait 1080 × 2000 with 0.80 and
     * 0.70 gives 864 × 1400 pixels; the casts truncate any fraction.
     */
    private View createPopup(int layout, float x1, float y1, float x2, float y2) {
        LayoutInflater inflater = (LayoutInflater) this.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(layout, null);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            popupWindow = new PopupWindow(popupView, (int) (screenWidth * x1), (int) (screenHeight * y1));
        } else {
            popupWindow = new PopupWindow(popupView, (int) (screenWidth * x2), (int) (screenHeight * y2));
        }
        // Touches outside do not dismiss the popup; being focusable lets it take key events such
        // as back.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        return popupView;
    }

    // Adds a flag marker and a name label for every server country with known coordinates.
    private void addCountryMarkers(Layers layer) {
        // A TypeToken is needed because Gson cannot see the element type of a generic list at
        // runtime; without it the elements would not become CountryInfo objects.
        Type type = new TypeToken<ArrayList<CountryInfo>>() {
        }.getType();
        Gson gson = new Gson();
        // Re-reads and re-parses the asset on each call and keeps the result in countryInfos.
        countryInfos = gson.fromJson(AssetUtils.readAsset(countriesFile, this), type);

        // Pairs countries and coordinate entries by exact, case-sensitive code match. The nested
        // loop costs countries × entries comparisons. A country with no matching entry gets no
        // marker, and a code listed twice gets two sets of markers.
        for (Country country : countries) {
            for (CountryInfo countryInfo : countryInfos) {
                if (country.getCode().equals(countryInfo.getCode())) {
                    final LatLong latLong = new LatLong(countryInfo.getLatitude(), countryInfo.getLongitude());

                    // The flag is looked up by resource name at runtime. getIdentifier returns 0
                    // for a name with no drawable, and ContextCompat.getDrawable then throws for
                    // that id, so every server country's flag name must map to an existing
                    // drawable.
                    Bitmap drawable = AndroidGraphicFactory.convertToBitmap(ContextCompat
                            .getDrawable(this, getResources().getIdentifier(
                                    FlagResourceUtil.getFlagResourceName(country.getFlagName()), "drawable", getPackageName())));

                    // The flag is centered on the country's coordinates (offsets 0, 0), and the
                    // Country is kept on the marker so a tap can open that country's servers.
                    CountryMarker marker = new CountryMarker(latLong, drawable, 0, 0, country) {
                        @Override
                        public boolean onTap(LatLong geoPoint, Point viewPosition, Point tapPoint) {
                            // Consumes the tap only when it lands on this marker's bitmap.
                            // Returning false lets the tap fall through to other layers.
                            if (isTapInside(viewPosition, tapPoint)) {
                                HomeActivity.this.openServersList(getCountry());
                                return true;
                            }
                            return false;
                        }
                    };
                    layer.add(marker);

                    // The label text prefers the localized name for the code, falling back to the
                    // name from the coordinates asset.
                    String countryName = localizedNames.get(countryInfo.getCode()) != null ? localizedNames.get(countryInfo.getCode()) : countryInfo.getName();

                    Bitmap mapDrawable = AndroidGraphicFactory.convertToBitmap(
                            new BitmapDrawable(getResources(), TextBitmapUtil.createTextBitmap(countryName,
                                    20f, ContextCompat.getColor(this, R.color.mapNameCountry)))
                    );
                    // The name label sits at the same coordinates, pushed down by half the flag
                    // height so it appears below the flag. Example: a 40-pixel flag gives a
                    // 20-pixel offset.
                    Marker countryNameMarker = new Marker(latLong, mapDrawable, 0, drawable.getHeight() / 2);
                    layer.add(countryNameMarker);
                }
            }
        }
    }

    /**
     * Sends the user to RewardActivity when no reward time is left (zero or less) and the no-ads
     * purchase is absent. Otherwise it connects to a random country, or shows a toast when none is
     * available.
     */
    private void onRandomConnectClick(View view) {
        if (RewardUtils.getRemainingRewardTime() <= 0 && !RewardUtils.isNoAdsPurchased()) {
            startActivity(new Intent(this, RewardActivity.class));
            return;
        }

        Country random = pickRandomCountry();
        if (random != null) {
            connectToCountry(random, true, true);
        } else {
            // The error string is formatted with the random country name from CountryUtils.
            Toast.makeText(this, "" + String.format(getResources().getString(R.string.error_random_country), CountryUtils.getRandomCountryName()), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the loader and finishes this activity, so a later home screen is built anew with the
     * reloaded country list.
     */
    private void onRefreshServersClick(View view) {
        AnalyticsLogger.getInstance().logEvent("ServerLoaderScreen", "HomeActivity");
        startActivity(new Intent(getApplicationContext(), LoaderActivity.class));
        finish();
    }

    private void onDrawerButtonClick(View view) {
        AnalyticsLogger.getInstance().logEvent("NavDrawerButtonClicked", "HomeActivity");
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Opens RewardActivity; this is the click handler of rewardHomeImage.
     */
    private void onRewardClick(View view) {
        startActivity(new Intent(getApplicationContext(), RewardActivity.class));
    }

    /**
     * finishAffinity closes this activity and every activity below it in the task with the same
     * affinity, which leaves the app.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        finishAffinity();
    }

    /**
     * Passes the country code, not the Country object, along with "from" = "home" so
     * ServersListActivity can tell where it was opened from.
     */
    private void openServersList(Country country) {
        Intent intent = new Intent(getApplicationContext(), ServersListActivity.class);
        intent.putExtra("country", country.getCode());
        intent.putExtra("from", "home");
        startActivity(intent);
    }

    @SuppressLint("InflateParams")
    private void createExitDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(R.layout.dialog_exit, null);

        FrameLayout exitDialogAd = dialogLayout.findViewById(R.id.ad_Frame);
        if (exitDialogAd != null) {
            AdManager.getInstance().loadAdaptiveBanner(this, exitDialogAd);
        }

        TextView exitTitle = dialogLayout.findViewById(R.id.exitTitle);
        int textColor;
        // Picks the title color by the saved night-mode flag: the dark-theme text color at night,
        // the light one by day.
        if (Prefs.getBoolean("isNightMode")) {
            textColor = R.color.textColorDark;
        } else {
            textColor = R.color.textColorLight;
        }
        exitTitle.setTextColor(ContextCompat.getColor(this, textColor));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        exitDialog = builder.create();

        exitDialog.setView(dialogLayout);

        // The empty listener still closes the dialog, because AlertDialog buttons dismiss it after
        // their listener runs.
        exitDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getText(android.R.string.cancel), (dialog, which) -> {
        });

        // Yes ends the app through onExitConfirmed.
        exitDialog.setButton(AlertDialog.BUTTON_POSITIVE, getText(android.R.string.yes), (dialog, which) -> onExitConfirmed(dialog, which));
    }

    /**
     * Only saves the preference; the listener on darkModeSwitch applies the mode right after
     * calling this.
     */
    private void setNightMode(boolean isEnabled) {
        Prefs.putBoolean("isNightMode", isEnabled);
    }

    /**
     * Styles the buttons after show(), because AlertDialog creates its button views only when it
     * is built for display. setTransformationMethod(null) removes the default all-caps text
     * transformation.
     */
    private void showExitDialog() {
        if (exitDialog != null) {
            exitDialog.show();
            exitDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(this, R.color.black));
            exitDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTransformationMethod(null);
            exitDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray));
            exitDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTransformationMethod(null);
            exitDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.black));
            exitDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTransformationMethod(null);
        }
    }

    private void setElapsedTime(long time) {
        // The remaining reward time is formatted by RewardUtils.formatTime.
        elapsedTimeText.setText(RewardUtils.formatTime(time));
    }

    /**
     * Sets the reward counter and icon from the reward state. Not watched gives "1" with the
     * with-ad icon; active gives "0" with the no-ad icon. The active check runs second, so it wins
     * when both hold. When neither holds, the text and icon set earlier are kept.
     */
    private void updateRewardAds() {
        if (!RewardUtils.isRewardAdWatched()) {
            totalAdsText.setText("1");
            rewardHomeImage.setImageResource(R.drawable.ic_reward_with_ad);
        }
        if (RewardUtils.isRewardAdActive()) {
            totalAdsText.setText("0");
            rewardHomeImage.setImageResource(R.drawable.ic_reward_no_ad);
        }
    }

    /**
     * One no-ads purchase flag shows or hides the reward row, the reward notice and the premium
     * entry together.
     */
    private void updateRewardVisibility() {
        int visibility = RewardUtils.isNoAdsPurchased() ? View.GONE : View.VISIBLE;

        rewardAdLayout.setVisibility(visibility);
        rewardNotifyLayout.setVisibility(visibility);
        premiumLayout.setVisibility(visibility);
    }

    /**
     * Toggles the dark-mode switch; that fires its change listener, which saves the preference and
     * applies the mode.
     */
    public void DarkMode(View view) {
        darkModeSwitch.performClick();
    }

    /**
     * Opens the saved-servers list and closes the drawer behind it.
     */
    public void FavouriteServers(View view) {
        startActivity(new Intent(this, BookmarkServerListActivity.class));
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Tries the store app first through a market: link, and opens the web store page in a browser
     * if no activity handles that link.
     */
    public void MoreApp(View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=DEVELOPER_ID")));
        }
        catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
        }
    }

    public void Premium(View view) {
        startActivity(new Intent(this, LatestPremiumActivity.class));
        drawerLayout.closeDrawer(GravityCompat.START);

    }

    public void Privacy(View view) {
        RewardUtils.openPrivacyPolicy(this);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Opens this package's store page. It uses the market: scheme first and falls back to the
     * https page when no store app can take the intent.
     */
    public void RateUs(View view) {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        }
        catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void Settings(View view) {
        startActivity(new Intent(this, MyPreferencesActivity.class));
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Sends the share_text string as plain text to whichever app the user picks.
     */
    public void ShareApp(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Syncs the switch and the app-wide night mode with the saved flag. onCreate calls it before
     * the switch listener is attached, so setChecked here does not write the preference back.
     */
    public void applyNightModeSwitch() {
        if (Prefs.getBoolean("isNightMode")) {
            darkModeSwitch.setChecked(true);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            darkModeSwitch.setChecked(false);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * Walks the running-service list and compares class names. It returns true on the first match
     * and false when the list has none.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void closeNav(View v) {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusTime(ConnectionStatusEvent event) {
        setElapsedTime(RewardUtils.getRemainingRewardTime());
        if (event.isConnected()) {
            if (isServiceRunning(OpenVPNService.class)) {
                connectionStatusLayout.setVisibility(View.VISIBLE);
                randomConnectAnimation.setVisibility(View.GONE);
            } else {
                connectionStatusLayout.setVisibility(View.GONE);
                randomConnectAnimation.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the open drawer first; only with the drawer closed does it show the exit
        // dialog.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            AnalyticsLogger.getInstance().logEvent("ShowingExitDialog", "HomeActivity");
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AnalyticsLogger.getInstance().logEvent("HomeScreenOpened", "HomeActivity");
        // Any "from" extra, whatever its value, opens ServerActivity on top with "ad" set to true.
        if (getIntent().hasExtra("from")) {
            Intent intent = new Intent(this, ServerActivity.class);
            intent.putExtra("ad", true);
            startActivity(intent);
        }
        mainLayout = findViewById(R.id.mainHome);
        premiumImage = findViewById(R.id.iv_navPremium);
        settingsImage = findViewById(R.id.iv_navSettings);
        likeImage = findViewById(R.id.iv_navLike);
        policyImage = findViewById(R.id.iv_navPolicy);
        darkModeImage = findViewById(R.id.iv_navDarkMode);
        rateImage = findViewById(R.id.iv_navRateus);
        shareImage = findViewById(R.id.iv_navShare);
        moreAppsImage = findViewById(R.id.iv_navMoreApps);
        closeNavImage = findViewById(R.id.closeNav);
        titleImage = findViewById(R.id.iv_title);
        titleText = findViewById(R.id.hometitle);
        noteText = findViewById(R.id.tvNoteHome);
        rewardHomeImage = findViewById(R.id.reward_home);
        serverImage = findViewById(R.id.iv_server);
        refreshGlobeImage = findViewById(R.id.iv_refreshGlobe);
        darkModeSwitch = findViewById(R.id.enableDarkMode);
        premiumText = findViewById(R.id.tvPremium);
        settingsText = findViewById(R.id.tvSettings);
        favServerText = findViewById(R.id.tv_favServer);
        policyText = findViewById(R.id.tv_policy);
        darkModeText = findViewById(R.id.switch_dark);
        rateText = findViewById(R.id.tvRate);
        shareText = findViewById(R.id.tv_share);
        moreAppsText = findViewById(R.id.tvmoreApps);
        titleNavText = findViewById(R.id.tv_titleNav);
        connectionStatusLayout = findViewById(R.id.cont_connectionStatus);
        refreshServersText = findViewById(R.id.tv_refreshServers);
        watchAdText = findViewById(R.id.txt_watchAd);
        serverListText = findViewById(R.id.tv_serverList);
        rewardNotifyLayout = findViewById(R.id.cont_rewardAdNotification);
        totalAdsText = findViewById(R.id.tv_totalAds);
        rewardAdLayout = findViewById(R.id.cont_rewardAd);
        premiumLayout = findViewById(R.id.mypremium);
        // Runs before the dark-mode listener is attached below, so restoring the saved state does
        // not trigger a save.
        applyNightModeSwitch();
        // Sets up the reward timestamp if none is stored yet, before any reward time is read in
        // onResume.
        RewardUtils.initTimestampIfMissing();
        randomConnectAnimation = findViewById(R.id.homeBtnRandomConnection);
        elapsedTimeText = findViewById(R.id.tvServiceElapsedTime);
        addTimeLayout = findViewById(R.id.cont_addTime);
        addTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RewardActivity.class));
            }
        });
        // An exact zero of remaining time opens RewardActivity; any other value opens
        // ServerActivity.
        connectionStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RewardUtils.getRemainingRewardTime() == 0) {
                    startActivity(new Intent(getApplicationContext(), RewardActivity.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), ServerActivity.class));
                }
            }
        });
        serverListLayout = findViewById(R.id.cont_serverList);
        serverListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.getInstance().logEvent("ChooseCountryPopup", "HomeActivity");
                showCountryPopup();
            }
        });
        refreshServersLayout = findViewById(R.id.refreshServersList_cont);
        refreshServersLayout.setOnClickListener(this::onRefreshServersClick);
        drawerLayout = findViewById(R.id.drawer);
        // Must be assigned before addCountryMarkers and before any popup is opened, because both
        // iterate this list.
        countries = appData.getCountries();
        navigationView = findViewById(R.id.navmenu);
        adFrame = findViewById(R.id.home_Ad);
        drawerButton = findViewById(R.id.drawer_button);
        drawerButton.setOnClickListener(this::onDrawerButtonClick);
        // initMap must come first: it creates the graphic factory and sets mapLayers, which
        // addCountryMarkers uses.
        initMap();
        addCountryMarkers(mapLayers);
        createExitDialog();
        // Saves the choice and applies it app-wide. This listener also runs when DarkMode calls
        // performClick on the switch.
        darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int defaultNightMode;
                if (isChecked) {
                    defaultNightMode = AppCompatDelegate.MODE_NIGHT_YES;
                    HomeActivity.this.setNightMode(true);
                } else {
                    defaultNightMode = AppCompatDelegate.MODE_NIGHT_NO;
                    HomeActivity.this.setNightMode(false);
                }
                AppCompatDelegate.setDefaultNightMode(defaultNightMode);
            }
        });
        rewardHomeImage.setOnClickListener(this::onRewardClick);

        // Hides the reward icon and row when the "no_ads" preference is set. onResume then sets
        // rewardAdLayout's visibility again through updateRewardVisibility.
        int navRewardVisibility = AppPreferences.getInstance(App.getAppContext()).getBoolean("no_ads") ? View.GONE : View.VISIBLE;

        rewardHomeImage.setVisibility(navRewardVisibility);
        rewardAdLayout.setVisibility(navRewardVisibility);

        // Preloads a rewarded ad with no callback.
        AdManager.getInstance().loadRewardedAd(this, null);
        // Auto-connect runs after the map and dialog are built, and before the random-connect
        // animation is started.
        autoConnect();
        startRandomAnimation();
    }

    @Override
    protected void onDestroy() {
        // The map view's layers and resources are released, then the shared bitmap cache is
        // cleared, before the activity is torn down.
        mapView.destroyAll();
        AndroidGraphicFactory.clearResourceMemoryCache();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, String[] perms, int[] grants) {
        super.onRequestPermissionsResult(reqCode, perms, grants);
        // Logs only the first permission, and only when it was granted; a denial does nothing
        // here.
        if (grants.length > 0 && grants[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("Permit", "Permission: " + perms[0] + "was " + grants[0]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The reward visibility and timer are refreshed on every return to the screen, since
        // another screen may have changed the purchase or the time left.
        updateRewardVisibility();
        setElapsedTime(RewardUtils.getRemainingRewardTime());

        // The status row and the random-connect animation are mutually exclusive, chosen by
        // whether the VPN service is running.
        if (isServiceRunning(OpenVPNService.class)) {
            connectionStatusLayout.setVisibility(View.VISIBLE);
            randomConnectAnimation.setVisibility(View.GONE);
        } else {
            connectionStatusLayout.setVisibility(View.GONE);
            randomConnectAnimation.setVisibility(View.VISIBLE);
        }

        // Reapplies all themed colors and icons from the saved flag, so a change made in another
        // screen shows when the user returns.
        if (Prefs.getBoolean("isNightMode")) {
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryNight));
            titleText.setTextColor(ContextCompat.getColor(this, R.color.textColorDark));
            noteText.setTextColor(ContextCompat.getColor(this, R.color.textNoteDark));
            serverListLayout.setBackgroundResource(R.drawable.round_corner_dark);
            drawerButton.setImageResource(R.drawable.ic_menu_dark);
            rewardHomeImage.setImageResource(R.drawable.ic_reward_no_ad);
            rewardHomeImage.setImageResource(R.drawable.ic_reward_with_ad);
            serverImage.setImageResource(R.drawable.ic_globe_dark);
            titleImage.setImageResource(R.drawable.title_dark);
            refreshServersLayout.setBackgroundResource(R.drawable.refresh_bg_dark);

            premiumText.setTextColor(ContextCompat.getColor(this, R.color.textColorDark));
            settingsText.setTextColor(ContextCompat.getColor(this, R.color.textColorDark));
            favServerText.setTextColor(ContextCompat.getColor(this, R.color.textColorDark));
            policyText.setTextColor(ContextCompat.getColor(this, R.color.textColorDark));
            darkModeText.setTextColor(ContextCompat.getColor(this, R.color.textColorDark));
            rateText.setTextColor(ContextCompat.getColor(this, R.color.textColorDark));
            shareText.setTextColor(ContextCompat.getColor(this, R.color.textColorDark));
            moreAppsText.setTextColor(ContextCompat.getColor(this, R.color.textColorDark));
            titleNavText.setTextColor(ContextCompat.getColor(this, R.color.textColorDark));
            premiumImage.setImageResource(R.drawable.ic_premium_dark);
            settingsImage.setImageResource(R.drawable.ic_settings_dark);
            likeImage.setImageResource(R.drawable.ic_heart_dark);
            policyImage.setImageResource(R.drawable.ic_lock_dark);
            darkModeImage.setImageResource(R.drawable.ic_dark_mode_dark);
            rateImage.setImageResource(R.drawable.ic_rate_us_dark);
            shareImage.setImageResource(R.drawable.ic_tell_friends_dark);
            moreAppsImage.setImageResource(R.drawable.ic_more_apps_dark);
            navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryNight));

            refreshServersText.setTextColor(ContextCompat.getColor(this, R.color.textColorDark));
            watchAdText.setTextColor(ContextCompat.getColor(this, R.color.textColorDark));
            refreshGlobeImage.setImageResource(R.drawable.ic_refresh_server_dark);
            rewardAdLayout.setBackgroundResource(R.drawable.reward_connection_bg_night);
            serverListText.setTextColor(ContextCompat.getColor(this, R.color.textColorDark));
            rewardNotifyLayout.setBackgroundResource(R.drawable.reward_ad_notify_bg_night);
            totalAdsText.setTextColor(ContextCompat.getColor(this, R.color.textColorLight));

            // A native ad is reloaded on every resume, using the dark ad layout here.
            AdManager.getInstance().loadNativeAd(adFrame, getLayoutInflater(), R.layout.native_ad_layout_dark);
        } else {
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryLight));
            titleText.setTextColor(ContextCompat.getColor(this, R.color.textColorLight));
            noteText.setTextColor(ContextCompat.getColor(this, R.color.textColorLight));
            serverListLayout.setBackgroundResource(R.drawable.round_corner);
            rewardAdLayout.setBackgroundResource(R.drawable.reward_ad_connection_time_bg);
            drawerButton.setImageResource(R.drawable.ic_menu);
            rewardHomeImage.setImageResource(R.drawable.ic_reward_no_ad);
            rewardHomeImage.setImageResource(R.drawable.ic_reward_with_ad);
            serverImage.setImageResource(R.drawable.ic_globe);
            titleImage.setImageResource(R.drawable.title);
            refreshServersLayout.setBackgroundResource(R.drawable.refresh_bg);

            premiumText.setTextColor(ContextCompat.getColor(this, R.color.textColorLight));
            settingsText.setTextColor(ContextCompat.getColor(this, R.color.textColorLight));
            favServerText.setTextColor(ContextCompat.getColor(this, R.color.textColorLight));
            policyText.setTextColor(ContextCompat.getColor(this, R.color.textColorLight));
            darkModeText.setTextColor(ContextCompat.getColor(this, R.color.textColorLight));
            rateText.setTextColor(ContextCompat.getColor(this, R.color.textColorLight));
            shareText.setTextColor(ContextCompat.getColor(this, R.color.textColorLight));
            moreAppsText.setTextColor(ContextCompat.getColor(this, R.color.textColorLight));
            titleNavText.setTextColor(ContextCompat.getColor(this, R.color.textColorLight));
            premiumImage.setImageResource(R.drawable.ic_premium);
            settingsImage.setImageResource(R.drawable.ic_settings);
            likeImage.setImageResource(R.drawable.ic_heart2);
            policyImage.setImageResource(R.drawable.ic_lock3);
            darkModeImage.setImageResource(R.drawable.ic_dark_mode);
            rateImage.setImageResource(R.drawable.ic_rate_us);
            shareImage.setImageResource(R.drawable.ic_tell_friends);
            moreAppsImage.setImageResource(R.drawable.ic_more_apps);
            navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryLight));

            refreshServersText.setTextColor(ContextCompat.getColor(this, R.color.textColorLight));
            watchAdText.setTextColor(ContextCompat.getColor(this, R.color.textColorLight));
            refreshGlobeImage.setImageResource(R.drawable.ic_refresh_server);
            serverListText.setTextColor(ContextCompat.getColor(this, R.color.textColorLight));
            rewardNotifyLayout.setBackgroundResource(R.drawable.reward_ad_notify_bg);
            totalAdsText.setTextColor(ContextCompat.getColor(this, R.color.textColorDark));

            // The light counterpart: a native ad is reloaded on every resume with the light ad
            // layout.
            AdManager.getInstance().loadNativeAd(adFrame, getLayoutInflater(), R.layout.native_ad_layout);
        }
        // After the theme, which sets the reward icon too, so the reward state decides it.
        updateRewardAds();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so events posted while the screen is stopped do not touch
        // its views. EventBus throws if the same object registers twice, so the registration must
        // stay paired with the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
