/*
 * Presents a server cart summary as one read-only list: the summary's items first, then its extra
 * costs. Positions below itemsEnd map to items and the rest map to costs, so with 3 items and 2
 * costs getCount is 5 and position 3 is costs[0]. The price column is widened to fit the longest
 * price. Drawing an item row also copies the server's unit price onto the matching cart item.
 */
package com.calvovio.android.LellesMc.cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.CartSummary;
import com.calvovio.android.LellesMc.models.Item;
import com.calvovio.android.LellesMc.ui.AppUtils;

final class CartSummaryAdapter extends BaseAdapter {

    /**
     * Number of characters in the largest price written as text, computed once in the constructor.
     */
    int priceWidth;
    int itemCount;

    int costCount;
    /**
     * Index of the first cost row, always equal to itemCount.
     */
    int itemsEnd;
    CartSummary summary;

    private LayoutInflater inflater;
    private final MainActivity cartActivity;

    public CartSummaryAdapter(MainActivity activity, CartSummary summary) {

        this.summary = summary;

        // The counts and the summary must be set before measurePriceWidth runs, because it walks
        // every row through getCount and getItem.
        this.itemCount = summary.getItems().length;
        //the summary may come without a cost array
        if(summary.getCosts() != null) {
            // When the summary has no cost array, costCount stays 0, so getItem never indexes the
            // costs.
            this.costCount = summary.getCosts().length;
        } else {
            this.costCount = 0;
        }

        this.itemsEnd = summary.getItems().length;

        this.priceWidth = measurePriceWidth();

        this.cartActivity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Item prices arrive as strings and are parsed, while cost prices are already numbers;
     * example: prices 49.5 and 149.0 give a largest price of 149.0, whose text "149.0" has 5
     * characters.
     */
    private int measurePriceWidth() {
        // find the largest price among items and costs
        float maxPrice = 0;
        for (int i = 0; i < getCount(); i++) {
            float objectPrice;
            Object object = getItem(i);
            if (object instanceof CartSummary.Item) {
                objectPrice = Float.valueOf(((CartSummary.Item)object).getPrice_each());
            } else {
                objectPrice = ((CartSummary.Cost)object).getPrice_each();
            }
            if (objectPrice > maxPrice) {
                maxPrice = objectPrice;
            }

        }

        // return the length of the largest price as text, used as the
        // minimum width of the price views
        return String.valueOf(maxPrice).length();
    }

    @Override
    public int getCount() {
        return itemCount + this.costCount;
    }

    @Override
    public Object getItem(int position) {
        return position < itemsEnd ? summary.getItems()[position] : summary.getCosts()[position - itemsEnd];
    }

    @Override
    public boolean isEnabled(int position) {
        // No row can be selected or clicked, because the list is only a summary.
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position > itemsEnd ? position : itemsEnd + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only new rows are inflated; recycled rows reuse the ViewHolder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_dialog_initiate_purchase, null);

            holder.artnr = (TextView)convertView.findViewById(R.id.dialog_initiate_purchase_product_artnr);
            holder.name = (TextView)convertView.findViewById(R.id.dialog_initiate_purchase_product_name);
            holder.quantity = (TextView)convertView.findViewById(R.id.dialog_initiate_purchase_quantity);
            holder.totalPrice = (TextView)convertView.findViewById(R.id.dialog_initiate_purchase_total_price);

            // minimum width: as many digit widths as the largest price has characters
            holder.totalPrice.setMinimumWidth((int) Math.ceil(this.priceWidth * holder.totalPrice.getPaint().measureText("0")));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position < itemsEnd) {
            CartSummary.Item item = summary.getItems()[position];
            // The server's unit price overwrites the cart item's price, so the cart matches the
            // summary once the row is drawn.
            final Item cartItem = cartActivity.getCart().getIfExists(item.getId());
            // An item removed from the cart while the summary loaded has no cart entry and no name.
            if (cartItem != null) {
                cartItem.setPrice(Float.valueOf(item.getPrice_each()));
            }

            holder.artnr.setText(item.getArtnr());
            holder.quantity.setText(String.valueOf(item.getQuantity()));
            holder.totalPrice.setText(AppUtils.formatPrice(item.getPrice_each()));
            holder.name.setText(cartItem != null ? cartItem.getName() : "");
            // Made visible again because a recycled cost row may have this view hidden.
            holder.artnr.setVisibility(View.VISIBLE);
            convertView.requestLayout();
        } else {
            CartSummary.Cost cost = summary.getCosts()[position - this.itemsEnd];
            // Cost rows have no article number, so that column is taken out of the layout.
            holder.artnr.setVisibility(View.GONE);
            holder.name.setText(cost.getName());
            holder.quantity.setText(String.valueOf(cost.getQuantity()));
            holder.totalPrice.setText(AppUtils.formatPrice(String.valueOf(cost.getPrice_each())));
        }

        return convertView;
    }


    final class ViewHolder {
        TextView artnr;
        TextView name;
        TextView quantity;
        TextView totalPrice;
    }

}
