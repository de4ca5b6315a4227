/*
 * Shows a screen where watching a rewarded ad adds twenty minutes, converted by
 * RewardUtils.minutesToMillis, to a time balance stored in Prefs. onCreate shows the remaining
 * balance with the collect button disabled, then updateRewardState either loads an ad, enables the
 * button or shows the watched state. onResume repeats that check and applies night or light
 * colors. A rewarded view stores a flag, adds the minutes and locks the button. While started, the
 * activity also receives TimeUpdateEvent over EventBus and redraws the balance from RewardUtils.
 */
package com.syvonia.vpnapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.ads.AdManager;
import com.syvonia.vpnapp.binding.RewardBaseBinding;
import com.syvonia.vpnapp.events.TimeUpdateEvent;
import com.syvonia.vpnapp.prefs.Prefs;
import com.syvonia.vpnapp.reward.RewardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardActivity extends AppCompatActivity {
    /**
     * Set in onCreate, and every UI method reads it, so none of them may run before onCreate;
     * EventBus registration in onStart comes after it.
     */
    RewardBaseBinding binding;

    private void loadInitialState() {
        // setBalance also writes this value to Prefs, so each open overwrites the stored total
        // with RewardUtils.getRemainingRewardTime().
        setBalance(RewardUtils.getRemainingRewardTime());
        // The button starts disabled with "Loading"; only refreshCollectButton, through
        // enableCollectButton, turns it on.
        setLoadingUi(false, "Loading");
        updateRewardState();
    }

    private void setupClickListeners() {
        binding.contCollectMin.setOnClickListener(this::onCollectClicked);
        binding.backArrow.setOnClickListener(this::onBackClicked);
    }

    // ---------- Ad logic ----------

    private void updateRewardState() {
        // While RewardUtils reports the reward ad as active, no ad is loaded and the button stays
        // in the watched state.
        if (!RewardUtils.isRewardAdActive()) {

            if (!AdManager.getInstance().isRewardedAdLoaded()) {
                // The load result goes to onAdLoadResult, which acts only on true. On false the
                // button stays disabled until the next onResume.
                AdManager.getInstance()
                        .loadRewardedAd(this, this::onAdLoadResult);
            } else {
                refreshCollectButton();
            }

        } else {
            showWatchedState();
        }
    }

    /**
     * The button is enabled only after an ad is loaded, and the outcome of the view goes to
     * onAdWatched.
     */
    private void onCollectClicked(View v) {
        AdManager.getInstance()
                .showRewardedAd(this, this::onAdWatched);
    }

    private void onAdWatched(Boolean rewarded) {
        if (rewarded) {
            // Written before addReward; since this branch runs only on true, the stored flag is
            // always true.
            Prefs.putBoolean("reward_ad_1", rewarded);
            addReward();
            showWatchedState();
        }
    }

    private void onAdLoadResult(Boolean loaded) {
        if (loaded) {
            refreshCollectButton();
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    // ---------- State handling ----------

    private void refreshCollectButton() {
        // When the reward ad is active the button is left as it is.
        if (!RewardUtils.isRewardAdActive()) {
            enableCollectButton();
        }

        // Runs after the enable step, so a watched ad disables the button again with "Watched",
        // but unlike showWatchedState it leaves the completion note hidden.
        if (RewardUtils.isRewardAdWatched()) {
            setLoadingUi(false, "Watched");
        }
    }

    private void enableCollectButton() {
        setLoadingUi(true, "");
    }

    private void showWatchedState() {
        setLoadingUi(false, "Watched");
        binding.tvRewardsCompleteNote.setVisibility(View.VISIBLE);
    }

    /**
     * Both persists and displays the value; every caller replaces the stored total rather than
     * adding to it.
     */
    private void setBalance(long millis) {
        Prefs.putLong(RewardUtils.rewardTimeTotalKey, millis);
        binding.tvElapsedTime.setText(
                RewardUtils.formatTime(millis));
    }

    private void addReward() {
        // Builds on the stored total, not on getRemainingRewardTime. For example, a stored 300000
        // ms plus 1200000 ms gives 1500000 ms.
        long current = Prefs.getLong(RewardUtils.rewardTimeTotalKey);

        setBalance(current +
                RewardUtils.minutesToMillis(20L));
    }

    /**
     * ready true enables the button and shows the collect views, ignoring statusText; false hides
     * them, shows statusText in their place and disables the button.
     */
    private void setLoadingUi(boolean ready, String statusText) {
        if (!ready) {
            binding.contCollectMin.setBackgroundResource(R.drawable.loading_ad_bg);
            binding.contAnim.setVisibility(View.GONE);
            binding.animCollectTime.setVisibility(View.GONE);
            binding.tvCollect.setVisibility(View.GONE);
            binding.tvCollectMin.setVisibility(View.GONE);
            binding.tvCurentFirstAdStatus.setVisibility(View.VISIBLE);
            binding.tvCurentFirstAdStatus.setText(statusText);
            binding.contCollectMin.setEnabled(false);

        } else {
            binding.contCollectMin.setEnabled(true);
            binding.contCollectMin.setBackgroundResource(R.drawable.collect_mins_bg);
            binding.contAnim.setVisibility(View.VISIBLE);
            binding.animCollectTime.setVisibility(View.VISIBLE);
            binding.tvCollect.setVisibility(View.VISIBLE);
            binding.tvCollectMin.setVisibility(View.VISIBLE);
            binding.tvCurentFirstAdStatus.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("dddd", "onCreate: "+getIntent());
        binding = DataBindingUtil.setContentView(this,R.layout.activity_reward);

        loadInitialState();
        setupClickListeners();

        // Opens LatestPremiumActivity through the application context.
        binding.contUnlimitedRewardTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), LatestPremiumActivity.class));
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so an ad that failed to load is requested again when the user
        // returns.
        updateRewardState();

        // The theme is read again on every resume, so a change to "isNightMode" takes effect when
        // the user comes back to this screen.
        if (Prefs.getBoolean("isNightMode")) {

            binding.mainContent.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.colorPrimaryNight));

            binding.activeRewardAd.setBackgroundResource(
                    R.drawable.active_reward_bg_night);

            binding.tvCurentTime.setTextColor(
                    ContextCompat.getColor(this, R.color.textColorDark));

            binding.tvActiveWatchAd.setTextColor(
                    ContextCompat.getColor(this, R.color.textColorDark));

            binding.tvTitleServers.setTextColor(
                    ContextCompat.getColor(this, R.color.textColorDark));

            binding.tvCollectionNote.setTextColor(
                    ContextCompat.getColor(this, R.color.textColorDark));

            binding.backArrow.setImageResource(R.drawable.ic_arrow_dark);

        } else {

            binding.mainContent.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.colorPrimaryLight));

            binding.activeRewardAd.setBackgroundResource(
                    R.drawable.active_reward_bg);

            binding.tvCurentTime.setTextColor(
                    ContextCompat.getColor(this, R.color.textColorLight));

            binding.tvActiveWatchAd.setTextColor(
                    ContextCompat.getColor(this, R.color.textColorLight));

            binding.tvTitleServers.setTextColor(
                    ContextCompat.getColor(this, R.color.textColorLight));

            binding.tvCollectionNote.setTextColor(
                    ContextCompat.getColor(this, R.color.textColorLight));

            binding.backArrow.setImageResource(R.drawable.ic_arrow_left);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so eventBusTime only runs between onStart and
        // onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery keeps the view update in setBalance on the UI thread whatever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusTime(TimeUpdateEvent event) {
        setBalance(RewardUtils.getRemainingRewardTime());
    }
}
