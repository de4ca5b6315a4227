/*
 * Robolectric tests of the reward-time balance. The first launch stores 60 minutes, and a daily
 * reward ad adds twenty minutes both in RewardActivity and on the home timer. The watched flag
 * clears once the stored day has passed. The tests also cover no-ads, night colours, EventBus time
 * updates, the RewardUtils helpers and the shared preferences file. The helpers keep the current
 * home and reward activities and the reward screen's binding in fields, so open() and show() must
 * run before button(), background() or binding lookups.
 */
package com.syvonia.vpnapp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.activity.LatestPremiumActivity;
import com.syvonia.vpnapp.activity.RewardActivity;
import com.syvonia.vpnapp.binding.RewardBaseBinding;
import com.syvonia.vpnapp.events.TimeUpdateEvent;
import com.syvonia.vpnapp.prefs.Prefs;
import com.syvonia.vpnapp.reward.RewardUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.Calendar;

public class RewardTest extends AppTestBase {
    /**
     * TOTAL is the key of the stored balance in milliseconds; WATCHED is the flag set once the
     * day's reward ad has been collected.
     */
    private static final String TOTAL = RewardUtils.rewardTimeTotalKey, WATCHED = "reward_ad_1";
    private Activity home;
    private RewardActivity reward;
    private RewardBaseBinding b;

    private void relaunch() throws Exception {
        // Runs the application's onCreate again, so its startup work sees whatever the test has
        // just written to the preferences.
        app().onCreate();
        home = startApp();
    }

    private void open(int id) throws Exception {
        if (home == null) home = startApp();
        home.findViewById(id).performClick();
        // Each entry starts RewardActivity; following that intent makes it the current reward
        // screen.
        show(nextStarted());
    }

    private void show(Intent intent) throws Exception {
        reward = (RewardActivity) follow(intent);
        // The binding is a private field of RewardActivity and is read by reflection.
        b = (RewardBaseBinding) field(reward, RewardActivity.class, "binding");
    }

    /** status null: the collect button is ready. */
    private void button(String status) {
        // A status that is not null means the button must be disabled and its status label must
        // show exactly that text.
        assertEquals(status == null, b.contCollectMin.isEnabled());
        if (status != null) assertEquals(status, text(b.tvCurentFirstAdStatus));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private String timer() {
        return text(home.findViewById(R.id.tvServiceElapsedTime));
    }

    private int background() {
        return ((ColorDrawable) b.mainContent.getBackground()).getColor();
    }

    private static SharedPreferences sp() {
        return app().getSharedPreferences(app().getString(R.string.prefs), Context.MODE_PRIVATE);
    }

    private static String yesterdayNoon() {
        // Noon of the previous calendar day, in milliseconds, written as a string the same way the
        // timestamp preference is stored.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, 12);
        return String.valueOf(c.getTimeInMillis());
    }

    @Test
    public void firstLaunchStores60MinutesOnce() throws Exception {
        home = startApp();
        // A fresh install starts with 60 minutes. After 5 minutes is stored and the app
        // relaunched, the timer shows 00:05:00, so startup does not write 60 minutes again.
        assertEquals("01:00:00", timer());
        Prefs.putLong(TOTAL, RewardUtils.minutesToMillis(5));
        relaunch();
        assertEquals("00:05:00", timer());
    }

    @Test
    public void collectButtonReadyOnceAnAdIsLoaded() throws Exception {
        show(new Intent(app(), RewardActivity.class)); // before Home loads one, it loads its own
        button(null);
        open(R.id.reward_home);
        assertEquals("01:00:00", text(b.tvElapsedTime));
        button(null);
    }

    @Test
    public void collectCreditsTwentyMinutesHereAndOnHome() throws Exception {
        open(R.id.reward_home);
        // Collecting adds twenty minutes, 01:00:00 to 01:20:00, sets the watched flag and disables
        // the button. The home timer shows the new total once home is resumed.
        b.contCollectMin.performClick();
        idle();
        assertTrue(Prefs.getBoolean(WATCHED));
        assertEquals("01:20:00", text(b.tvElapsedTime));
        button("Watched");
        assertEquals(View.VISIBLE, b.tvRewardsCompleteNote.getVisibility());
        b.backArrow.performClick();
        new Instrumentation().callActivityOnResume(home);
        assertEquals("01:20:00", timer());
    }

    @Test
    public void watchedStateLastsUntilAStartOnALaterDay() throws Exception {
        // A relaunch on the same day keeps the button in its Watched state. After the stored
        // timestamp is moved back to yesterday, the next relaunch clears the flag and the button
        // is ready again.
        Prefs.putBoolean(WATCHED, true);
        relaunch();
        open(R.id.cont_addTime);
        button("Watched");
        AppPreferences.getInstance(app()).putString("timestamp", yesterdayNoon());
        relaunch();
        open(R.id.reward_home);
        button(null);
    }

    @Test
    public void noAdsSkipsTheAd() throws Exception {
        // With no_ads set, the button is ready and collecting still credits twenty minutes,
        // 01:00:00 to 01:20:00.
        Prefs.putBoolean("no_ads", true);
        open(R.id.cont_addTime); // Home hides the box then; no visible entry leads here
        button(null);
        b.contCollectMin.performClick();
        idle();
        assertEquals("01:20:00", text(b.tvElapsedTime));
    }

    @Test
    public void premiumBoxBackArrowAndNightColours() throws Exception {
        open(R.id.reward_home);
        b.contUnlimitedRewardTime.performClick();
        assertTrue(follow(nextStarted()) instanceof LatestPremiumActivity);
        // Each resume applies the background colour for the current isNightMode value, so the
        // change needs no new activity.
        Prefs.putBoolean("isNightMode", true);
        new Instrumentation().callActivityOnResume(reward);
        assertEquals(app().getColor(R.color.colorPrimaryNight), background());
        Prefs.putBoolean("isNightMode", false);
        new Instrumentation().callActivityOnResume(reward);
        assertEquals(app().getColor(R.color.colorPrimaryLight), background());
        b.backArrow.performClick();
        assertTrue(reward.isFinishing());
    }

    @Test
    public void timeUpdatesShowTheBalanceWhileStarted() throws Exception {
        open(R.id.reward_home);
        // While the activity is started, a TimeUpdateEvent redraws the balance: 5000 ms shows as
        // 00:00:05. After onStop, the 4000 ms update is not shown, so the label keeps the old
        // value.
        Prefs.putLong(TOTAL, 5000);
        EventBus.getDefault().post(new TimeUpdateEvent());
        assertEquals("00:00:05", text(b.tvElapsedTime));
        new Instrumentation().callActivityOnStop(reward);
        Prefs.putLong(TOTAL, 4000);
        EventBus.getDefault().post(new TimeUpdateEvent());
        assertEquals("00:00:05", text(b.tvElapsedTime));
    }

    @Test
    public void timeRules() {
        // 90,061,000 ms is 25 h 1 min 1 s, shown as 01:01:01, so the hours field wraps at 24.
        assertEquals("01:01:01", RewardUtils.formatTime(90_061_000L));
        assertEquals(300_000L, RewardUtils.minutesToMillis(5));
        // 100,000 minutes is 6,000,000,000 ms, beyond the int range, so the conversion must use
        // long arithmetic.
        assertEquals(6_000_000_000L, RewardUtils.minutesToMillis(100_000));
        Prefs.putLong(TOTAL, 10_000);
        Prefs.putLong(RewardUtils.rewardTimeActiveKey, 4_000);
        // The remaining time is total minus active time: 10,000 − 4,000 = 6,000 ms.
        assertEquals(6_000, RewardUtils.getRemainingRewardTime());
    }

    @Test
    public void dailyResetClearsTheFlagOnceTheStoredDayIsOver() {
        // With no stored timestamp, isTimestampToday counts the day as today, and the reset keeps
        // the flag. Once a timestamp from yesterday is stored, initTimestampIfMissing leaves it
        // alone. The reset then clears the flag and moves the timestamp to today.
        sp().edit().remove("timestamp").commit();
        assertTrue(RewardUtils.isTimestampToday());
        RewardUtils.initTimestampIfMissing();
        Prefs.putBoolean(WATCHED, true);
        RewardUtils.resetDailyRewardAd();
        assertTrue(Prefs.getBoolean(WATCHED));
        Prefs.putString("timestamp", yesterdayNoon());
        RewardUtils.initTimestampIfMissing();
        assertFalse(RewardUtils.isTimestampToday());
        RewardUtils.resetDailyRewardAd();
        assertFalse(Prefs.getBoolean(WATCHED));
        assertTrue(RewardUtils.isTimestampToday());
    }

    @Test
    public void privacyPolicyIntentAndOnePreferencesFile() {
        RewardUtils.openPrivacyPolicy(app());
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://policy.example/PrivacyPolicy.htm", intent.getDataString());
        // The policy link is opened from the application context, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertNotEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        AppPreferences prefs = AppPreferences.getInstance(new ContextWrapper(app()));
        // Missing keys give "key_not_found" for strings and false for booleans.
        assertEquals("key_not_found", prefs.getString("absent"));
        assertFalse(prefs.getBoolean("absent"));
        prefs.putBoolean("no_ads", true);
        Prefs.putString("timestamp", "7");
        // Writes through AppPreferences, even one built from a ContextWrapper, and writes through
        // Prefs land in the same preferences file named by R.string.prefs.
        assertTrue(Prefs.getBoolean("no_ads") && sp().getBoolean("no_ads", false));
        assertEquals("7", prefs.getStringWithDefault("timestamp", ""));
    }
}
