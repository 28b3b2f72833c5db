package com.calvovio.android.LellesMc.image_viewer;

import android.support.v4.view.ViewPager;

/**
 * Adds no members; implementers take on only the inherited ViewPager.OnPageChangeListener contract.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
