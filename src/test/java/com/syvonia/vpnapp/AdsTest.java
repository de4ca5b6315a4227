/*
 * Robolectric tests that drive the ad singleton through the started app: interstitial load, show
 * and replacement, banner placement, native ad filling, rewarded callbacks, the two switches that
 * block every loader, and which network transports count. Each test starts from the launcher with
 * startApp, then reaches private AdManager state by reflection. Results are read from the shadow
 * main looper, log lines under fixed tags, and the latest dialog or toast. The base class nulls
 * AdManager's instance field after each test, so no test sees another's ad state.
 */
package com.syvonia.vpnapp;

import static android.net.NetworkCapabilities.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.ads.AdManager;
import com.syvonia.vpnapp.prefs.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdsTest extends AppTestBase {

    /**
     * Reads the private interstitialAd field of the current singleton; the tests treat null as no
     * interstitial loaded or waiting.
     */
    private static Object interstitial() throws Exception {
        return field(AdManager.getInstance(), AdManager.class, "interstitialAd");
    }

    @Test
    public void appStartLoadsInterstitial() throws Exception {
        startApp();
        assertNotNull(interstitial());
    }

    @Test
    public void interstitialShowsWaitingAdOrStartsLoad() throws Exception {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = cm.getActiveNetworkInfo();
        // Starting with no active network keeps the launch from loading an interstitial, which the
        // following assertion confirms.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity home = startApp();
        assertNull(interstitial());
        // Restoring the saved network info lets the next show request start a load instead of
        // finding nothing to do.
        shadowOf(cm).setActiveNetworkInfo(mobile);
        // With nothing waiting, a show request opens no visible dialog; the load it starts
        // completes only once the looper idles.
        AdManager.getInstance().showInterstitial(home, false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertNotNull(interstitial());
        // With an ad waiting and the flag true, a spinner dialog shows first; one second of looper
        // time dismisses it, shows the ad and leaves home finishing.
        AdManager.getInstance().showInterstitial(home, true);
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(spinner.isShowing());
        assertTrue(home.isFinishing() && logged("TAG", "The ad was shown."));
    }

    @Test
    public void interstitialThatFailsToShowIsReplaced() throws Exception {
        Activity home = startApp();
        Object used = interstitial();
        AdManager.getInstance().showInterstitial(home, false);
        // One second of looper time lets the first show run to completion.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Field stored = AdManager.class.getDeclaredField("interstitialAd");
        stored.setAccessible(true);
        // Putting the already-shown ad back makes the next show fail, after which the field must
        // hold a different, non-null ad, so a failed show loads a replacement.
        stored.set(AdManager.getInstance(), used); // e.g. expired: it can't be shown again
        AdManager.getInstance().showInterstitial(home, false);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(logged("TAG", "The ad failed to show."));
        assertNotNull(interstitial());
        assertNotSame(used, interstitial());
    }

    @Test
    public void bannersPutOneAdViewIntoContainer() throws Exception {
        Activity home = startApp();
        AdManager ads = AdManager.getInstance();
        FrameLayout box = new FrameLayout(home);
        // Two loads into the same container still leave one child, so each load replaces what was
        // there rather than appending.
        ads.loadBanner(home, box);
        ads.loadBanner(home, box);
        assertEquals(1, box.getChildCount());
        ads.loadAdaptiveBanner(home, box);
        assertTrue(box.getChildCount() == 1 && box.getChildAt(0) instanceof AdView);
        // Both banner loaders accept a null container; only the adaptive one logs its name under
        // the "testingg" tag.
        ads.loadBanner(home, null);
        assertFalse(logged("testingg", "loadAdaptiveBanner"));
        ads.loadAdaptiveBanner(home, null);
        assertTrue(logged("testingg", "loadAdaptiveBanner"));
    }

    @Test
    public void nativeAdFillsHomeLayout() throws Exception {
        Activity home = startApp();
        // The home screen's native ad is the first child of the home_Ad frame, filled during
        // startApp.
        View ad = ((FrameLayout) home.findViewById(R.id.home_Ad)).getChildAt(0);
        assertEquals("Ad", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Ad - A plain house ad.", ((TextView) ad.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Learn more", ((TextView) ad.findViewById(R.id.ad_call_to_action)).getText().toString());
        // The served ad carries no icon, so its icon view is left INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_app_icon).getVisibility());
        NativeAdView view = (NativeAdView) home.getLayoutInflater().inflate(R.layout.native_ad_layout, null);
        // populateNativeAdView is private, so it is called by reflection on a freshly inflated
        // layout with an ad that has a headline and an icon but no body or call to action.
        Method populate = AdManager.class.getDeclaredMethod("populateNativeAdView", NativeAd.class, NativeAdView.class);
        populate.setAccessible(true);
        populate.invoke(AdManager.getInstance(), new NativeAd("Only", null, null, new ColorDrawable()), view);
        // Each null field hides its view as INVISIBLE, while the non-null icon makes its view
        // VISIBLE.
        assertEquals(View.INVISIBLE, view.getBodyView().getVisibility());
        assertEquals(View.INVISIBLE, view.getCallToActionView().getVisibility());
        assertEquals(View.VISIBLE, view.getIconView().getVisibility());
    }

    @Test
    public void rewardedAdReportsEarnedOrFailedShow() throws Exception {
        Activity home = startApp();
        AdManager ads = AdManager.getInstance();
        assertTrue(ads.isRewardedAdLoaded());
        List<Boolean> results = new ArrayList<>();
        // Two back-to-back shows: the first reports true, the second reports false and leaves the
        // failure toast, as the idled results show.
        ads.showRewardedAd(home, results::add);
        ads.showRewardedAd(home, results::add);
        idle();
        assertEquals(List.of(true, false), results);
        assertEquals("Failed to show fullscreen content.", ShadowToast.getTextOfLatestToast());
        // With noAds set, the callback gets true at once, before any looper idle.
        ads.setNoAds(true);
        ads.showRewardedAd(home, results::add);
        assertEquals(List.of(true, false, true), results);
    }

    @Test
    public void logEventHandsActionAndBundleToFirebase() throws Exception {
        startApp();
        // Opening home logs an event whose name and parameters both come from the activity, and it
        // appears under the "FA" log tag.
        assertTrue(logged("FA", "name=HomeActivity, params={content_type=HomeScreenOpened, action_type=HomeActivity}"));
    }

    /**
     * Runs every loader and one show request against a fresh container, idles so any async load
     * can finish, then checks that no view, rewarded ad or interstitial came of it.
     */
    private static void assertNothingLoads(Activity home) throws Exception {
        AdManager ads = AdManager.getInstance();
        FrameLayout box = new FrameLayout(home);
        ads.loadBanner(home, box);
        ads.loadAdaptiveBanner(home, box);
        ads.loadNativeAd(box, home.getLayoutInflater(), R.layout.native_ad_layout);
        ads.loadRewardedAd(home, null);
        ads.showInterstitial(home, false);
        idle();
        assertEquals(0, box.getChildCount());
        assertFalse(ads.isRewardedAdLoaded());
        assertNull(interstitial());
    }

    @Test
    public void noAdsStopsEveryLoader() throws Exception {
        // The preference is stored before start so the app reads it during launch.
        Prefs.putBoolean("no_ads", true);
        Activity home = startApp();
        assertNothingLoads(home);
        // Either flag alone must block everything: first noAds only, then adsDisabled only, then
        // noAds again.
        AdManager.getInstance().setNoAds(false);
        AdManager.getInstance().setAdsDisabled(true);
        assertNothingLoads(home);
        AdManager.getInstance().setAdsDisabled(false);
        AdManager.getInstance().setNoAds(true);
        assertNothingLoads(home);
    }

    @Test
    public void networkCountsOnlyWifiAndCellular() {
        AdManager ads = AdManager.getInstance();
        // A null context gives false before any network lookup.
        assertFalse(ads.isNetworkAvailable(null));
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        // Each round gives the active network a single transport; wifi and cellular count as
        // available, ethernet does not.
        for (int transport : new int[]{TRANSPORT_WIFI, TRANSPORT_CELLULAR, TRANSPORT_ETHERNET}) {
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(transport);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
            assertEquals(transport != TRANSPORT_ETHERNET, ads.isNetworkAvailable(app()));
        }
    }
}
