/*
 * Declares the widget fields for a second layout made of animation views, containers and text
 * labels, in the same shape as the onboarding binding. A subclass locates and casts each view. The
 * protected constructor passes the binding component, root and local field count up to
 * ViewDataBinding and fills every final field exactly once. No method here touches the views
 * afterwards.
 */
package com.syvonia.vpnapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Left abstract: RewardBinding supplies the dirty-flag handling, variable setting and
 * executeBindings that ViewDataBinding requires.
 */
public abstract class RewardBaseBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout activeRewardAd;

    /**
     * Three fields use LottieAnimationView from the Lottie library, so the casts that feed them in
     * the subclass must name that class.
     */
    @NonNull
    public final LottieAnimationView animCollectTime;

    @NonNull
    public final LottieAnimationView animReward;

    @NonNull
    public final LottieAnimationView animUnlimitedConnection;

    @NonNull
    public final ImageView backArrow;

    @NonNull
    public final ConstraintLayout contAnim;

    @NonNull
    public final ConstraintLayout contCollectMin;

    @NonNull
    public final LinearLayout contCurenttime;

    @NonNull
    public final LinearLayout contIncreaseRewardTime;

    @NonNull
    public final ConstraintLayout contRewardAds;

    @NonNull
    public final ConstraintLayout contUnlimitedRewardTime;

    @NonNull
    public final ConstraintLayout header;

    @NonNull
    public final ConstraintLayout mainContent;

    @NonNull
    public final TextView tvActiveWatchAd;

    @NonNull
    public final TextView tvCollect;

    @NonNull
    public final TextView tvCollectMin;

    @NonNull
    public final TextView tvCollectionNote;

    @NonNull
    public final TextView tvCurentFirstAdStatus;

    @NonNull
    public final TextView tvCurentTime;

    @NonNull
    public final TextView tvElapsedTime;

    @NonNull
    public final TextView tvGetConnection;

    @NonNull
    public final TextView tvRewardsCompleteNote;

    @NonNull
    public final TextView tvTitleServers;

    @NonNull
    public final TextView tvUnlockPremium;

    /**
     * Parameters are in ASCII order of field name, so tvCollectMin precedes tvCollectionNote and
     * one type recurs in long runs. Examples are the eleven TextView parameters from
     * tvActiveWatchAd to tvUnlockPremium and the seven ConstraintLayouts among the first thirteen.
     * A caller that swaps two same-typed arguments compiles but wires views to the wrong fields.
     */
    protected RewardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout activeRewardAd, LottieAnimationView animCollectTime,
        LottieAnimationView animReward, LottieAnimationView animUnlimitedConnection,
        ImageView backArrow, ConstraintLayout contAnim, ConstraintLayout contCollectMin,
        LinearLayout contCurenttime, LinearLayout contIncreaseRewardTime,
        ConstraintLayout contRewardAds, ConstraintLayout contUnlimitedRewardTime,
        ConstraintLayout header, ConstraintLayout mainContent, TextView tvActiveWatchAd,
        TextView tvCollect, TextView tvCollectMin, TextView tvCollectionNote,
        TextView tvCurentFirstAdStatus, TextView tvCurentTime, TextView tvElapsedTime,
        TextView tvGetConnection, TextView tvRewardsCompleteNote, TextView tvTitleServers,
        TextView tvUnlockPremium) {
        // Java requires the super call first. RewardBinding passes 0 as the local field count,
        // since it observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.activeRewardAd = activeRewardAd;
        this.animCollectTime = animCollectTime;
        this.animReward = animReward;
        this.animUnlimitedConnection = animUnlimitedConnection;
        this.backArrow = backArrow;
        this.contAnim = contAnim;
        this.contCollectMin = contCollectMin;
        this.contCurenttime = contCurenttime;
        this.contIncreaseRewardTime = contIncreaseRewardTime;
        this.contRewardAds = contRewardAds;
        this.contUnlimitedRewardTime = contUnlimitedRewardTime;
        this.header = header;
        this.mainContent = mainContent;
        this.tvActiveWatchAd = tvActiveWatchAd;
        this.tvCollect = tvCollect;
        this.tvCollectMin = tvCollectMin;
        this.tvCollectionNote = tvCollectionNote;
        this.tvCurentFirstAdStatus = tvCurentFirstAdStatus;
        this.tvCurentTime = tvCurentTime;
        this.tvElapsedTime = tvElapsedTime;
        this.tvGetConnection = tvGetConnection;
        this.tvRewardsCompleteNote = tvRewardsCompleteNote;
        this.tvTitleServers = tvTitleServers;
        this.tvUnlockPremium = tvUnlockPremium;
    }

}
