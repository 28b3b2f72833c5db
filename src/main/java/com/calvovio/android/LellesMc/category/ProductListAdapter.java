/*
 * Binds a motorcycle's products into tappable rows of a sticky-header list, grouped by each
 * product's header ID. Each bind fills the name, article number, price and thumbnail, stores the
 * product on the row under R.id.mcProductItem and attaches a ProductClickListener, which reads
 * that tag to open the detail screen. Headers read Universaldelar for group 0; otherwise they show
 * a prefix plus the model name that the activity's MotorcycleList finds for mcId.
 */
package com.calvovio.android.LellesMc.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.McProductModel;
import com.calvovio.android.LellesMc.ui.AppUtils;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 *Responsible for selecting one product
 */
public final class ProductListAdapter extends ArrayAdapter<McProductModel> implements StickyListHeadersAdapter {
    /**
     * Package-private so ProductClickListener can reach the activity through it; it must be a
     * MainActivity for headers and clicks to work.
     */
    Context context;
    private String mcId;
    private LayoutInflater inflater;

    public ProductListAdapter(Context context, ArrayList<McProductModel> products, String mcId){
        super(context, 0, products);
        this.context = context;
        // mcId is passed to MotorcycleList.getModelName as a motorcycle ID for the header text.
        this.mcId = mcId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        Ln.d("getView");
        // Create a new view if we have to, otherwise reuse the old view.
        ProductItemViewHolder holder = null;
        if (convertView == null) {
            holder = new ProductItemViewHolder();
            convertView = inflater.inflate(R.layout.mc_product_list_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.mc_product_item_text);
            holder.image = (ImageView) convertView.findViewById(R.id.mc_product_item_image);
            holder.artNo = (TextView) convertView.findViewById(R.id.mc_product_item_artno);
            holder.price = (TextView) convertView.findViewById(R.id.mc_product_item_price);
            holder.priceSuffix = (TextView) convertView.findViewById(R.id.mc_product_item_price_suffix);


            convertView.setTag(holder);
        } else {
            // Skip all the expensive inflation/findViewById and
            // just get the holder you already made
            holder = (ProductItemViewHolder) convertView.getTag();
        }

        // Get the product
        McProductModel product = this.getItem(position);

        // Set values
        if (product.getName() != null) {
            String name = product.getName();
            // Same capitalisation as ProductDetailAdapter.capitalize: "BRAKE PAD" becomes "Brake
            // pad", and names of length 0 or 1 are kept as they are.
            name = name.length() > 1 ? name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase(): name;
            holder.name.setText(name);
        } else {
            holder.name.setText("");
        }

        if(product.getArtno() != null) {
            holder.artNo.setText(product.getArtno());
        } else {
            holder.artNo.setText("");
        }

        // Prices are shown raw here, without AppUtils.formatPrice; with no price, the price and
        // its suffix are both hidden rather than replaced by text.
        if(product.getDiscount_price() != null){
            holder.price.setText(product.getDiscount_price());
            holder.price.setVisibility(View.VISIBLE);
            holder.priceSuffix.setVisibility(View.VISIBLE);
        }else if(product.getPrice() != null){
            holder.price.setText(product.getPrice());
            holder.price.setVisibility(View.VISIBLE);
            holder.priceSuffix.setVisibility(View.VISIBLE);
        }else{
            holder.price.setVisibility(View.GONE);
            holder.priceSuffix.setVisibility(View.GONE);
        }

        //Set image
        AppUtils.loadImage(context, product.getImage_thumb(), holder.image);

        //Save product information on tag for click listener
        convertView.setTag(R.id.mcProductItem, product);
        // A new listener is made on each bind. It reads the product from the view's tag at click
        // time, so a recycled row opens the product it currently shows.
        convertView.setOnClickListener(new ProductClickListener(this));

        return convertView;
    }

    class ProductItemViewHolder {
        TextView name;
        ImageView image;
        TextView artNo;
        TextView price;
        TextView priceSuffix;
    }


    @Override
    public View getHeaderView(int position, View convertView,
                              ViewGroup parent) {
        Ln.d("getHeaderView");
        ProductListHeaderViewHolder holder;
        if (convertView == null) {
            holder = new ProductListHeaderViewHolder();
            convertView = inflater.inflate(R.layout.mc_product_list_header, parent, false);
            holder.headerText = (TextView) convertView.findViewById(R.id.mc_product_list_header_text);
            convertView.setTag(holder);
        } else {
            holder = (ProductListHeaderViewHolder) convertView.getTag();
        }
        // Header ID 0 marks the universal-parts group. Other IDs show the prefix plus the model
        // name looked up by mcId.
        if(this.getItem(position).getHeaderID() == 0){
            holder.headerText.setText("Universaldelar");
        }else{
                // An mcId with no matching motorcycle yields an empty model name, leaving only the
                // prefix.
                holder.headerText.setText(context.getString(R.string.mc_product_header_prefix) + ((MainActivity)context).getMotorcycles().getModelName(mcId));
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        Ln.d("getHeaderID");
        // Consecutive rows with equal IDs share one header; a null item maps to the universal
        // group 0.
        return this.getItem(position) != null ? this.getItem(position).getHeaderID() : 0;

    }


    final class ProductListHeaderViewHolder {
        TextView headerText;
    }
}
