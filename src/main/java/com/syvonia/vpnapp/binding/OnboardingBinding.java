/*
 * Connects one inflated layout to the typed fields of OnboardingBaseBinding. The static
 * viewsWithIds table gives each view id a slot from 1 to 24. The public constructor has
 * ViewDataBinding.mapBindings fill a 25-slot array from the root view. The private constructor
 * casts each slot and hands it to the base in the base's parameter order, keeping slot 0 for the
 * root ScrollView. The layout declares no variables, so the only state is dirtyFlags:
 * invalidateAll sets it and asks for a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is non-zero.
 */
package com.syvonia.vpnapp.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.syvonia.vpn.app.R;

public class OnboardingBinding extends OnboardingBaseBinding  {

    /**
     * Null because no included layouts are mapped for this binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Each slot number must be unique and below the 25 passed to mapBindings, and it is read
        // back once in the private constructor. For example, R.id.Heading gets 8, and bindings[8]
        // becomes the Heading field.
        viewsWithIds.put(R.id.parent_layout, 1);
        viewsWithIds.put(R.id.sViewPager, 2);
        viewsWithIds.put(R.id.linearLayout2, 3);
        viewsWithIds.put(R.id.img_previous_page, 4);
        viewsWithIds.put(R.id.pageIndicatorView, 5);
        viewsWithIds.put(R.id.img_next_page, 6);
        viewsWithIds.put(R.id.btn_skip, 7);
        viewsWithIds.put(R.id.Heading, 8);
        viewsWithIds.put(R.id.ll_terms_and_condition, 9);
        viewsWithIds.put(R.id.tv_terms, 10);
        viewsWithIds.put(R.id.tv_desc, 11);
        viewsWithIds.put(R.id.btnContinue, 12);
        viewsWithIds.put(R.id.ll_other_packages, 13);
        viewsWithIds.put(R.id.cl_one_month_package, 14);
        viewsWithIds.put(R.id.imageView3, 15);
        viewsWithIds.put(R.id.textView4, 16);
        viewsWithIds.put(R.id.cl_six_month_package, 17);
        viewsWithIds.put(R.id.imageView4, 18);
        viewsWithIds.put(R.id.textView5, 19);
        viewsWithIds.put(R.id.cl_one_year_package, 20);
        viewsWithIds.put(R.id.textView2, 21);
        viewsWithIds.put(R.id.textView3, 22);
        viewsWithIds.put(R.id.tv_show_other_packages, 23);
        viewsWithIds.put(R.id.img_close_other_packages, 24);
    }
    @NonNull
    private final ScrollView rootScrollView;
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
    public OnboardingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, includes, viewsWithIds));
    }
    private OnboardingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If a view's type in the layout no longer matches one of these casts, construction fails
        // here with a ClassCastException.
        super(bindingComponent, root, 0
            , (TextView) bindings[8]
            , (TextView) bindings[12]
            , (TextView) bindings[7]
            , (ConstraintLayout) bindings[14]
            , (ConstraintLayout) bindings[20]
            , (ConstraintLayout) bindings[17]
            , (ImageView) bindings[15]
            , (ImageView) bindings[18]
            , (ImageView) bindings[24]
            , (ImageView) bindings[6]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[9]
            , (PageIndicatorView) bindings[5]
            , (ConstraintLayout) bindings[1]
            , (ViewPager) bindings[2]
            , (TextView) bindings[21]
            , (TextView) bindings[22]
            , (TextView) bindings[16]
            , (TextView) bindings[19]
            , (TextView) bindings[11]
            , (TextView) bindings[23]
            , (TextView) bindings[10]
            );
        this.rootScrollView = (ScrollView) bindings[0];
        // Clears the root view's tag after mapping. setRootTag then attaches this binding to the
        // root so it can be found from the view.
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

}
