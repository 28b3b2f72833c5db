/*
 * When a cart row is long-pressed, opens a dialog with a number picker for that item's quantity.
 * The item is read from the row's tag, and the three buttons hand off to
 * ChangeQuantityClickListener (apply the picked amount), RemoveAllClickListener (remove the row)
 * and NoOpClickListener (cancel).
 */
package com.calvovio.android.LellesMc.cart;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.Item;
import com.calvovio.android.LellesMc.ui.AlertDialogBuilder;

final class CartItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CartFragment cartFragment;
    CartItemLongClickListener(CartFragment cartFragment) { this.cartFragment = cartFragment; }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {

        // Every row must carry its Item under purchaseViewDataTag, because a row without one fails
        // on the next line.
        final Item item = (Item) view.getTag(R.id.purchaseViewDataTag);
        int value = item.getQuantity();

        // Inflated without a parent because the dialog, not the list, hosts this layout.
        LinearLayout numberPickerLayout = (LinearLayout) cartFragment.activity.getLayoutInflater().inflate(R.layout.dialog_amount_choice, null);
        final NumberPicker numberPicker = (NumberPicker) numberPickerLayout.findViewById(R.id.dialog_amount_choice_picker);

        // The maximum is set before the value so the current quantity lies inside the range;
        // example: a quantity of 3 gives a range of 0 to 103, and picking 0 removes the item.
        numberPicker.setMaxValue(value + 100);
        numberPicker.setValue(value);
        numberPicker.setMinValue(0);

        Context mActivity = cartFragment.getActivity();
        AlertDialogBuilder builder = new AlertDialogBuilder(mActivity);
        builder.title = mActivity.getString(R.string.cart_item_modification_question) + item.getName();
        builder.customView = numberPickerLayout;
        //listener for committing the change
        builder.positiveText = mActivity.getString(R.string.literal_choose);
        builder.positiveListener = new ChangeQuantityClickListener(this, numberPicker, view, item);
        //listener for removal of the whole item
        builder.neutralText = mActivity.getString(R.string.literal_remove_all);
        builder.neutralListener = new RemoveAllClickListener(this, view);
        builder.negativeText = cartFragment.getString(R.string.literal_cancel);
        builder.negativeListener = new NoOpClickListener(this);

        Dialog alertDialog = builder.build();
        alertDialog.show();

        return true; //indicate that we have consumed the touch event
    }
}
