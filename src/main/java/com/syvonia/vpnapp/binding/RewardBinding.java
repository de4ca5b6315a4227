/*
 * Wires the reward layout's views into RewardBaseBinding's fields. viewsWithIds gives each of 24
 * view ids a slot from 1 to 24, and ViewDataBinding.mapBindings fills a 25-entry array from the
 * root. The private constructor casts every slot to its widget type and passes them in the base's
 * parameter order, with slot 0 kept as the root ConstraintLayout. With no variables or observed
 * fields, dirtyFlags is the only state: invalidateAll sets it and requests a rebind,
 * executeBindings only resets it to zero, and hasPendingBindings is true while it is non-zero.
 */
package com.syvonia.vpnapp.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.syvonia.vpn.app.R;

public class RewardBinding extends RewardBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slots must stay unique and below 25. For example, R.id.back_arrow gets 3, so bindings[3]
        // is cast to ImageView and becomes backArrow, the fifth view argument to the base.
        viewsWithIds.put(R.id.mainContent, 1);
        viewsWithIds.put(R.id.header, 2);
        viewsWithIds.put(R.id.back_arrow, 3);
        viewsWithIds.put(R.id.tv_title_servers, 4);
        viewsWithIds.put(R.id.animReward, 5);
        viewsWithIds.put(R.id.cont_curentTime, 6);
        viewsWithIds.put(R.id.tv_curentTime, 7);
        viewsWithIds.put(R.id.tv_elapsedTime, 8);
        viewsWithIds.put(R.id.tv_rewardsComplete_note, 9);
        viewsWithIds.put(R.id.cont_rewardAds, 10);
        viewsWithIds.put(R.id.active_rewardAd, 11);
        viewsWithIds.put(R.id.tv_activeWatchAd, 12);
        viewsWithIds.put(R.id.cont_collectMin, 13);
        viewsWithIds.put(R.id.cont_anim, 14);
        viewsWithIds.put(R.id.animCollectTime, 15);
        viewsWithIds.put(R.id.tv_collect, 16);
        viewsWithIds.put(R.id.tv_collectMin, 17);
        viewsWithIds.put(R.id.tv_curentFirstAdStatus, 18);
        viewsWithIds.put(R.id.cont_increaseRewardTime, 19);
        viewsWithIds.put(R.id.tv_collection_note, 20);
        viewsWithIds.put(R.id.cont_unlimitedRewardTime, 21);
        viewsWithIds.put(R.id.tv_getConnection, 22);
        viewsWithIds.put(R.id.tv_unlockPremium, 23);
        viewsWithIds.put(R.id.animUnlimitedConnection, 24);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = 0xffffffffffffffffL;
    public RewardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 25 covers the 24 id slots plus slot 0 for the root view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, includes, viewsWithIds));
    }
    private RewardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, not slot order: slot 11 comes first because
        // activeRewardAd sorts first by name.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[11]
            , (LottieAnimationView) bindings[15]
            , (LottieAnimationView) bindings[5]
            , (LottieAnimationView) bindings[24]
            , (ImageView) bindings[3]
            , (ConstraintLayout) bindings[14]
            , (ConstraintLayout) bindings[13]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[19]
            , (ConstraintLayout) bindings[10]
            , (ConstraintLayout) bindings[21]
            , (ConstraintLayout) bindings[2]
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[12]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[20]
            , (TextView) bindings[18]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[22]
            , (TextView) bindings[9]
            , (TextView) bindings[4]
            , (TextView) bindings[23]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests its first rebind once every field and the root tag
        // are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards dirtyFlags, which executeBindings and hasPendingBindings also read or
        // write. requestRebind runs after the lock is released.
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so none is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change notice ever makes the binding dirty.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

}
