/*
 * Applies the quantity chosen in the long-press dialog to one cart item. Zero removes the row with
 * the shared removal animation; any other value sets the new quantity and briefly flashes the row
 * green.
 */
package com.calvovio.android.LellesMc.cart;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.view.View;
import android.widget.NumberPicker;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.Item;
import com.calvovio.android.LellesMc.ui.AppUtils;

final class ChangeQuantityClickListener implements DialogInterface.OnClickListener {
    final CartItemLongClickListener parent;
    final NumberPicker picker;
    final View view;
    final Item item;
    ChangeQuantityClickListener(CartItemLongClickListener parent, NumberPicker picker, View view, Item item) {
        this.parent = parent;
        this.picker = picker;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //remove the item if value is 0
        if (picker.getValue() == 0) {
            // The row view and the cart go to AppUtils.animateItemRemoval, the same path that
            // RemoveAllClickListener uses.
            AppUtils.animateItemRemoval(view, ((MainActivity)parent.cartFragment.getActivity()).getCart());
        } else {
            // update the quantity of the item in the cart
            ((MainActivity) parent.cartFragment.getActivity()).getCart().setItemQuantity(item, picker.getValue());

            // animate a fade to highlight the changed row
            Resources resources = parent.cartFragment.getResources();
            Drawable background = view.getBackground();
            // The bottom layer is the current background, or transparent when the row has none, so
            // the row returns to its earlier look; the top layer is the highlight green.
            Drawable[] layers = {background == null
                    ? new ColorDrawable(resources.getColor(android.R.color.transparent)) : background,
                    new ColorDrawable(resources.getColor(R.color.highlight_green))};
            TransitionDrawable transition = new TransitionDrawable(layers);
            // setting a new background resets the padding, so restore it afterwards
            int paddingBottom = view.getPaddingBottom();
            int paddingTop = view.getPaddingTop();
            int paddingRight = view.getPaddingRight();
            int paddingLeft = view.getPaddingLeft();
            // setBackground exists from API 16 on, and older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(transition);
            } else {
                view.setBackgroundDrawable(transition);
            }
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            transition.startTransition(500);
            transition.reverseTransition(500);
        }
    }
}
