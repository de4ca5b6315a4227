// Stand-in for Google Mobile Ads' BaseAdView: a banner view that, once loaded, shows a text "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** On the main looper, replaces the content with a text "Ad" of the ad size. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        });
    }

    private void showAd() {
        TextView ad = new TextView(getContext());
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        LayoutParams params;
        if (adSize == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            float density = getResources().getDisplayMetrics().density;
            params = new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density));
        }
        params.gravity = Gravity.CENTER;
        removeAllViews();
        addView(ad, params);
    }
}
