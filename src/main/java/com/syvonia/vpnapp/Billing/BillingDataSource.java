/*
 * Singleton that connects to Google Play Billing, keeps a state LiveData and a product-details
 * LiveData for each subscription SKU, and drives the purchase flow. Starting the connection in the
 * constructor leads to onBillingSetupFinished, which fetches subscription details. Unless a stored
 * timestamp falls on the current day, it also queries owned subscriptions, and failed or lost
 * connections retry with a doubling delay. Purchases from the flow arrive in onPurchasesUpdated
 * and those from queries in onSubscriptionsQueried. Both go through processPurchases, which checks
 * signatures, updates SKU states and acknowledges new purchases, while verified purchases also set
 * the no_ads preference and tell AdManager.
 */
package com.syvonia.vpnapp.Billing;

import static java.util.concurrent.TimeUnit.MINUTES;
import static java.util.concurrent.TimeUnit.SECONDS;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.syvonia.vpnapp.AppPreferences;
import com.syvonia.vpnapp.App;
import com.syvonia.vpnapp.ads.AdManager;
import com.syvonia.vpnapp.activity.SplashActivity;
import com.syvonia.vpnapp.prefs.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingDataSource implements LifecycleObserver, PurchasesUpdatedListener,
        BillingClientStateListener, SkuDetailsResponseListener {
    private static final String TAG = "TrivialDrive:" + BillingDataSource.class.getSimpleName();
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile BillingDataSource instance;
    /**
     * Runs reconnect attempts on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> subscriptionSkus;
    private final BillingClient billingClient;
    /**
     * Activity from the latest launchBillingFlow call; onPurchaseSuccess uses it to restart the
     * app at the splash screen.
     */
    private Activity activity;

    private enum SkuState {
        SKU_STATE_UNPURCHASED, SKU_STATE_PENDING, SKU_STATE_PURCHASED, SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    /**
     * One state LiveData per configured subscription SKU, created in initSkuStates. A SKU absent
     * from this map is treated as unknown and only logged.
     */
    private final Map<String, MutableLiveData<SkuState>> skuStates = new HashMap<>();

    /**
     * skuDetailsStates holds sku details for supported sku. This information will be
     * fetched from Google Play.
     */
    private final Map<String, MutableLiveData<SkuDetails>> skuDetailsStates = new HashMap<>();

    private final Set<Purchase> purchases = new HashSet<>();

    /**
     * Emits the SKUs of a purchase after its acknowledgement succeeds; BillingFlowController adds
     * it as a source.
     */
    private final MediatorLiveEvent<List<String>> purchasedSkus = new MediatorLiveEvent<>();
    private final MediatorLiveEvent<List<String>> ownedSkus = new MediatorLiveEvent<>();

    /**
     * Starts false. It turns true when a billing flow launches with an OK response and false after
     * any purchase update that is not an OK with a non-null list.
     */
    private final MutableLiveData<Boolean> subscriptionStatus = new MutableLiveData<>();

    /**
     * Set on successful setup and cleared on disconnect.
     */
    private boolean connected = false;
    /**
     * Reconnect delay in milliseconds: reset to 1000 on successful setup and doubled after each
     * scheduled retry, up to 15 minutes.
     */
    private long retryDelay = 1000L;
    /**
     * Starts four hours in the past, so the first active observer of a details LiveData finds the
     * data stale and triggers a fetch.
     */
    private long lastSkuRefresh = -SECONDS.toMillis(4 * 60 * 60);

    /**
     * Target of the delayed post in scheduleReconnect. The outcome comes back in
     * onBillingSetupFinished or onBillingServiceDisconnected.
     */
    private void retryConnection() {
        billingClient.startConnection(BillingDataSource.this);
    }

    /**
     * Called by the Billing Library when new purchases are detected.
     */
    @Override
    public void onPurchasesUpdated(BillingResult
                          billingResult,
                          List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        switch (responseCode) {
            case 0: // OK
                if (purchases != null) {
                    // The check for a verified purchased item runs before processPurchases.
                    // onPurchaseSuccess then stores no_ads, disables ads and restarts the task at
                    // SplashActivity. Passing null as the expected list means no SKU is marked
                    // unpurchased from this path.
                    if (hasVerifiedPurchase(purchases))
                        onPurchaseSuccess();
                    processPurchases(purchases, null);
                    return;
                } else
                    Log.d(TAG, "Null Purchase List Returned from OK response!");
                break;
            case 1: // user canceled
                Log.d(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            case 7: // item already owned
                Log.d(TAG, "onPurchasesUpdated: The user already owns this item");
                break;
            case 5: // developer error
                Log.d(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            default:
                Log.d(TAG, "BillingResult [" + billingResult.getResponseCode() + "]: " + billingResult.getDebugMessage());
        }
        // Reached by every response except an OK with a non-null list, including cancel,
        // already-owned and developer error.
        subscriptionStatus.postValue(false);
    }

    /**
     * Called by the Billing Library when the connection to Google Play has been established.
     */
    @Override
    public void onBillingSetupFinished(BillingResult
                              billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " "
                + debugMessage);
        // On success the delay resets and both the details fetch and the purchase refresh start;
        // any other code schedules another attempt.
        if (responseCode == 0) {
            retryDelay = 1000L;
            connected = true;
            fetchSkuDetails();
            refreshIfStale();
        } else
            scheduleReconnect();
    }

    /**
     * Queries subscription details only when at least one SKU is configured; the answer arrives in
     * onSkuDetailsResponse.
     */
    private void fetchSkuDetails() {
        if (subscriptionSkus != null && !subscriptionSkus.isEmpty()) {
            billingClient.querySkuDetailsAsync(
                    SkuDetailsParams.newBuilder()
                            .setType("subs")
                            .setSkusList(subscriptionSkus)
                            .build(),
                    BillingDataSource.this
            );
        }
    }

    /**
     * Called by the Billing Library when the Billing Client has been disconnected from Google Play.
     */
    @Override
    public void onBillingServiceDisconnected() {
        connected = false;
        scheduleReconnect();
    }

    private void scheduleReconnect() {
        // Example: repeated failures wait 1 s, 2 s, 4 s and so on up to 512 s. The next doubling
        // gives 1024000 ms, which min caps at 900000 ms (15 minutes), and every later wait stays
        // there.
        mainHandler.postDelayed(this::retryConnection, retryDelay);
        retryDelay = Math.min(retryDelay * 2,
                MINUTES.toMillis(15));
    }

    /**
     * Called by the Billing Library when SkuDetails are fetched.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult
                                                           billingResult, List<SkuDetails> skuDetailsList) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case 0: // OK
                Log.d(TAG, "onSkuDetailsResponse: " + responseCode + " "
                        + debugMessage);
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    Log.e(TAG, "onSkuDetailsResponse: " +
                            "Found null or empty SkuDetails. " +
                            "Check to see if the SKUs you requested are correctly published " +
                            "in the Google Play Console."
                    );
                } else {
                    // Posts each returned detail to the LiveData of its SKU. Details for SKUs that
                    // initSkuStates never set up are only logged.
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.getSku();
                        MutableLiveData<SkuDetails> skuDetailsState = skuDetailsStates.get(sku);
                        if (null != skuDetailsState) {
                            skuDetailsState.postValue(skuDetails);
                        } else
                            Log.e(TAG, "Unknown sku: " + sku);
                    }
                }
                break;
            case 1: // user canceled
                Log.d(TAG, "onSkuDetailsResponse: " + responseCode + " "
                        + debugMessage);
                break;
            case 4: // item unavailable
            case -1: // service disconnected
            case 2: // service unavailable
            case 3: // billing unavailable
            case 6: // error
            case 5: // developer error
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " "
                        + debugMessage);
                break;
            default:
                Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " "
                        + debugMessage);
        }

        // Only an OK response records the refresh time. Any other code resets it to four hours in
        // the past, so the next onActive fetches again.
        lastSkuRefresh = (responseCode == 0) ?
                SystemClock.elapsedRealtime() : -SECONDS.toMillis(4 * 60 * 60);

    }

    /**
     * Builds one state LiveData and one details LiveData per SKU. Later lookups treat a missing
     * key as an unknown SKU, and a duplicate SKU replaces the earlier pair.
     */
    private void initSkuStates(List<String> subscriptionSkus) {
        String sku;
        for (String subSku : subscriptionSkus) {
            sku = subSku;
            MutableLiveData<SkuState> skuStateLiveData = new MutableLiveData<>();
            MutableLiveData<SkuDetails> skuDetailsLiveData = new MutableLiveData<SkuDetails>() {
                // Requeries the sku details when this data becomes active and the last
                // refresh is older than four hours.
                @Override
                protected void onActive() {
                    // The refresh time is set before the fetch, so several details LiveData
                    // becoming active together start only one query.
                    if (SystemClock.elapsedRealtime() - lastSkuRefresh > SECONDS.toMillis(4 * 60 * 60)) {
                        lastSkuRefresh = SystemClock.elapsedRealtime();
                        Log.v(TAG, "Skus not fresh, requerying");
                        fetchSkuDetails();
                    }
                }
            };
            skuStates.put(sku, skuStateLiveData);
            skuDetailsStates.put(sku, skuDetailsLiveData);
        }
    }

    public static BillingDataSource getInstance(Application application,
                                                String[] subscriptionSkusArray
    ) {
        // The outer check skips the lock once the instance exists. Later calls return the first
        // instance and ignore their arguments.
        if (instance == null) {
            synchronized (BillingDataSource.class) {
                if (instance == null) {
                    instance = new BillingDataSource(application,
                            subscriptionSkusArray);
                }
            }
        }
        return instance;
    }

    private BillingDataSource(Application application,
                              String[] subscriptionSkusArray) {
        // A null array gives an empty list, so fetchSkuDetails sends nothing and no SKU LiveData
        // are created.
        this.subscriptionSkus = subscriptionSkusArray == null
                ? new ArrayList<>() : Arrays.asList(subscriptionSkusArray);
        // enablePendingPurchases lets purchases arrive in the pending state, which updateSkuStates
        // maps to SKU_STATE_PENDING.
        this.billingClient = BillingClient.newBuilder(application)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        this.billingClient.startConnection(this);
        initialize();
    }

    private void initialize() {
        initSkuStates(subscriptionSkus);
        // setValue, unlike postValue, stores the value at once and must run on the main thread.
        subscriptionStatus.setValue(false);
    }

    /**
     * Compares calendar year, month and day of month in the default time zone; time of day is
     * ignored, so 08:00 and 23:59 on one date match.
     */
    private boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        boolean sameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
        boolean sameMonth = calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
        boolean sameDay = calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
        return sameDay && sameMonth && sameYear;
    }

    /**
     * First collects every configured SKU seen in the results. A purchased item then needs a valid
     * signature before its states update, and if it is still unacknowledged an acknowledge request
     * is sent; pending and other states update directly. With an expected list, any SKU in it that
     * no purchase mentioned becomes unpurchased.
     */
    private void processPurchases(List<Purchase> purchasesResult, List<String> expectedSkuList) {

        Set<String> currentPurchases = new HashSet<>();

        if (null != purchasesResult) {

            for (final Purchase purchase : purchasesResult) {

                // SKUs are recorded here even if the purchase later fails its signature check, so
                // such a SKU is not reset to unpurchased below.
                for (final String sku : purchase.getSkus()) {
                    if (null == skuStates.get(sku)) {
                        Log.d(TAG, "Unknown SKU " + sku + ". Check to make sure SKU matches SKUS in the Play developer console.");
                    } else
                        currentPurchases.add(sku);
                }

                // Verify signature of purchased items.
                if (purchase.getPurchaseState() == 1) {

                    if (!verifySignature(purchase)) {
                        Log.d(TAG, "Invalid signature on purchase. Check to make sure your public key is correct.");
                        // Skips both the state update and the acknowledgement for this purchase.
                        continue;
                    }
                    // Valid purchase.
                    updateSkuStates(purchase);
                    if (!purchase.isAcknowledged()) {
                        // Acknowledge the purchase.
                        final AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        // The result is handled asynchronously by acknowledgePurchase, which
                        // promotes the SKUs to acknowledged and emits them.
                        billingClient.acknowledgePurchase(
                                acknowledgePurchaseParams,
                                billingResult -> acknowledgePurchase(purchase, billingResult)
                        );
                    }
                } else
                    updateSkuStates(purchase);

            }
        } else
            Log.d(TAG, "Empty purchase list.");

        // Example: with expected item_1m, item_6m, item_1year and results holding only item_6m,
        // item_1m and item_1year are posted as unpurchased.
        if (null != expectedSkuList) {
            // Expected skus that are no longer among the purchases are marked unpurchased.
            for (String sku : expectedSkuList) {
                if (!currentPurchases.contains(sku))
                    setSkuState(sku, SkuState.SKU_STATE_UNPURCHASED);
            }
        }
    }

    /**
     * Uses postValue, so it can be called from any thread; observers see the value later on the
     * main thread.
     */
    private void setSkuState(String sku, SkuState skuState) {
        MutableLiveData<SkuState> skuStateLiveData =
                skuStates.get(sku);
        if (null == skuStateLiveData) {
            Log.d(TAG, "Unknown SKU " + sku + ". Check to make sure SKU matches SKUS in the Play developer console.");
        } else
            skuStateLiveData.postValue(skuState);
    }

    private void updateSkuStates(Purchase purchase) {
        for (final String sku : purchase.getSkus()) {
            MutableLiveData<SkuState> skuStateLiveData = skuStates.get(sku);
            if (null == skuStateLiveData) {
                Log.d(TAG, "Unknown SKU " + sku + ". Check to make sure SKU matches SKUS in the Play developer console.");
            } else {
                // A purchased item is split by whether it is already acknowledged; any state other
                // than 0, 1 or 2 leaves the LiveData unchanged.
                switch (purchase.getPurchaseState()) {
                    case 2: // pending
                        skuStateLiveData.postValue(SkuState.SKU_STATE_PENDING);
                        break;
                    case 0: // unspecified
                        skuStateLiveData.postValue(SkuState.SKU_STATE_UNPURCHASED);
                        break;
                    case 1: // purchased
                        skuStateLiveData.postValue(purchase.isAcknowledged() ? SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED : SkuState.SKU_STATE_PURCHASED);
                        break;
                    default:
                        Log.d(TAG, "Purchase in unknown state: " + purchase.getPurchaseState());
                }
            }
        }
    }

    private boolean verifySignature(Purchase purchase) {
        // Checks the purchase's original JSON against its signature through SignatureVerifier.
        return SignatureVerifier.verify(purchase.getOriginalJson(), purchase.getSignature());
    }

    /**
     * True when at least one item is in purchased state and its signature verifies; a null or
     * empty list gives false.
     */
    private boolean hasVerifiedPurchase(List<Purchase> purchaseList) {
        if (purchaseList == null)
            return false;
        for (Purchase purchase : purchaseList) {
            if (purchase.getPurchaseState() == 1 && verifySignature(purchase))
                return true;
        }
        return false;
    }

    /**
     * Runs as the purchase-query callback. It gathers the distinct purchases that own any SKU in
     * oldSkus, then launches a plain purchase if none is found, a replacement carrying the old
     * purchase token if exactly one is found, and nothing if two or more are. A failed query
     * leaves the list empty, so a plain purchase is launched.
     */
    private void launchUpgradeFlow(String[] oldSkus, SkuDetails skuDetails, Activity activity, BillingResult result, List<Purchase> purchases) {

        List<Purchase> subscribedOldSkus = new LinkedList<>();

        if (result.getResponseCode() != 0)
            Log.d(TAG, "Problem getting purchases: " + result.getDebugMessage());
        else if (purchases != null) {
            for (Purchase purchase : purchases) {
                for (String oldSku : oldSkus) {
                    for (String purchaseSku : purchase.getSkus()) {
                        if (purchaseSku.equals(oldSku)) {
                            // A purchase holding several of the old SKUs is added once, so it
                            // counts as one subscription in the size switch.
                            if (!subscribedOldSkus.contains(purchase))
                                subscribedOldSkus.add(purchase);
                        }
                    }
                }
            }
        }

        final BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
        flowParamsBuilder.setSkuDetails(skuDetails);

        BillingResult response;

        switch (subscribedOldSkus.size()) {
            case 0:
                response = billingClient.launchBillingFlow(activity, flowParamsBuilder.build());
                if (response.getResponseCode() == 0)
                    subscriptionStatus.postValue(true);
                else
                    Log.d(TAG, "Billing failed: + " + response.getDebugMessage());
                break;
            case 1:
                Purchase oldSubscriptionPurchased = subscribedOldSkus.get(0);
                flowParamsBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(oldSubscriptionPurchased.getPurchaseToken())
                        .build());
                response = billingClient.launchBillingFlow(activity, flowParamsBuilder.build());
                if (response.getResponseCode() == 0)
                    subscriptionStatus.postValue(true);
                else
                    Log.d(TAG, "Billing failed: + " + response.getDebugMessage());
                break;
            default:
                Log.d(TAG, subscribedOldSkus.size() + " subscriptions subscribed to. Upgrade not possible.");
        }

    }

    /**
     * Launch the billing flow. This will launch an external Activity for a result, so it requires
     * an Activity reference. When SKUs to replace are given, an owned subscription among them
     * is replaced by the SKU to buy.
     *
     * @param activity  Calling activity.
     * @param skuToBuy  Sku to buy.
     * @param skusToReplace Skus of subscriptions that may be replaced by the new one.
     */
    public void launchBillingFlow(Activity activity, String skuToBuy, String... skusToReplace) {

        this.activity = activity;

        // Reads the details cached by onSkuDetailsResponse; without them no flow starts and a
        // toast is shown instead.
        SkuDetails skuDetails = skuDetailsStates.get(skuToBuy).getValue();
        BillingResult response;
        if (null != skuDetails) {
            // With SKUs to replace, the launch waits for an owned-subscription query and continues
            // in launchUpgradeFlow; otherwise a new purchase starts at once.
            if (null != skusToReplace && skusToReplace.length > 0) {
                billingClient.queryPurchasesAsync(
                        "subs",
                        (billingResult, purchases) -> BillingDataSource.this.launchUpgradeFlow(skusToReplace, skuDetails, activity, billingResult, purchases)
                );
            } else {
                final BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
                flowParamsBuilder.setSkuDetails(skuDetails);
                response = billingClient.launchBillingFlow(activity, flowParamsBuilder.build());
                // An OK response only means the purchase screen opened. onPurchasesUpdated later
                // posts false unless its update is an OK with a purchase list.
                if (response.getResponseCode() == 0)
                    subscriptionStatus.postValue(true);
                else
                    Log.d(TAG, "Billing failed: + " + response.getDebugMessage());
            }
        } else
            Toast.makeText(activity, "Item details not found!", Toast.LENGTH_SHORT).show();
    }

    /**
     * LiveData of the owned SKUs.
     */
    public final LiveData<List<String>> getOwnedSkus() {
        return ownedSkus;
    }

    /**
     * Emits the SKUs of a purchase once it has been acknowledged.
     *
     * @return purchasedSkus
     */
    public final LiveData<List<String>> getPurchasedSkus() {
        return purchasedSkus;
    }

    private void acknowledgePurchase(Purchase purchase, BillingResult billingResult) {
        // Only a successful acknowledgement updates state; otherwise the SKUs keep the
        // SKU_STATE_PURCHASED value posted earlier by updateSkuStates.
        if (billingResult.getResponseCode() == 0) {
            for (final String sku : purchase.getSkus())
                setSkuState(sku, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
            purchasedSkus.postValue(purchase.getSkus());
            Log.d(TAG, "New Purchase Done in Billing Data Source");
        }
    }

    /**
     * Queries the user's subscription purchases asynchronously.
     */
    public void refreshPurchases() {

        // Results arrive in onSubscriptionsQueried.
        billingClient.queryPurchasesAsync("subs", this::onSubscriptionsQueried);
        Log.d(TAG, "Refreshing purchases started.");

    }

    public void refreshIfStale() {
        // When a timestamp is stored and its date equals today's, no query is made; otherwise
        // refreshPurchases runs.
        if (!Prefs.getString("timestamp").equals("")) {

            // A stored value that is not a number makes parseLong throw.
            long firedTime = Long.parseLong(Prefs.getString(("timestamp")));
            long currentTime = System.currentTimeMillis();

            Date d1 = new Date();
            d1.setTime(firedTime);

            Date d2 = new Date();
            d2.setTime(currentTime);

            if (isSameDay(d1, d2))
                return;
        }

        refreshPurchases();
    }

    private void onSubscriptionsQueried(BillingResult
                                                        billingResult, List<Purchase> purchases) {

        // Writes the current time only when the read returns the key_not_found text, so an
        // existing timestamp is never overwritten here.
        if (AppPreferences.getInstance(App.getAppContext()).getString("timestamp").equals("key_not_found"))
            AppPreferences.getInstance(App.getAppContext()).putString("timestamp", String.valueOf(System.currentTimeMillis()));

        if (billingResult.getResponseCode() != 0)
            Log.e(TAG, "Problem getting subscriptions: " + billingResult.getDebugMessage());
        else {
            // Passing the configured SKUs as the expected list resets to unpurchased any
            // subscription the query no longer returns.
            processPurchases(purchases, subscriptionSkus);

            // The no_ads preference and AdManager both follow whether any returned subscription is
            // purchased with a valid signature, so both become false when none is.
            boolean entitled = hasVerifiedPurchase(purchases);
            AppPreferences.getInstance(App.getAppContext()).putBoolean("no_ads", entitled);
            AdManager.getInstance().setNoAds(entitled);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        Log.d(TAG, "ON_RESUME");
        Boolean isSubscribed = subscriptionStatus.getValue();
        if (connected && null != isSubscribed) {
            isSubscribed.booleanValue();
        }
    }

    /**
     * Called from onPurchasesUpdated, so activity is the one passed to the last launchBillingFlow.
     * finishAffinity closes its task after SplashActivity is started.
     */
    private void onPurchaseSuccess() {
        AppPreferences.getInstance(App.getAppContext()).putBoolean("no_ads", true);
        AdManager.getInstance().setAdsDisabled(true);
        activity.startActivity(new Intent(activity, SplashActivity.class));
        activity.finishAffinity();
    }
}
