package com.calvovio.android.LellesMc.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.ui.AppUtils;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Binds each Category to a grid cell that shows its picture and name. Built for McListFragment, it
 * binds rows of two cells (items 2n and 2n+1) under one header per group.
 */
public final class CategoryAdapter extends ArrayAdapter<Category> implements StickyListHeadersAdapter, View.OnClickListener {
	
	final class CategoryViewHolder {
		TextView title;
		ImageView image;
	}

	private Context context;
	private LayoutInflater inflater;
	private McListFragment fragment;

	public CategoryAdapter(Context c, Category[] items) {
		super(c, 0, items);
		this.context = c;
		inflater = LayoutInflater.from(c);
	}

	/**
	 * McListFragment pads every group to an even count, so its items pair up into rows.
	 */
	public CategoryAdapter(Context c, List<Category> items, McListFragment fragment) {
		super(c, 0, items);
		this.context = c;
		inflater = LayoutInflater.from(c);
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment != null ? super.getCount() / 2 : super.getCount();
	}

	@Override
	public View getView(final int row, View v, ViewGroup parent) {
		Ln.d("getView");
		// A row passes itself as the parent of its cells; the list asks for whole rows.
		if (fragment != null && !(parent instanceof LinearLayout)) {
			return getRowView(row, (LinearLayout) v);
		}
		CategoryViewHolder holder;
		// The holder lives in the untagged slot and the category under a keyed tag, so both can
		// sit on the same view.
		if (v == null) {
			holder = new CategoryViewHolder();
			v = this.inflater.inflate(R.layout.mc_sub_category_list_item, parent, false);
            holder.title = (TextView) v.findViewById(R.id.mc_sub_category_list_item_text);
            holder.image = (ImageView) v.findViewById(R.id.mc_sub_category_list_item_image);
			v.setTag(holder);
		} else {
			holder = (CategoryViewHolder) v.getTag();
		}

        final Category item = getItem(row);

        AppUtils.loadImage(this.context, item.image, holder.image);
        holder.title.setText(item.name);

        // Set on every bind so a recycled cell always points at its current category.
        // SubCategoryClickListener reads it on tap.
        v.setTag(R.id.mcSubCategoryItem, item);

		return v;
	}

	private View getRowView(int row, LinearLayout rowView) {
		boolean isNew = rowView == null;
		if (isNew) {
			rowView = new LinearLayout(context);
		}
		for (int i = 0; i < 2; i++) {
			View cell = getView(2 * row + i, isNew ? null : rowView.getChildAt(i), rowView);
			// A padding copy has no id and only holds its place in the row.
			cell.setVisibility(getItem(2 * row + i).id == null ? View.INVISIBLE : View.VISIBLE);
			if (isNew) {
				cell.setOnClickListener(this);
				rowView.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		return rowView;
	}

	@Override
	public View getHeaderView(int row, View v, ViewGroup parent) {
		if (v == null) {
			v = inflater.inflate(R.layout.mc_product_list_header, parent, false);
		}
		Category first = getItem(2 * row);
		TextView headerText = (TextView) v.findViewById(R.id.mc_product_list_header_text);
		// Group 0 holds the universal parts, every other group one motorcycle.
		if (first.group == 0) {
			headerText.setText("Universaldelar");
		} else {
			headerText.setText(context.getString(R.string.mc_product_header_prefix) + ((MainActivity) context).getMotorcycles().getModelName(first.mcid));
		}
		return v;
	}

	@Override
	public long getHeaderId(int row) {
		return getItem(2 * row).group;
	}

	@Override
	public void onClick(View cell) {
		Category category = (Category) cell.getTag(R.id.mcSubCategoryItem);
		// Back returns to this list.
		fragment.getActivity().getFragmentManager().beginTransaction()
				.replace(R.id.container, SubCategoryFragment.newInstance(category.children.toArray(new Category[0])), "MC-delar")
				.addToBackStack("MC-delar").commit();
	}

}
