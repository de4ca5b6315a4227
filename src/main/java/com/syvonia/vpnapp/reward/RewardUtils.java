package com.syvonia.vpnapp.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syvonia.vpnapp.App;
import com.syvonia.vpnapp.AppPreferences;
import com.syvonia.vpnapp.prefs.Prefs;

import java.util.Calendar;
import java.util.Date;

/**
 * RewardUtils - Utility functions for the reward system
 */
public class RewardUtils {

    // Reward settings keys
    public static String rewardTimeTotalKey = "key_reward_time_total";
    public static String rewardTimeActiveKey = "key_reward_time_active";
    public static String rewardAdWatchedKey = "key_reward_ad_watched";
    public static String rewardConfigKey = "key_reward_config";
    public static String KEY_DEFAULTS_SAVED = "key_reward_defaults_saved";

    // Reward constants
    public static long rewardIntervalMillis = 30 * 1000;  // 30 seconds
    public static long lastRewardTime = 0;

    // Format time from milliseconds to HH:MM:SS
    @SuppressLint("DefaultLocale")
    public static String formatTime(long timeInMillis) {
        // Each unit wraps at its own limit, and hours wrap at 24, so whole days are dropped. For
        // example, 90,061,000 ms (25 h 1 min 1 s) prints "01:01:01". Negative input gives negative
        // fields.
        long seconds = (timeInMillis / 1000) % 60;
        long minutes = (timeInMillis / (1000 * 60)) % 60;
        long hours   = (timeInMillis / (1000 * 60 * 60)) % 24;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    // Convert minutes to milliseconds
    public static long minutesToMillis(long minutes) {
        // The product is computed in long because minutes is long. For example, 5 gives 300,000.
        return 1000 * 60 * minutes;
    }

    // Calculate remaining reward time
    public static long getRemainingRewardTime() {
        // Not clamped: the result is negative when active time exceeds the total.
        return Prefs.getLong(rewardTimeTotalKey) - Prefs.getLong(rewardTimeActiveKey);
    }

    // Check if user has active reward
    public static boolean isRewardAdActive() {
        // Active means only that the watched flag is set. No time limit is checked.
        return isRewardAdWatched();
    }

    // Check if the no-ads flag is set
    public static boolean isNoAdsPurchased() {
        return AppPreferences.getInstance(App.getAppContext()).getBoolean("no_ads");
    }

    // Check if user has watched reward ad
    public static boolean isRewardAdWatched() {
        return Prefs.getBoolean("reward_ad_1");
    }

    // Check whether both dates fall on the same calendar day
    private static boolean isSameDay(Date date1, Date date2) {
        // Fields are read in the default time zone, so days change at local midnight.
        final Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        final Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        final boolean sameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
        final boolean sameMonth = calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
        final boolean sameDay = calendar1.get(Calendar.DAY_OF_MONTH) ==
                calendar2.get(Calendar.DAY_OF_MONTH);

        return sameDay && sameMonth && sameYear;
    }

    // True if no timestamp is stored yet or the stored one falls on the current day
    public static boolean isTimestampToday() {
        if (AppPreferences.getInstance(App.getInstance()).getStringWithDefault("timestamp", "").equals("")) {
            return true;
        } else {
            // A stored value that is not a decimal number makes parseLong throw
            // NumberFormatException.
            long oldTimeStamp = Long.parseLong(
                    AppPreferences.getInstance(App.getInstance()).getStringWithDefault("timestamp", ""));
            long nowTimeStamp = System.currentTimeMillis();
            final Date oldDate = new Date();
            oldDate.setTime(oldTimeStamp);
            final Date currentDate = new Date();
            currentDate.setTime(nowTimeStamp);

            return isSameDay(oldDate, currentDate);
        }
    }

    // Reset daily reward ad once the stored day has passed
    public static void resetDailyRewardAd() {
        // Seeding first means the first call sees today's timestamp and resets nothing.
        initTimestampIfMissing();
        // isTimestampToday is false only when the stored day differs from today. The timestamp
        // then moves to now, so the flag is cleared at most once per calendar day.
        if (!isTimestampToday()) {
            AppPreferences.getInstance(App.getInstance()).putString("timestamp",
                    String.valueOf(System.currentTimeMillis()));
            Prefs.putBoolean("reward_ad_1", false);
        }
    }

    // Initialize timestamp if missing
    public static void initTimestampIfMissing() {
        if (AppPreferences.getInstance(App.getInstance()).getStringWithDefault("timestamp", "").equals("")) {
            AppPreferences.getInstance(App.getInstance()).putString("timestamp",
                    String.valueOf(System.currentTimeMillis()));
        }
    }

    // Open privacy policy
    public static void openPrivacyPolicy(Context context) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://policy.example/PrivacyPolicy.htm"));
            // Starting an activity from a context that is not an Activity needs a new task.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);
        } catch (Exception exception) {
            // If the first launch throws, this tries once more with a plain view intent for the
            // same address. An exception here reaches the caller.
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
            launchBrowser.setData(
                    Uri.parse("https://policy.example/PrivacyPolicy.htm"));
            context.startActivity(launchBrowser);
        }
    }
}
