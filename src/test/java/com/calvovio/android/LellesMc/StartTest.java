/*
 * Checks that a normal launch lists the five drawer entries in order and places a HomeFragment in
 * the container.
 */
package com.calvovio.android.LellesMc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.calvovio.android.LellesMc.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchShowsDrawerRowsAndHomeScreen() throws Exception {
        MainActivity activity = AppTestSupport.launch().get();

        ListView drawer = activity.findViewById(R.id.drawer_list_view);
        String[] rows = new String[drawer.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = (String) drawer.getAdapter().getItem(i);
        }
        // Order matters: CartTest opens the cart by clicking drawer position 3, the fourth entry.
        assertArrayEquals(new String[] {"Hem", "Kläder", "MC-delar", "Varukorg", "Info"}, rows);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }
}
