/*
 * Tests the billing data source's rules by calling its callbacks directly and reading its private
 * fields and methods by reflection. setUp builds a plain activity and obtains the singleton, and
 * the purchases the test BillingClient returns are set with setPurchasesForTest and cleared after
 * each test. Purchase states follow the billing library's codes: the tests expect 1 to give
 * PURCHASED and 2 to give PENDING. BillingResult codes are likewise the library's: 0 OK, 2 service
 * unavailable, 6 error. Outcomes are read from sku state LiveData, purchasedSkus, the no_ads
 * preference, the ad manager flag, toasts and log lines.
 */
package com.syvonia.vpnapp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.Billing.BillingDataSource;
import com.syvonia.vpnapp.Billing.BillingFlowController;
import com.syvonia.vpnapp.Billing.BillingViewModel;
import com.syvonia.vpnapp.ads.AdManager;
import com.syvonia.vpnapp.prefs.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BillingRulesTest extends AppTestBase {
    /**
     * Log tag under which the data source writes; the upgrade test counts its messages.
     */
    private static final String TAG = "TrivialDrive:BillingDataSource";
    private Activity activity;
    private BillingDataSource ds;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get(); // setup and first queries answered
        ds = BillingDataSource.getInstance(app(), null);
    }

    @After
    public void clearPurchases() {
        BillingClient.setPurchasesForTest(null);
    }

    /**
     * Reads a private field of the data source under test.
     */
    private Object get(String name) throws Exception {
        return field(ds, BillingDataSource.class, name);
    }

    /**
     * Invokes every declared method with this name, overloads included, with the same arguments,
     * so each such method must accept them or invoke throws; it then idles so posted work runs.
     */
    private void call(String name, Object... args) throws Exception {
        for (Method m : BillingDataSource.class.getDeclaredMethods())
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(ds, args);
            }
        idle();
    }

    /**
     * String.valueOf turns an unset state into "null" rather than throwing; an sku missing from
     * the map throws a NullPointerException.
     */
    private String state(String sku) throws Exception {
        return String.valueOf(((Map<String, LiveData<?>>) get("skuStates")).get(sku).getValue());
    }

    /**
     * A single-sku purchase whose token is built from the sku, e.g. "token-item_1m", with an empty
     * JSON body and a fixed signature.
     */
    private static Purchase purchase(String sku, int state) {
        return new Purchase(Collections.singletonList(sku), state, false, "token-" + sku, "{}", "sig");
    }

    /**
     * Sets the owned purchases, asks the data source to refresh and idles so the query's callbacks
     * land before the assertions.
     */
    private void query(Purchase... owned) {
        BillingClient.setPurchasesForTest(Arrays.asList(owned));
        ds.refreshPurchases();
        idle();
    }

    /**
     * Turns on both the stored preference and the ad manager flag, so a test can see the billing
     * code turn them off.
     */
    private static void noAds(boolean on) {
        AppPreferences.getInstance(app()).putBoolean("no_ads", on);
        AdManager.getInstance().setNoAds(on);
    }

    @Test
    public void reconnectDelayDoublesToFifteenMinutesAndResetsAfterGoodSetup() throws Exception {
        // Trace of the delay: a failed setup sets it to 2000 ms and one disconnect doubles it to
        // 4000; further doublings pass 900,000 ms (15 minutes) on the eighth, so nine more calls
        // end at the cap.
        ds.onBillingSetupFinished(new BillingResult(2, "unavailable"));
        assertEquals(2000L, get("retryDelay"));
        ds.onBillingServiceDisconnected();
        assertEquals(4000L, get("retryDelay"));
        for (int i = 0; i < 9; i++) ds.onBillingServiceDisconnected();
        assertEquals(TimeUnit.MINUTES.toMillis(15), get("retryDelay"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the first retry: the store answers OK
        assertEquals(1000L, get("retryDelay"));
    }

    @Test
    public void skuDetailsDropUnknownSkusAndRequeryWhenStale() throws Exception {
        Map<String, MutableLiveData<SkuDetails>> details = (Map) get("skuDetailsStates");
        // A response naming only an unknown sku leaves the map at its three known skus.
        ds.onSkuDetailsResponse(new BillingResult(0, ""), Collections.singletonList(new SkuDetails("item_other", "subs")));
        idle();
        assertEquals(3, details.size());
        // Clearing item_1m and observing it again within the freshness window starts no requery,
        // so the value stays null.
        details.get("item_1m").setValue(null);
        details.get("item_1m").observeForever(d -> { });
        idle();
        assertNull(details.get("item_1m").getValue());
        // Advancing past four hours (14,400,000 ms plus one) makes the next observer requery,
        // stamping lastSkuRefresh with the current elapsedRealtime and refilling item_1m.
        ShadowLooper.idleMainLooper(4 * 60 * 60 * 1000 + 1, TimeUnit.MILLISECONDS);
        details.get("item_6m").observeForever(d -> { });
        idle();
        assertEquals(SystemClock.elapsedRealtime(), get("lastSkuRefresh"));
        assertEquals("item_1m", details.get("item_1m").getValue().getSku());
        // With item_1year's details cleared, launching its flow shows a toast instead of starting
        // a purchase.
        details.get("item_1year").setValue(null);
        ds.launchBillingFlow(activity, "item_1year");
        assertEquals("Item details not found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshIfStaleSkipsOnTheStoredDay() {
        noAds(true);
        ds.refreshIfStale(); // the first query stored today
        idle();
        assertTrue(Prefs.getBoolean("no_ads"));
        // Moving the stored timestamp back one day makes the next call query again; with no owned
        // purchases it clears no_ads.
        Prefs.putString("timestamp", String.valueOf(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)));
        ds.refreshIfStale();
        idle();
        assertFalse(Prefs.getBoolean("no_ads"));
    }

    @Test
    public void purchaseQuerySetsStatesAndNoAdsByTheVerifiedResult() throws Exception {
        noAds(true);
        // Two pending purchases and one in state 0 give PENDING, UNPURCHASED, PENDING; with
        // nothing purchased, both the preference and the manager flag are cleared.
        query(purchase("item_1m", 2), purchase("item_6m", 0), purchase("item_1year", 2));
        assertEquals("SKU_STATE_PENDING", state("item_1m"));
        assertEquals("SKU_STATE_UNPURCHASED", state("item_6m"));
        assertEquals("SKU_STATE_PENDING", state("item_1year"));
        assertFalse(Prefs.getBoolean("no_ads"));
        assertFalse(AdManager.getInstance().noAds);
        // A later query without item_1year resets it to UNPURCHASED, so states follow the latest
        // result rather than accumulating.
        query(purchase("item_1m", 2));
        assertEquals("SKU_STATE_UNPURCHASED", state("item_1year"));
        call("updateSkuStates", purchase("item_6m", 1));
        assertEquals("SKU_STATE_PURCHASED", state("item_6m"));
    }

    @Test
    public void unverifiedPurchaseGetsNoStateAcknowledgementOrEntitlement() throws Exception {
        // After item_1year has been seen pending, a query returning it in state 1 with an empty
        // body and fixed signature still leaves it PENDING.
        query(purchase("item_1year", 2));
        Purchase bought = purchase("item_1year", 1);
        query(bought);
        assertEquals("SKU_STATE_PENDING", state("item_1year"));
        // Delivering the same purchase as an update leaves purchasedSkus unset and grants no
        // ad-free entitlement.
        ds.onPurchasesUpdated(new BillingResult(0, ""), Collections.singletonList(bought));
        idle();
        assertNull(ds.getPurchasedSkus().getValue());
        assertFalse(Prefs.getBoolean("no_ads"));
        assertFalse(AdManager.getInstance().noAds);
    }

    @Test
    public void acknowledgementEmitsSkusAndLongSubscriptionsRefreshWithMessage() throws Exception {
        // messageLive is private to the flow controller, so it is read by reflection and observed
        // forever to keep it active.
        MutableLiveData<Integer> message = (MutableLiveData<Integer>) field(
                App.getInstance().components.billingFlow, BillingFlowController.class, "messageLive");
        message.observeForever(m -> { });
        noAds(true);
        // An acknowledgement result of 6 emits no purchased skus.
        call("acknowledgePurchase", purchase("item_6m", 1), new BillingResult(6, "error"));
        assertNull(ds.getPurchasedSkus().getValue());
        // An OK acknowledgement of item_1m marks it acknowledged and emits it as the only
        // purchased sku, posts no message and keeps no_ads on.
        call("acknowledgePurchase", purchase("item_1m", 1), new BillingResult(0, ""));
        assertEquals("SKU_STATE_PURCHASED_AND_ACKNOWLEDGED", state("item_1m"));
        assertEquals(Collections.singletonList("item_1m"), ds.getPurchasedSkus().getValue());
        assertNull(message.getValue());
        assertTrue(Prefs.getBoolean("no_ads"));
        // The two longer subscriptions differ: each OK acknowledgement posts message_subscribed
        // and starts a refresh, which clears no_ads with no owned purchases set.
        for (String sku : new String[]{"item_6m", "item_1year"}) {
            message.setValue(null);
            noAds(true);
            call("acknowledgePurchase", purchase(sku, 1), new BillingResult(0, ""));
            assertEquals(Integer.valueOf(R.string.message_subscribed), message.getValue());
            assertFalse(Prefs.getBoolean("no_ads")); // refreshed
        }
    }

    @Test
    public void upgradeLaunchesPlainWithNoneOwnedReplacesOneAndStopsAtTwo() {
        List<List<Purchase>> owned = Arrays.asList(Collections.emptyList(),
                Arrays.asList(purchase("item_1m", 1)), Arrays.asList(purchase("item_1m", 1), purchase("item_6m", 1)));
        // Expected launch counts per round: none owned and one owned each launch once, two owned
        // launches nothing.
        long[] launches = {1, 1, 0};
        for (int i = 0; i < 3; i++) {
            BillingClient.setPurchasesForTest(owned.get(i));
            // Clearing the log per round keeps each count to that round's launch; every launch
            // here ends in an onPurchasesUpdated line starting "User canceled", so those lines
            // count launches.
            ShadowLog.clear();
            ds.launchBillingFlow(activity, "item_1year", "item_1m", "item_6m");
            idle();
            assertEquals(launches[i], ShadowLog.getLogsForTag(TAG).stream()
                    .filter(l -> l.msg.startsWith("onPurchasesUpdated: User canceled")).count());
        }
        assertTrue(ShadowLog.getLogsForTag(TAG).stream().anyMatch(l -> l.msg.contains("Upgrade not possible")));
    }

    @Test
    public void factoryAndMapperRefuseWhatIsNotTheirs() {
        // The factory builds only BillingViewModel and throws IllegalArgumentException for any
        // other class.
        ViewModelProvider.Factory factory =
                new BillingViewModel.BillingViewModelFactory(App.getInstance().components.billingFlow);
        assertTrue(factory.create(BillingViewModel.class) instanceof BillingViewModel);
        assertThrows(IllegalArgumentException.class, () -> factory.create(AndroidViewModel.class));
        // The mapper throws on an untagged root, throws IllegalArgumentException when the tag
        // names a different layout, and returns null for a layout it has no binding for.
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View root = new View(app());
        assertEquals("view must have a tag", assertThrows(RuntimeException.class,
                () -> mapper.getDataBinder(null, root, R.layout.activity_latest_premium)).getMessage());
        root.setTag("layout/activity_reward_0");
        assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, root, R.layout.activity_latest_premium));
        assertNull(mapper.getDataBinder(null, root, R.layout.activity_home));
    }
}
