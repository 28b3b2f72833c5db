package com.calvovio.android.LellesMc.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.ui.AppUtils;

/**
 * Binds each Category to a grid cell that shows its picture and name.
 */
public final class CategoryAdapter extends ArrayAdapter<Category> {
	
	final class CategoryViewHolder {
		TextView title;
		ImageView image;
	}

	private Context context;
	private LayoutInflater inflater;

	public CategoryAdapter(Context c, Category[] items) {
		super(c, 0, items);
		this.context = c;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public View getView(final int row, View v, ViewGroup parent) {
		c.a.a.a_2.b("getView", new Object[0]);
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

        AppUtils.loadImage(this.context, item.profilePic, holder.image);
        holder.title.setText(item.name);

        // Set on every bind so a recycled cell always points at its current category.
        // SubCategoryClickListener reads it on tap.
        v.setTag(R.id.mcSubCategoryItem, item);

		return v;
	}

}
