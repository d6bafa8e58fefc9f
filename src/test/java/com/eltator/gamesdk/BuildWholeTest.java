/*
 * Checks that looking up resources by name through TwUtils.addRInfo gives the same ids as the
 * generated R class. It covers one layout and several view ids inside it.
 */
package com.eltator.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.eltator.gamesdk.utils.TwUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildWholeTest {

    @Test
    public void layoutInflatesByNameAndByRWithTheSameIds() {
        Context context = RuntimeEnvironment.getApplication();
        int layout = TwUtils.addRInfo(context, "layout", "eltator_dialog_pay");
        assertEquals(R.layout.eltator_dialog_pay, layout);
        View byName = LayoutInflater.from(context).inflate(layout, null);
        View byR = LayoutInflater.from(context).inflate(R.layout.eltator_dialog_pay, null);
        for (String id : new String[]{"eltator_tv_price_discount", "eltator_ll_wxpay", "eltator_iv_close_dia"}) {
            int found = TwUtils.addRInfo(context, "id", id);
            // getIdentifier returns 0 for a missing name, so this fails on a renamed or absent id.
            assertTrue(id, found != 0);
            // Both inflated trees must contain each id. Otherwise findViewById returns null and
            // this line throws.
            assertEquals(byR.findViewById(found).getId(), byName.findViewById(found).getId());
        }
        assertEquals(R.id.eltator_tv_price_discount, TwUtils.addRInfo(context, "id", "eltator_tv_price_discount"));
    }
}
