/*
 * Opens the marketplace filter from a product list reached through the market tab. It checks that
 * the filter starts with that list's category checked and returns the checked categories with a
 * max price. It also checks that the filter starts from that returned choice when opened again.
 * openFilter returns the intent along with the screen, because the result has to be delivered
 * against that same intent.
 */
package com.alnoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The product filter, from the marketplace's product list. */
@RunWith(RobolectricTestRunner.class)
public class ProductFilterTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static CheckBox box(Activity filter, int row) {
        // getChildAt counts laid-out children, so row is a position among the rows on screen.
        return ((RecyclerView) filter.findViewById(R.id.rvCategoryList)).getChildAt(row).findViewById(R.id.cbCategory);
    }

    /** Opens the filter from the product list's menu; the filter screen and the intent that started it. */
    private static Object[] openFilter(Activity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.ic_filter);
        Intent started = TestSupport.nextStarted(main, 200);
        assertEquals(FilterActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the filter is built
        // from the recorded intent.
        Activity filter = Robolectric.buildActivity(FilterActivity.class, started).setup().get();
        TestSupport.follow(filter, 1000);
        return new Object[]{filter, started};
    }

    @Test
    public void theFilterStartsFromTheChosenCategoryAndReturnsTheCheckedOnes() throws Exception {
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        // After splash, child 2 of the bottom tab strip, the market tab, is tapped.
        Activity main = TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        ((ViewGroup) ((TabLayout) main.findViewById(R.id.bottomTabMenu)).getChildAt(0)).getChildAt(2).performClick();
        TestSupport.follow(main, 1000);
        // The market tab first shows a dialog, closed here.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        // The first market category opens the product list that the filter is opened from.
        TestSupport.follow(main, 100);
        ((RecyclerView) main.findViewById(R.id.rvWellnessMArketCategory)).getChildAt(0).findViewById(R.id.rlParent).performClick();
        TestSupport.follow(main, 1000);

        Object[] opened = openFilter(main);
        Activity filter = (Activity) opened[0];
        assertEquals("Relaxation", ((TextView) ((RecyclerView) filter.findViewById(R.id.rvCategoryList)).getChildAt(1)
                .findViewById(R.id.tvCategoryName)).getText().toString());
        // The category that was opened, row 0, starts checked; Relaxation in row 1 does not.
        assertTrue(box(filter, 0).isChecked());
        assertFalse(box(filter, 1).isChecked());
        box(filter, 1).performClick();
        filter.findViewById(R.id.btnApplyFilter).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        // Checking row 1 returns categories 1 and 2. The max price comes back as "5000" without
        // being touched.
        assertEquals(Arrays.asList(1, 2), result.getIntegerArrayListExtra("EXTRA_SELECTED_CATEGORY"));
        assertEquals("5000", result.getStringExtra("EXTRA_MAX_PRICE"));

        // Delivering the result to the product list makes it keep the selection, so the reopened
        // filter shows both categories checked.
        shadowOf(main).receiveResult((Intent) opened[1], Activity.RESULT_OK, result);
        TestSupport.follow(main, 500);
        Activity again = (Activity) openFilter(main)[0];
        assertTrue(box(again, 0).isChecked());
        assertTrue(box(again, 1).isChecked());
    }
}
