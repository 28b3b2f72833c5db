/*
 * Shows each Motorcycle's name as a list row and tags the row with its Motorcycle, so the click
 * listener can read the item back from the view. Rows are recycled, with a ViewHolder caching the
 * name TextView.
 */
package com.calvovio.android.LellesMc.chooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.Motorcycle;

import java.util.List;

public final class MotorcycleAdapter extends ArrayAdapter<Motorcycle> {
    private Context context;
    private LayoutInflater inflater;

    public MotorcycleAdapter(Context context,  List<Motorcycle> models) {
        // Resource id 0, since getView inflates its own layout.
        super(context, 0, models);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Ln.d("getView");
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.chooser_item, parent, false);
            holder.nameView = (TextView)convertView.findViewById(R.id.brand_name);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }
        // Setting all the values
        final Motorcycle motorcycle = getItem(position);
        holder.nameView.setText(motorcycle.getName());
        // This keyed tag sits beside the ViewHolder in the plain tag and is rewritten on every
        // bind, so a recycled row reports the item it now shows.
        convertView.setTag(R.id.chooserItem, motorcycle);
        return convertView;
    }

    final class ViewHolder {
        TextView nameView;
    }
}
