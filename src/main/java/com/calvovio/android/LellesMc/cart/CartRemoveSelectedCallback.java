/*
 * Removes from the activity's cart the items behind the rows chosen by the touch row selector.
 */
package com.calvovio.android.LellesMc.cart;

import android.view.View;
import android.widget.ListView;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.Item;
import com.calvovio.android.LellesMc.models.ObservableCart;
import com.calvovio.android.LellesMc.ui.TouchRowSelector;

final class CartRemoveSelectedCallback implements TouchRowSelector.RowSelectionListener {
    final CartFragment cartFragment;
    CartRemoveSelectedCallback(CartFragment cartFragment) { this.cartFragment = cartFragment; }

    @Override
    public void onRowsSelected(ListView listView, int[] selectedPositions) {
        final ObservableCart cart = ((MainActivity)cartFragment.getActivity()).getCart();
        // Each position is used as an index into the list view's current child views, and the Item
        // is read from that row's tag.
        for (int pos : selectedPositions) {
            View listViewItem = listView.getChildAt(pos);
            // Rows that are no longer attached, rows without an Item and a missing cart are
            // skipped, so the rest of the batch is still removed.
            if (listViewItem == null) {
                continue;
            }
            final Item item = (Item) listViewItem.getTag(R.id.purchaseViewDataTag);
            if (item == null || cart == null) {
                continue;
            }
            cart.remove(item);
        }

    }
}
