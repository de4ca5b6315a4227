/*
 * Sends Firebase Analytics events through one lazily created instance built on the application
 * context. logEvent uses clickedOn both as the event name and as the action_type parameter, with
 * type as content_type.
 */
package com.syvonia.vpnapp.ads;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvonia.vpnapp.App;

public class AnalyticsLogger {
    private static AnalyticsLogger instance;

    private FirebaseAnalytics firebaseAnalytics;

    private AnalyticsLogger() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(App.getAppContext());
    }

    public static AnalyticsLogger getInstance() {
        if (instance == null) {
            instance = new AnalyticsLogger();
        }

        return instance;
    }

    public void logEvent(String type, String clickedOn) {
        Bundle params = new Bundle();
        params.putString("content_type", type);
        params.putString("action_type", clickedOn);
        // clickedOn must follow Firebase's event-name rules, or the event is not logged.
        firebaseAnalytics.logEvent(clickedOn, params);
    }
}
