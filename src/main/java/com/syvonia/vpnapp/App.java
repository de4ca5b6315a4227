/*
 * Application subclass that, at process start, stores itself in static fields for global access,
 * builds the billing objects, resets the daily reward ad, starts the mobile ads SDK and seeds
 * reward-time defaults once. The ad manager is initialized only from the ads SDK's completion
 * callback, so it runs after that SDK reports ready.
 */
package com.syvonia.vpnapp;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.syvonia.vpnapp.Billing.BillingDataSource;
import com.syvonia.vpnapp.Billing.BillingFlowController;
import com.syvonia.vpnapp.ads.AdManager;
import com.syvonia.vpnapp.prefs.Prefs;
import com.syvonia.vpnapp.reward.RewardUtils;

public class App extends Application {

    private static App instance;
    public static Context appContext;

    /**
     * A non-static inner class, so App.this supplies the Application that
     * BillingDataSource.getInstance needs, and the flow controller wraps that same data source.
     */
    public class BillingComponents {
        final BillingDataSource billingDataSource;
        public final BillingFlowController billingFlow;

        public BillingComponents() {
            billingDataSource = BillingDataSource.getInstance(App.this,
                    BillingFlowController.SKUS);
            billingFlow = new BillingFlowController(billingDataSource);
        }
    }
    public BillingComponents components;

    public static Context getAppContext() {
        return appContext;
    }

    public static App getInstance() {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext=this;
        components = new BillingComponents();
        RewardUtils.resetDailyRewardAd();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdManager.getInstance().initialize(App.appContext);
            }
        });
        // The saved flag limits this block to the first launch: total reward time starts at 60
        // minutes, converted to milliseconds by minutesToMillis, and active reward time starts at
        // zero.
        if (!Prefs.getBoolean(RewardUtils.KEY_DEFAULTS_SAVED)) {
            Prefs.putLong(RewardUtils.rewardTimeTotalKey, RewardUtils.minutesToMillis(60L));
            Prefs.putLong(RewardUtils.rewardTimeActiveKey, 0L);
            Prefs.putBoolean(RewardUtils.KEY_DEFAULTS_SAVED, true);
        }
    }
}
