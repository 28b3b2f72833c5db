/*
 * Binds the sub-products of one product into rows of a sticky-header list. Each row shows a name,
 * price, article number, a two-column attribute table and a thumbnail, and carries a purchase Item
 * on its buy button tag. Every row reports its own header ID, but every header shows the same name
 * and vendor logo passed to the constructor. Rows are disabled, so the list does not treat a tap
 * on a row as an item click. View holders cached on each view's tag let recycled views skip
 * inflation, so each bind resets every field to avoid stale values.
 */
package com.calvovio.android.LellesMc.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.Item;
import com.calvovio.android.LellesMc.models.McProductAttribute;
import com.calvovio.android.LellesMc.models.McProductModel;
import com.calvovio.android.LellesMc.ui.AppUtils;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public final class ProductDetailAdapter extends ArrayAdapter<McProductModel> implements StickyListHeadersAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<McProductModel> products;
    /**
     * The header text and logo URL are shared by every header; a null URL skips loading an image.
     */
    private String headerName;
    private String headerLogoUrl;

    public ProductDetailAdapter(Context context, ArrayList<McProductModel> products, String headerName, String headerUrl){
        // Resource ID 0 is passed because getView inflates its own layout.
        super(context, 0, products);
        this.context = context;
        this.products = products;
        this.headerName = headerName;
        this.headerLogoUrl = headerUrl;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        Ln.d("getView");
        // Create a new view if we have to, otherwise reuse the old view.
        ProductDetailViewHolder holder = null;
        if (convertView == null) {
            holder = new ProductDetailViewHolder();
            convertView = inflater.inflate(R.layout.mc_product_detail_list_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.mc_product_detail_image);
            holder.name = (TextView) convertView.findViewById(R.id.mc_product_detail_name);
            holder.buyButton = (RelativeLayout) convertView.findViewById(R.id.mc_product_detail_buy_button);
            holder.price = (TextView) convertView.findViewById(R.id.mc_product_detail_price);
            holder.descriptionLeft = (TextView) convertView.findViewById(R.id.mc_product_detail_description_left);
            holder.descriptionRight = (TextView) convertView.findViewById(R.id.mc_product_detail_description_right);
            holder.pricePrefix = (TextView) convertView.findViewById(R.id.mc_product_detail_price_prefix);
            holder.artNo = (TextView)  convertView.findViewById(R.id.mc_product_detail_art_nr);


            // Only the holder is stored as the plain tag; the buy button uses a keyed tag instead.
            convertView.setTag(holder);
        } else {
            // Skip all the expensive inflation/findViewById and
            // just get the holder you already made
            holder = (ProductDetailViewHolder) convertView.getTag();
        }

        // Get the product
        McProductModel product = this.getItem(position);

        // Set values
        holder.name.setText(product.getName());

        // The discount price wins over the regular price, and either string is formatted by
        // AppUtils.formatPrice. With neither price, the no-price text shows and the price prefix
        // is hidden.
        if(product.getDiscount_price() != null){
            holder.price.setText(AppUtils.formatPrice(product.getDiscount_price()));
            holder.pricePrefix.setVisibility(View.VISIBLE);
        }else if(product.getPrice() != null){
            holder.price.setText(AppUtils.formatPrice(product.getPrice()));
            holder.pricePrefix.setVisibility(View.VISIBLE);
        }else{
            holder.price.setText(R.string.mc_product_no_price);
            holder.pricePrefix.setVisibility(View.GONE);
        }

        if(product.getArtno() != null) {
            holder.artNo.setText(product.getArtno());
        } else {
            // Cleared explicitly so a recycled row does not keep the previous product's article
            // number.
            holder.artNo.setText("");
        }

        if(product.getAttributes() != null){
            holder.descriptionLeft.setVisibility(View.VISIBLE);
            holder.descriptionRight.setVisibility(View.VISIBLE);

            StringBuilder descriptionLeft = new StringBuilder();
            StringBuilder descriptionRight = new StringBuilder();

            McProductAttribute[] attributes = product.getAttributes();

            // Titles and values go into two parallel columns, one line each. For attributes
            // (COLOR, red) and (size, XL), the left text becomes Color, Size and the right becomes
            // Red, Xl, separated by the system line separator.
            for(McProductAttribute att : attributes){
                descriptionLeft.append(capitalize(att.getTitle()));
                descriptionLeft.append(System.getProperty("line.separator"));
                descriptionRight.append(capitalize(att.getValue()));
                descriptionRight.append(System.getProperty("line.separator"));
            }
            // Remove the last separator as we don't need it
            if (attributes.length > 0) {
                // Cuts exactly one separator length from the end of each builder, removing the
                // trailing one; this is skipped for an empty array, which leaves nothing to cut.
                descriptionLeft.delete(descriptionLeft.length() - System.getProperty("line.separator").length(), descriptionLeft.length());
                descriptionRight.delete(descriptionRight.length() - System.getProperty("line.separator").length(), descriptionRight.length());
            }

            holder.descriptionLeft.setText(descriptionLeft.toString());
            holder.descriptionRight.setText(descriptionRight.toString());
        }else{
            // Hidden when the product has no attribute array, so a recycled row shows no earlier
            // attributes.
            holder.descriptionLeft.setVisibility(View.GONE);
            holder.descriptionRight.setVisibility(View.GONE);
        }

        //Prepare the buy button
        Item item = new Item();
        item.setName(product.getName());
        item.setId(product.getId());
        item.setImage(product.getImage_thumb());
        item.setArtNo(product.getArtno());
        item.setQuantity(1);
        try
        {
            // Uses the same precedence as the displayed price. Float.valueOf parses the raw
            // string, and a value it cannot parse falls to the catch, which prices the item at 0.
            if(product.getDiscount_price() != null){
                item.setPrice(Float.valueOf(product.getDiscount_price()));
            }else if(product.getPrice() != null){
                item.setPrice(Float.valueOf(product.getPrice()));
            }else{
                item.setPrice(0.0f);
            }

        }
        catch (NumberFormatException e)
        {
            item.setPrice(0.0f);
        }

        // The Item is stored on the buy button's tag under purchaseViewDataTag and is rebuilt on
        // every bind, so a recycled button carries the current product.
        holder.buyButton.setTag(R.id.purchaseViewDataTag, item);

        //Set image
        AppUtils.loadImage(context, product.getImage_thumb(), holder.image);


        return convertView;
    }



    @Override
    public View getHeaderView(int position, View convertView,
                              ViewGroup parent) {
        Ln.d("getHeaderView");
        ProductHeaderViewHolder holder;
        if (convertView == null) {
            holder = new ProductHeaderViewHolder();
            convertView = inflater.inflate(R.layout.mc_product_detail_list_header, parent, false);
            holder.headerText = (TextView) convertView.findViewById(R.id.mc_product_detail_header_text);
            holder.headerImage = (ImageView) convertView.findViewById(R.id.mc_product_detail_header_image);
            convertView.setTag(holder);
        } else {
            holder = (ProductHeaderViewHolder) convertView.getTag();
        }
        holder.headerText.setText(headerName);

        if(headerLogoUrl != null){
            //Set image
            AppUtils.loadImage(context, headerLogoUrl, holder.headerImage);
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position){
        // Disables every row for list selection and item clicks.
        return false;
    }

    @Override
    public long getHeaderId(int position) {
        Ln.d("getHeaderID");
        // Rows with the same header ID sit under one header; a null item maps to 0.
        return this.getItem(position) != null ? this.getItem(position).getHeaderID() : 0;

    }

    private static String capitalize(String s) {
        // Uppercases the first character and lowercases the rest, so "bLUE" becomes "Blue";
        // strings of length 0 or 1 are returned unchanged, so "a" stays lowercase.
        return s.length() > 1 ? s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase() : s;
    }

    /**
     * Caches the row's child views so getView runs findViewById only when it inflates a new row.
     */
    final class ProductDetailViewHolder {
        ImageView image;
        TextView name;
        RelativeLayout buyButton;
        TextView price, pricePrefix;
        TextView descriptionLeft, descriptionRight;
        TextView artNo;
    }

    final class ProductHeaderViewHolder {
        TextView headerText;
        ImageView headerImage;
    }
}
