package com.syvonia.vpnapp.Billing;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.syvonia.vpn.app.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BillingFlowController {
	static final String TAG = "i";

	/**
	 * Passed to BillingDataSource at creation. Only these SKUs are tracked, and buying any other
	 * SKU fails in the data source.
	 */
	public static final String[] SKUS = {
			"item_1m", "item_6m", "item_1year"
	};

	final BillingDataSource billingDataSource;

	final MediatorLiveEvent<Integer> messageLive = new MediatorLiveEvent<>();
	final MediatorLiveEvent<Integer> launchStatus;

	final ExecutorService executor = Executors.newSingleThreadExecutor();

	public BillingFlowController(BillingDataSource billingDataSource) {
		super();
		this.billingDataSource = billingDataSource;
		launchStatus = new MediatorLiveEvent<>();
		observeData();
		billingDataSource.getOwnedSkus().observeForever(skuList -> {
			for (String sku : skuList) {
			}
		});
	}

	/**
	 * Launches the billing flow for the given SKU.
	 *
	 * @param sku      the SKU to be bought.
	 */
	public void launchBillingFlow(Activity activity, String sku) {
		Log.d(TAG, "Launch Billing flow for SKU: " + sku);
		// No SKUs to replace are passed, so an owned subscription is never upgraded through this
		// path.
		billingDataSource.launchBillingFlow(activity, sku);
	}

	void observeData() {
		LiveData<List<String>> purchasedSkus = billingDataSource.getPurchasedSkus();
		messageLive.addSource(launchStatus, messageLive::setValue);
		messageLive.addSource(purchasedSkus, this::onPurchasedSkusChanged);
	}

	/**
	 * Refreshes the purchases and posts the subscribed message for purchased
	 * six-month or yearly subscriptions.
	 *
	 * @param purchasedSkus list of skus purchased by user.
	 */
	private void onPurchasedSkusChanged(List<String> purchasedSkus) {
		// The monthly SKU is ignored. Each six-month or yearly SKU in the list triggers its own
		// refresh and message, so a list holding both does it twice.
		for (final String sku : purchasedSkus) {
			switch (sku) {
				case "item_6m":
				case "item_1year":
					billingDataSource.refreshPurchases();
					messageLive.setValue(R.string.message_subscribed);
					break;
				default:
					;
			}
		}
	}
}
