/*
 * A plain list of Category objects that adds no behaviour.
 */
package com.calvovio.android.LellesMc.category;

import java.util.ArrayList;

public final class CategoryList extends ArrayList<Category> {
}
