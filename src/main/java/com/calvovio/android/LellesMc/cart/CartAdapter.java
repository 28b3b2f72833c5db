/*
 * Shows the cart's items as list rows and redraws them whenever the observed cart notifies it.
 * update() swaps in the cart's current item list, getCount() sizes the list from it, and getView()
 * fills one reusable CartRowHolder per row with the item's quantity, image, name, property text
 * and formatted price.
 */
package com.calvovio.android.LellesMc.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.Item;
import com.calvovio.android.LellesMc.models.ObservableCart;
import com.calvovio.android.LellesMc.ui.AppUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 	Class just to create View for each row
 */
final class CartAdapter extends ArrayAdapter<Item> implements
		Observer {
	/**
	 * Null until the first update(); getCount() then reports 0, so no row is requested before the
	 * cart has notified.
	 */
	ArrayList<Item> items;
	
	LayoutInflater inflater;

	public CartAdapter(Context context) {
		super(context, R.layout.cart_row);
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// The notification's data argument must be the ObservableCart itself; any other object
		// fails this cast with a ClassCastException.
		items = ((ObservableCart) data).asList();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		CartRowHolder holder;
		if ( convertView == null ) {
			holder = new CartRowHolder(inflater.inflate(
					R.layout.cart_row, 
					viewGroup, 
					false));
			// The holder is stored on the row, so a recycled convertView reuses its views without
			// repeating the findViewById lookups.
			holder.root.setTag(R.id.viewHolder, holder);	
		} else {
			holder = (CartRowHolder) convertView.getTag(R.id.viewHolder);
		}
		
		Item item = items.get(i);
		holder.amount.setText(String.valueOf(item.getQuantity()));
		
		AppUtils.loadImage(getContext(), item.getImage(), holder.image);
		holder.name.setText(item.getName());
		holder.property.setText(item.getPropertyString());
		
		holder.price.setText(AppUtils.formatPrice(String.valueOf(item.getPrice())));
		
		// Each row carries its Item under purchaseViewDataTag, so code handling the row can read
		// back which item it shows.
		holder.root.setTag(R.id.purchaseViewDataTag, item);
		return holder.root;
	}
	
	public final static class CartRowHolder {
		public final ImageView image;
		public final TextView amount;
		public final TextView name;
		public final TextView property;
		public final TextView price;
		public final View root;
		
		/**
		 * Looks up the row's five child views once, when the row is first inflated.
		 */
		public CartRowHolder(View rootView) {
			image = (ImageView) rootView.findViewById(R.id.cart_article_image);
			amount = (TextView) rootView.findViewById(R.id.cart_article_amount);
			name = (TextView) rootView.findViewById(R.id.cart_article_name);
			property = (TextView) rootView.findViewById(R.id.cart_article_property_textbox);
			price = (TextView) rootView.findViewById(R.id.cart_article_price);
			this.root = rootView;
		}
	}
}
