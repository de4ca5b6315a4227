/*
 * Holds final, typed references to the views of one inflated layout, so callers reach each widget
 * as a field instead of looking it up by id. The abstract class only stores what it is given. A
 * concrete subclass finds the views, casts them and passes them to the protected constructor. That
 * constructor forwards the binding component, root view and local field count to ViewDataBinding,
 * then assigns every field once. Nothing here reads or changes the views after construction.
 */
package com.syvonia.vpnapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

/**
 * Abstract, so the rebinding logic (executeBindings, setVariable and the dirty-state checks) must
 * come from a subclass such as OnboardingBinding.
 */
public abstract class OnboardingBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView Heading;

    @NonNull
    public final TextView btnContinue;

    @NonNull
    public final TextView btnSkip;

    @NonNull
    public final ConstraintLayout clOneMonthPackage;

    @NonNull
    public final ConstraintLayout clOneYearPackage;

    @NonNull
    public final ConstraintLayout clSixMonthPackage;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final ImageView imgCloseOtherPackages;

    @NonNull
    public final ImageView imgNextPage;

    @NonNull
    public final ImageView imgPreviousPage;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final LinearLayout llOtherPackages;

    @NonNull
    public final LinearLayout llTermsAndCondition;

    /**
     * Typed as the page indicator widget from the com.rd library rather than a platform view, so
     * the subclass cast must name that class.
     */
    @NonNull
    public final PageIndicatorView pageIndicatorView;

    @NonNull
    public final ConstraintLayout parentLayout;

    @NonNull
    public final ViewPager sViewPager;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvShowOtherPackages;

    @NonNull
    public final TextView tvTerms;

    /**
     * Parameters follow the field names in ASCII order, which is why capital Heading comes before
     * btnContinue. Many neighbours share a type, e.g. the seven TextView parameters from textView2
     * to tvTerms. A caller that swaps two of them still compiles but attaches the wrong view to a
     * field.
     */
    protected OnboardingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView Heading, TextView btnContinue, TextView btnSkip, ConstraintLayout clOneMonthPackage,
        ConstraintLayout clOneYearPackage, ConstraintLayout clSixMonthPackage,
        ImageView imageView3, ImageView imageView4, ImageView imgCloseOtherPackages,
        ImageView imgNextPage, ImageView imgPreviousPage, LinearLayout linearLayout2,
        LinearLayout llOtherPackages, LinearLayout llTermsAndCondition,
        PageIndicatorView pageIndicatorView, ConstraintLayout parentLayout, ViewPager sViewPager,
        TextView textView2, TextView textView3, TextView textView4, TextView textView5,
        TextView tvDesc, TextView tvShowOtherPackages, TextView tvTerms) {
        // The super call must come first in Java. _localFieldCount sizes the base class's tracking
        // of observable fields, and OnboardingBinding passes 0 here.
        super(_bindingComponent, _root, _localFieldCount);
        this.Heading = Heading;
        this.btnContinue = btnContinue;
        this.btnSkip = btnSkip;
        this.clOneMonthPackage = clOneMonthPackage;
        this.clOneYearPackage = clOneYearPackage;
        this.clSixMonthPackage = clSixMonthPackage;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imgCloseOtherPackages = imgCloseOtherPackages;
        this.imgNextPage = imgNextPage;
        this.imgPreviousPage = imgPreviousPage;
        this.linearLayout2 = linearLayout2;
        this.llOtherPackages = llOtherPackages;
        this.llTermsAndCondition = llTermsAndCondition;
        this.pageIndicatorView = pageIndicatorView;
        this.parentLayout = parentLayout;
        this.sViewPager = sViewPager;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.tvDesc = tvDesc;
        this.tvShowOtherPackages = tvShowOtherPackages;
        this.tvTerms = tvTerms;
    }

}
