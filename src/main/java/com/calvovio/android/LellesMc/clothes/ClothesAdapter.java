/*
 * Lays out clothes categories as grid cells with an image and a name, sorting the given list when
 * the adapter is built. Each cell's image height comes from the activity's column width, with a
 * larger factor for categories of type large.
 */
package com.calvovio.android.LellesMc.clothes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.ClothesCategory;
import com.calvovio.android.LellesMc.ui.AppUtils;

import java.util.Collections;
import java.util.List;

public final class ClothesAdapter extends ArrayAdapter<ClothesCategory> {

    public ClothesAdapter(Context context, List<ClothesCategory> categories) {
        super(context, 0, categories);
        // Sorts the caller's own list object, so ClothesCategory must be comparable and the caller
        // sees the new order.
        Collections.sort(categories);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.clothes_grid_item, null);
        }

        ClothesCategory category = getItem(position);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.clothes_grid_item_image);
        // Calculate size; large items are twice as tall as small ones
        float height = MainActivity.getColumnWidth();
        // Matched without case; any other type, or null, gets the small height. With a column
        // width of 300, large gives 434 px and small gives 217 px once the cast drops the
        // fraction.
        if("large".equalsIgnoreCase(category.getType()))
            height *= 1.448F;
        else
            height *= 0.724F;
        imageView.getLayoutParams().height = (int)height;
        convertView.requestLayout();
        // Cleared before loadImage so a recycled cell does not keep the previous category's
        // picture, also when this category has none.
        imageView.setImageBitmap(null);
        if (category.getImage() != null) {
            AppUtils.loadImage(getContext(), category.getImage(), imageView);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.name);
        if (category.getName() != null) {
            textView.setText(category.getName());
        } else {
            // Cleared so a recycled cell does not keep the previous category's name.
            textView.setText("");
        }
        return convertView;
    }
}
