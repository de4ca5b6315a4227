/*
 * Shows the connection held in BaseActivity's static fields and keeps a remaining-time label
 * current. Between onStart and onStop it listens for the TimeUpdateEvent that each connection tick
 * posts. Disconnect ends the connection through BaseActivity and closes the screen.
 */
package com.syvonia.vpnapp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.ads.AdManager;
import com.syvonia.vpnapp.events.TimeUpdateEvent;
import com.syvonia.vpnapp.reward.RewardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The connected country and server with the remaining time; disconnect ends the connection.
 * Opened with "ad" = true it shows an interstitial.
 */
public class ServerActivity extends BaseActivity {
    private TextView remainingTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);
        // connectedCountry is null when no connection is active, for example after disconnect, and
        // the two labels then keep their layout text.
        if (connectedCountry != null) {
            ((TextView) findViewById(R.id.tv_connectedCountry)).setText(connectedCountry.getName());
            ((TextView) findViewById(R.id.tv_connectedServer)).setText(connectedServer);
        }
        remainingTimeText = findViewById(R.id.tv_remainingTime);
        // The label is filled here so it shows the balance before the first tick arrives.
        remainingTimeText.setText(RewardUtils.formatTime(RewardUtils.getRemainingRewardTime()));
        findViewById(R.id.btn_disconnect).setOnClickListener(v -> {
            disconnect(this);
            finish();
        });
        if (getIntent().getBooleanExtra("ad", false)) {
            AdManager.getInstance().showInterstitial(this, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop pair up, so events arrive only while
        // the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivers the event on the UI thread, which the TextView update needs. The balance is
     * read again from RewardUtils because the event carries no data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusTime(TimeUpdateEvent event) {
        remainingTimeText.setText(RewardUtils.formatTime(RewardUtils.getRemainingRewardTime()));
    }
}
