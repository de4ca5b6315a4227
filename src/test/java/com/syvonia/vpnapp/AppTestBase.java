package com.syvonia.vpnapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.syvonia.vpnapp.Billing.BillingDataSource;
import com.syvonia.vpnapp.activity.SplashActivity;
import com.syvonia.vpnapp.ads.AdManager;
import com.syvonia.vpnapp.ads.AnalyticsLogger;
import com.syvonia.vpnapp.model.AppData;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

/** Shared setup: the app as Android starts it, and singletons cleared after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the intent names, then every activity it starts in turn. */
    protected static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            idle();
            intent = shadowOf(app()).getNextStartedActivity();
        }
        return activity;
    }

    /** The manifest's launcher, followed until the screen settles. */
    protected static Activity startApp() throws Exception {
        return follow(new Intent(app(), SplashActivity.class));
    }

    protected static Intent nextStarted() {
        idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    protected static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /** The controller that drives the activity, and its new instance after a recreation. */
    protected static ActivityController<?> ctl(Activity a) throws Exception {
        return (ActivityController<?>) field(shadowOf(a), ShadowActivity.class, "controller");
    }

    /** Empties the loaded server list, so a start has to load it again. */
    protected static void clearServers() throws Exception {
        Field countries = AppData.class.getDeclaredField("countries");
        countries.setAccessible(true);
        countries.set(AppData.getInstance(), new ArrayList<>());
    }

    /** Statics outlive a test: AppCompat would recreate old activities on a night-mode change. */
    @After
    public void resetSingletons() throws Exception {
        ((Collection<?>) field(null, AppCompatDelegate.class, "sActivityDelegates")).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        clearServers();
        Class<?>[] types = {AppPreferences.class, AdManager.class, BillingDataSource.class,
                AnalyticsLogger.class, EventBus.class};
        String[] names = {"instance", "instance", "instance", "instance", "defaultInstance"};
        for (int i = 0; i < types.length; i++) {
            Field field = types[i].getDeclaredField(names[i]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
