package com.syvonia.vpnapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.syvonia.vpnapp.Billing.BillingDataSource;
import com.syvonia.vpnapp.activity.SplashActivity;
import com.syvonia.vpnapp.ads.AdManager;
import com.syvonia.vpnapp.ads.AnalyticsLogger;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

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

    @After
    public void resetSingletons() throws Exception {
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
