/*
 * Loads and shows AdMob interstitial, banner, native and rewarded ads through one shared instance,
 * skipping loads when the no-ads flag is set or the device is offline. initialize must run first:
 * it stores the context that the interstitial, banner and native loads use for resources and for
 * the network check, and while that context is null every such load returns at once. Interstitial
 * and rewarded ads live in fields that are cleared once shown or failed, and their full-screen
 * callbacks request the next ad. Callers of the rewarded flow learn the outcome through an
 * OnSuccessListener<Boolean>.
 */
package com.syvonia.vpnapp.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnSuccessListener;
import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.prefs.Prefs;

public class AdManager {
    /**
     * Created lazily by getInstance with no locking.
     */
    private static AdManager instance;
    /**
     * Set only by initialize and held for as long as this instance lives.
     */
    private Context context;
    private InterstitialAd interstitialAd;
    /**
     * Non-null only between a successful rewarded load and the dismissal or failed show that
     * clears it; isRewardedAdLoaded reads it.
     */
    public RewardedAd rewardedAd;
    private final String tag = "testingg";
    /**
     * When true, the load methods return early, and loadRewardedAd and showRewardedAd report true
     * with no ad involved. It is set from Prefs in initialize or by either setter.
     */
    public boolean noAds = false;

    boolean adShowing=false;

    /**
     * Public, so instances can be made apart from the shared one, each with its own context and ad
     * fields.
     */
    public AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * The flag is read from Prefs once here; a later change in Prefs has no effect unless a setter
     * is called.
     */
    public void initialize(Context context) {
        this.context = context;
        noAds = Prefs.getBoolean("no_ads");
        if (noAds) {
            return;
        }
        loadInterstitial();
    }

    /**
     * Returns silently when offline, and nothing retries when connectivity returns, so the next
     * attempt comes from a later showInterstitial or a dismissal.
     */
    private void loadInterstitial() {
        if (!isNetworkAvailable(context)) {
            return;
        }
        if (noAds) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getString(R.string.admob_interstitial_unit), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                Log.d(tag, "onAdLoaded");
                // The callback is attached only to a non-null ad, since it goes on the ad object
                // itself.
                if (interstitialAd == null) {
                    return;
                }
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                        // By now the field was already cleared in onAdShowedFullScreenContent, so
                        // this fetches a fresh ad.
                        loadInterstitial();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("TAG", "The ad failed to show.");
                        interstitialAd = null;
                        loadInterstitial();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad is on screen, so one loaded ad is shown at
                        // most once, while the reload waits for dismissal.
                        interstitialAd = null;
                        Log.d("TAG", "The ad was shown.");

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(tag, adError.getMessage());
                // No retry happens here. The next load comes from showInterstitial finding
                // nothing, or from a dismissal or a failed show.
                interstitialAd = null;
            }
        });
    }

    /**
     * A loaded ad is shown after a 1000 ms delay on the main looper, behind a non-cancelable
     * spinner. With no ad loaded, the dialog is dismissed at once and a load starts, so this call
     * shows nothing and does not finish the activity.
     */
    public void showInterstitial(final Activity activity, final boolean isFinish) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle("Ad showing");
        dialog.setMessage("Loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setIndeterminate(false);
        dialog.show();


        if (interstitialAd != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The field is checked again because it can be cleared during the delay, for
                    // example when an earlier call's ad reaches onAdShowedFullScreenContent.
                    if (interstitialAd == null) {
                        // Dismissing can throw if the activity went away during the delay, so the
                        // error is only logged.
                        try {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            Log.d(tag,"run: "+e.getMessage());
                        }

                    } else {
                        interstitialAd.show(activity);
                        try {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            Log.d(tag,"run: "+e.getMessage());
                        }


                    }

                    // Runs after show has been called, so the activity finishes behind the
                    // full-screen ad, and it runs in both branches of the delayed task.
                    if (isFinish) {
                        activity.finish();
                    }
                }
            }, 1000);

        } else {
            loadInterstitial();
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Log.d(tag,"run: "+e.getMessage());
            }
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Converts the window width from pixels to dp for the adaptive size: 1080 px at density 3.0
     * gives 360 dp, and the int cast truncates any fraction. The SDK then picks the banner height
     * for that width and orientation.
     */
    private AdSize computeAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        int adWidth = (int) (outMetrics.widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public void loadBanner(Activity activity, FrameLayout adContainer) {
        // The stored context is used for the network check and the ad unit string, while the
        // AdView itself is built on the activity.
        if (!isNetworkAvailable(context)) {
            return;
        }
        if (noAds) {
            return;
        }
        if (adContainer == null) {
            return;
        }
        BaseAdView adView = new AdView(activity);
        adView.setAdUnitId(context.getString(R.string.admob_banner_ad_unit));
        // Clearing first makes repeated calls replace the banner instead of stacking several in
        // the container.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = computeAdSize(activity);
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Despite the name, this uses the constant AdSize.BANNER rather than computeAdSize. Exceptions,
     * including a null adContainer, are only logged.
     */
    public void loadAdaptiveBanner(Activity activity, FrameLayout adContainer) {
        try {
            if (!isNetworkAvailable(context)) {
                return;
            }
            if (noAds) {
                return;
            }
            BaseAdView adView = new AdView(activity);
            adView.setAdUnitId(context.getString(R.string.admob_banner_ad_unit));
            adContainer.removeAllViews();
            adContainer.addView(adView);
            adView.setAdSize(AdSize.BANNER);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } catch (Exception e) {
            Log.d(tag, "loadAdaptiveBanner: " + e.getMessage());
        }
    }

    /**
     * The layout root must be a NativeAdView, or the cast in the load callback fails. Its child
     * ids are looked up by populateNativeAdView.
     */
    public void loadNativeAd(FrameLayout frameLayout, LayoutInflater inflater, int layoutResId) {
        if (!isNetworkAvailable(context)) {
            return;
        }
        if (noAds) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.admob_native_ad_unit));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.d("adFail", "onNativeAdLoaded: load");
                        // Inflating with a null parent means the root's own layout_ attributes are
                        // ignored when it is added to frameLayout.
                        NativeAdView adView = (NativeAdView) inflater.inflate(layoutResId, null);
                        populateNativeAdView(nativeAd, adView);
                        // The previous native view is destroyed before it is replaced so its ad is
                        // released; only the first child is checked.
                        if (frameLayout.getChildAt(0) instanceof NativeAdView) {
                            ((NativeAdView) frameLayout.getChildAt(0)).destroy();
                        }
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(),
                                        loadAdError.getCode(),
                                        loadAdError.getMessage());

                        Log.d("adFail", "onAdFailedToLoad: " + error);
                    }
                });

        // Video options for the native ad.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        // Native ad options carrying the video options.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // Set the native ad options for the AdLoader.
        builder.withNativeAdOptions(adOptions);

        // Instantiate and assign the AdLoader object.
        AdLoader adLoader = builder.build();

        // Each call sends a new request, and a success replaces whatever the frame held.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Asset views are registered before setNativeAd so the SDK can track them. A missing id or
     * wrong view type throws, which is caught and logged, leaving the view partly filled and
     * possibly without its ad set.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        try {
            adView.setMediaView(adView.findViewById(R.id.ad_media));
            ((MediaView) adView.findViewById(R.id.ad_media)).setOnHierarchyChangeListener(
                    new ViewGroup.OnHierarchyChangeListener() {
                        @Override
                        public void onChildViewRemoved(View parent, View child) {
                        }
                        @Override
                        public void onChildViewAdded(View parent, View child) {
                            // Image children added to the media view from now on are cropped to
                            // fill it; children added earlier are untouched.
                            if (child instanceof ImageView) {
                                ImageView imageView = (ImageView) child;
                                imageView.setAdjustViewBounds(true);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        }
                    });
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            // Optional assets are hidden when missing.
            if (nativeAd.getBody() == null) {
                // INVISIBLE keeps the view's space in the layout, unlike GONE, so the ad's layout
                // does not shift.
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText("Ad - "+nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // This comes after every asset view is filled, as it binds the ad to the views
            // registered above.
            adView.setNativeAd(nativeAd);

            VideoController vc = nativeAd.getMediaContent().getVideoController();

            // Lifecycle callbacks are attached only when the media holds video; for an image ad
            // this is skipped.
            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            }
        } catch (Exception e) {
            Log.d(tag, "populateNativeAdView: " + e.getMessage());
        }

    }

    /**
     * Uses the activity rather than the stored context and has no network check, so it works
     * before initialize. rewardedAd stays null until the load finishes, so each call made
     * meanwhile starts another request. loadCallback, when given, gets whether this request loaded.
     */
    public void loadRewardedAd(Activity activity, OnSuccessListener<Boolean> loadCallback) {
        if (noAds) {
            // As in showRewardedAd, the caller gets true at once and no ad is involved.
            if (loadCallback != null) loadCallback.onSuccess(true);
            return;
        }
        // Only a loaded ad is checked, so a request already in flight does not stop another one
        // from starting.
        if (rewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity, activity.getString(R.string.admob_rewarded_ad_id), adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(tag, loadAdError.toString());
                            rewardedAd = null;
                            if (loadCallback != null) loadCallback.onSuccess(false);
                        }

                        @Override
                        public void onAdLoaded(RewardedAd r_ad) {
                            rewardedAd = r_ad;
                            Log.d(tag, "Ad was loaded.");
                            if (loadCallback != null) loadCallback.onSuccess(true);
                        }
                    });
        }
    }


    /**
     * resultCallback must be non-null, as it is called directly. With no ad loaded it returns
     * without calling resultCallback, so callers check isRewardedAdLoaded first; a dismissal
     * without a reward calls it neither.
     */
    public void showRewardedAd(Activity activity, OnSuccessListener<Boolean> resultCallback) {
        if (noAds) {
            resultCallback.onSuccess(true);
            return;
        }
        if (rewardedAd == null) {
            return;
        }
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(tag, "onAdDismissedFullScreenContent");

                // The ad is cleared before reloading so the guard in loadRewardedAd lets the new
                // request through; no listener is passed, so nobody hears that load's result.
                rewardedAd = null;

                loadRewardedAd(activity, null);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(tag, "onAdFailedToShowFullScreenContent");
                // Called when ad fails to show.
                rewardedAd = null;
                Toast.makeText(activity, "Failed to show fullscreen content.", Toast.LENGTH_SHORT).show();
                // Unlike dismissal, a failed show does not start a reload, so rewardedAd stays
                // null until loadRewardedAd is called again.
                resultCallback.onSuccess(false);
            }
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(tag, "onAdShowedFullScreenContent");
                adShowing=false;
            }
        });

        // The reward listener can fire while the ad is still on screen, so true reaches the caller
        // at reward time, not after the ad closes.
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                resultCallback.onSuccess(true);
                // Handle the reward.
                Log.d(tag, "The user earned the reward.");
                rewardItem.getType();
                int rewardAmount = rewardItem.getAmount();
            }
        });
    }

    public boolean isRewardedAdLoaded() {
        return rewardedAd != null;
    }

    /**
     * Same effect as setNoAds; both write noAds.
     */
    public void setAdsDisabled(boolean disabled) {
        this.noAds = disabled;
    }

    public void setNoAds(boolean disabled) {
        this.noAds = disabled;
    }

    /**
     * Counts only Wi-Fi or cellular as online: below API 23 the active network must be connected
     * and of type Wi-Fi or mobile, and from 23 on its capabilities must include one of those
     * transports. A network that has only other transports, such as ethernet, counts as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context == null) return false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        return (networkInfo.isConnected() && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                                || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE));
                    }
                } else {
                    Network network = connectivityManager.getActiveNetwork();
                    if (network != null) {
                        NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                        return (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as null capabilities or a missing permission, is treated as
            // offline.
            return false;
        }
        return false;
    }
}
