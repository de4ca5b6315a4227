/*
 * Builds the premium screen from a data-binding layout: a ViewPager of feature pages with a dot
 * indicator and arrows, plus three package cards. Each page is a plain TextView holding one string
 * of the premium_features array. selectedSku holds the chosen product id. Tapping a card stores
 * that id and refreshes all three backgrounds, and Continue hands it to a BillingViewModel built
 * around the App's billing flow.
 */
package com.syvonia.vpnapp.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.App;
import com.syvonia.vpnapp.Billing.BillingViewModel;
import com.syvonia.vpnapp.binding.OnboardingBaseBinding;
import com.syvonia.vpnapp.reward.RewardUtils;

/**
 * The premium screen: a pager of the premium features, the subscription packages and Continue,
 * which buys the chosen package through the billing flow.
 */
public class LatestPremiumActivity extends AppCompatActivity {
    OnboardingBaseBinding binding;
    private BillingViewModel billingViewModel;
    /**
     * Defaults to the yearly package, which the selectPackage call at the end of onCreate
     * highlights.
     */
    private String selectedSku = "item_1year";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_latest_premium);
        // The factory passes the app-wide billing flow into the view model, and ViewModelProvider
        // keeps one instance per activity across configuration changes.
        billingViewModel = new ViewModelProvider(this, new BillingViewModel.BillingViewModelFactory(
                ((App) getApplication()).components.billingFlow)).get(BillingViewModel.class);

        String[] features = getResources().getStringArray(R.array.premium_features);
        binding.sViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return features.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the TextView itself as the page key, so a view matches
                // only the object that is that view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(LatestPremiumActivity.this);
                page.setText(features[position]);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(22);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The object is the TextView that instantiateItem returned, so it can be removed
                // from the container directly.
                container.removeView((View) object);
            }
        });
        // This call must follow setAdapter, because the indicator reads the page count from the
        // adapter once, at this point.
        binding.pageIndicatorView.setViewPager(binding.sViewPager);
        // The index is passed on without bounds checks, and ViewPager clamps it, so Next on the
        // last page stays there.
        binding.imgNextPage.setOnClickListener(v -> binding.sViewPager.setCurrentItem(binding.sViewPager.getCurrentItem() + 1));
        binding.imgPreviousPage.setOnClickListener(v -> binding.sViewPager.setCurrentItem(binding.sViewPager.getCurrentItem() - 1));
        binding.btnSkip.setOnClickListener(v -> finish());
        binding.tvTerms.setOnClickListener(v -> RewardUtils.openPrivacyPolicy(this));

        binding.clOneMonthPackage.setOnClickListener(v -> selectPackage("item_1m"));
        binding.clSixMonthPackage.setOnClickListener(v -> selectPackage("item_6m"));
        binding.clOneYearPackage.setOnClickListener(v -> selectPackage("item_1year"));
        // Opening or closing the extra packages list only changes visibility and leaves
        // selectedSku unchanged.
        binding.tvShowOtherPackages.setOnClickListener(v -> binding.llOtherPackages.setVisibility(View.VISIBLE));
        binding.imgCloseOtherPackages.setOnClickListener(v -> binding.llOtherPackages.setVisibility(View.GONE));
        // The purchase uses whichever card was tapped last, or the yearly default if none was.
        binding.btnContinue.setOnClickListener(v -> billingViewModel.launchPurchase(this, selectedSku));
        selectPackage(selectedSku);
    }

    /**
     * The SKU is stored first because background compares each card against selectedSku. Selecting
     * "item_6m", for example, gives that card the selected drawable and the other two the normal
     * one.
     */
    private void selectPackage(String sku) {
        selectedSku = sku;
        binding.clOneMonthPackage.setBackgroundResource(background("item_1m"));
        binding.clSixMonthPackage.setBackgroundResource(background("item_6m"));
        binding.clOneYearPackage.setBackgroundResource(background("item_1year"));
    }

    private int background(String sku) {
        return sku.equals(selectedSku) ? R.drawable.package_selected : R.drawable.package_normal;
    }
}
