/*
 * Robolectric tests of the premium screen opened from the home screen: the onboarding pager with
 * its arrows and page dots, the terms link, skip, the three package boxes and their SKUs, the
 * other-packages panel, and a purchase run against the stub billing client, which never charges.
 * Every test reaches its views through view(), which opens the screen once and keeps it in
 * premium. Later lookups and isFinishing checks therefore act on that one activity.
 */
package com.syvonia.vpnapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.rd.state.PageIndicatorSavedState;
import com.syvonia.vpn.app.R;
import com.syvonia.vpnapp.ads.AdManager;
import com.syvonia.vpnapp.binding.OnboardingBinding;
import com.syvonia.vpnapp.prefs.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PremiumTest extends AppTestBase {
    private Activity premium;

    /**
     * On the first call only, clicks the home screen's premium entry and follows the intent it
     * starts. Later calls reuse premium, so a test's clicks all land on the same activity.
     */
    private View view(int id) throws Exception {
        if (premium == null) {
            startApp().findViewById(R.id.mypremium).performClick();
            premium = follow(nextStarted());
        }
        return premium.findViewById(id);
    }

    @Test
    public void pagerArrowsSkipAndTerms() throws Exception {
        ViewPager pager = (ViewPager) view(R.id.sViewPager);
        assertTrue(DataBindingUtil.findBinding(pager) instanceof OnboardingBinding);
        assertEquals("No ads", ((TextView) pager.getChildAt(0)).getText().toString());
        PageIndicatorView dots = (PageIndicatorView) view(R.id.pageIndicatorView);
        // The arrows move the dots one page each way, here from page 0 to 1 and back to 0.
        view(R.id.img_next_page).performClick();
        assertEquals(1, dots.getSelection());
        view(R.id.img_previous_page).performClick();
        assertEquals(0, dots.getSelection());
        view(R.id.tv_terms).performClick();
        Intent terms = nextStarted();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://policy.example/PrivacyPolicy.htm", terms.getDataString());
        // Skip closes the screen by finishing its activity; no new intent is checked.
        view(R.id.btn_skip).performClick();
        assertTrue(premium.isFinishing());
    }

    @Test
    public void packageBoxesChooseTheSkuAndOtherPackagesToggle() throws Exception {
        int[] boxes = {R.id.cl_one_month_package, R.id.cl_six_month_package, R.id.cl_one_year_package};
        String[] skus = {"item_1m", "item_6m", "item_1year"};
        // For each box in turn, only the clicked box gets the selected background, and Continue
        // then launches billing for that box's SKU. For example, i = 1 selects the six-month box
        // and logs item_6m.
        for (int i = 0; i < 3; i++) {
            view(boxes[i]).performClick();
            for (int box : boxes)
                assertEquals(box == boxes[i] ? R.drawable.package_selected : R.drawable.package_normal,
                        shadowOf(view(box).getBackground()).getCreatedFromResId());
            view(R.id.btnContinue).performClick();
            assertTrue(logged("i", "Launch Billing flow for SKU: " + skus[i]));
        }
        view(R.id.tv_show_other_packages).performClick();
        assertEquals(View.VISIBLE, view(R.id.ll_other_packages).getVisibility());
        view(R.id.img_close_other_packages).performClick();
        assertEquals(View.GONE, view(R.id.ll_other_packages).getVisibility());
    }

    @Test
    public void continueReachesTheStoreWhichChargesNothing() throws Exception {
        // The stub client answers launchBillingFlow with user canceled, posted to the main looper,
        // and idle() delivers it. The asserts then check that no toast, no screen and no no-ads
        // state follow from a cancel.
        view(R.id.btnContinue).performClick();
        idle();
        assertTrue(logged("TrivialDrive:BillingDataSource", "onPurchasesUpdated: User canceled the purchase"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(Prefs.getBoolean("no_ads"));
        assertFalse(AdManager.getInstance().noAds);
    }

    @Test
    public void pageIndicatorStateSurvivesAParcel() throws Exception {
        view(R.id.img_next_page).performClick();
        view(R.id.img_next_page).performClick();
        ((ViewPager) view(R.id.sViewPager)).beginFakeDrag();
        SparseArray<Parcelable> saved = new SparseArray<>();
        view(R.id.pageIndicatorView).saveHierarchyState(saved);
        Parcel parcel = Parcel.obtain();
        parcel.writeSparseArray((SparseArray) saved);
        // Rewinds the parcel so the read starts at the first byte written. The test class loader
        // is passed so PageIndicatorSavedState can be rebuilt on read.
        parcel.setDataPosition(0);
        PageIndicatorView restored = new PageIndicatorView(premium);
        // restoreHierarchyState matches saved entries by view id, so the new view needs the old
        // id.
        restored.setId(R.id.pageIndicatorView);
        restored.restoreHierarchyState(parcel.readSparseArray(getClass().getClassLoader()));
        assertEquals(2, restored.getSelection());
        // Saving again shows that the restored view kept the page count (three pages) and the
        // dragging state, not just the selection.
        restored.saveHierarchyState(saved);
        PageIndicatorSavedState state = (PageIndicatorSavedState) saved.get(R.id.pageIndicatorView);
        assertEquals(3, state.getPageCount());
        assertEquals(ViewPager.SCROLL_STATE_DRAGGING, state.getScrollState());
    }
}
