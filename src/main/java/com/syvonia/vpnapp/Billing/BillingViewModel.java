/*
 * ViewModel that forwards purchase requests from a screen to the shared BillingFlowController. A
 * factory lets the ViewModel provider build it with that controller as a constructor argument.
 */
package com.syvonia.vpnapp.Billing;

import android.app.Activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;
import java.util.Map;

public class BillingViewModel extends ViewModel {
	private static final Map<String, Integer> skuDurations = new HashMap<>();
	static {
		skuDurations.put("item_1m", 1);
		skuDurations.put("item_6m", 2);
		skuDurations.put("item_1year", 3);
	}

	private final BillingFlowController billingManager;

	public BillingViewModel(BillingFlowController billingManager) {
		this.billingManager = billingManager;
	}

	/**
	 * Only the SKU is passed on, so the data source starts a plain purchase and no subscription is
	 * replaced.
	 */
	public void launchPurchase(Activity activity, String sku) {
		billingManager.launchBillingFlow(activity, sku);
	}

	public static class BillingViewModelFactory implements ViewModelProvider.Factory {
		private final BillingFlowController billingManager;

		public BillingViewModelFactory(BillingFlowController billingManager) {
			this.billingManager = billingManager;
		}
		@Override
		public <T extends ViewModel> T create(Class<T> modelClass) {
			// Any class assignable from BillingViewModel, including ViewModel itself, gets a new
			// BillingViewModel; other classes throw.
			if (modelClass.isAssignableFrom(BillingViewModel.class)) {
				@SuppressWarnings("unchecked")
				T viewModel = (T) new BillingViewModel(billingManager);
				return viewModel;
			} else
				throw new IllegalArgumentException("Unknown ViewModel class");
		}
	}
}
