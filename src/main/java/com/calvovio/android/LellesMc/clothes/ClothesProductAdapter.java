/*
 * Grid adapter for clothing products that sorts the given list by the products' natural order,
 * then fills each cell with thumbnail, name, discount label and price. getView reuses a recycled
 * cell or inflates a new one, and it sets every field and visibility on each call so that reused
 * cells never show another product's data.
 */
package com.calvovio.android.LellesMc.clothes;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.ClothesProduct;
import com.calvovio.android.LellesMc.ui.AppUtils;

import java.util.Collections;
import java.util.List;

public final class ClothesProductAdapter extends ArrayAdapter<ClothesProduct>
{

  public ClothesProductAdapter(Context context, List<ClothesProduct> products)
  {
    super(context, 0, products);
    // ArrayAdapter keeps this same list object, so sorting it after super still orders the cells;
    // the caller's list is reordered too.
    Collections.sort(products);
  }

  @Override
  public final View getView(int pos, View view, ViewGroup parent)
  {
    if (view == null)
    {
      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(R.layout.clothes_detailed_grid_item, null);
    }

    ClothesProduct product = getItem(pos);

    ImageView productImageView =
        (ImageView) view.findViewById(R.id.clothes_grid_item_image);
    TextView descriptionView = (TextView) view.findViewById(R.id.description);
    TextView priceView = (TextView) view.findViewById(R.id.price);
    TextView oldPriceView = (TextView) view.findViewById(R.id.old_price);
    TextView discountView = (TextView) view.findViewById(R.id.discount);


    // Clears the previous row's image so it does not show while the new one loads, nor for a
    // product without a thumbnail.
    productImageView.setImageBitmap(null);
    if (product.getImage_tumb() != null)
    {
      AppUtils.loadImage(getContext(), product.getImage_tumb(),
          productImageView);
    }

    // Set to an empty string rather than left alone so a recycled cell drops the previous
    // product's name.
    if (product.getName() != null)
    {
      descriptionView.setText(product.getName());
    }
    else
    {
      descriptionView.setText("");
    }

    // Both branches set visibility because a recycled cell may come from a product whose discount
    // state was different.
    if (product.getDiscountPercent() != null)
    {
      discountView.setVisibility(View.VISIBLE);
      discountView.setText(product.getDiscountPercent());
    }
    else
    {
      discountView.setVisibility(View.GONE);
    }

    // Three cases: with a discount the old price is struck through, e.g. price 299 and discount
    // 199 show "299kr" crossed out and "199kr"; with only a price it shows "299 kr"; with neither
    // it shows the no-price string.
    if (product.getDiscountPrice() != null)
    {
      oldPriceView.setVisibility(View.VISIBLE);
      // The strike flag is OR'ed in and never cleared; the other branches hide this view, so it
      // does not show.
      oldPriceView.setPaintFlags(oldPriceView.getPaintFlags()
          | Paint.STRIKE_THRU_TEXT_FLAG);
      oldPriceView.setText(product.getPrice() + "kr");
      priceView.setText(product.getDiscountPrice() + "kr");
    }
    else if (product.getPrice() != null)
    {
      oldPriceView.setVisibility(View.GONE);
      priceView.setText(product.getPrice() + " kr");
    }
    else
    {
      oldPriceView.setVisibility(View.GONE);
      priceView.setText(R.string.mc_product_no_price);
    }

    return view;
  }

}
