/*
 * Shows one clothing product's details, fetched by product id, and turns the add-to-cart tap into
 * an Item handed to MainActivity. onCreate reads the id that newInstance stored in the arguments.
 * onCreateView binds the views and starts the request with a one-hour cache window.
 * ProductRequestListener fills the price, text, image pager and one spinner per attribute, or asks
 * once more with a cache duration of 0 if the first attempt fails. onClick reads each spinner's
 * chosen value from the row tag that AttributeValueAdapter.getView sets. The host activity must
 * implement ClothesFragment.OnFragmentInteractionListener and be a MainActivity.
 */
package com.calvovio.android.LellesMc.clothes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.SpiceFragment;
import com.calvovio.android.LellesMc.image_viewer.CirclePageIndicator;
import com.calvovio.android.LellesMc.image_viewer.ProductImagePagerAdapter;
import com.calvovio.android.LellesMc.models.Attribute;
import com.calvovio.android.LellesMc.models.Attribute.AttributeValue;
import com.calvovio.android.LellesMc.models.ClothesProduct;
import com.calvovio.android.LellesMc.models.Item;
import com.calvovio.android.LellesMc.requests.ProductDetailsRequest;

import java.util.ArrayList;

import com.octo.android.robospice.request.listener.RequestListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public final class ClothesDetailFragment extends SpiceFragment implements
    View.OnClickListener, AdapterView.OnItemSelectedListener
{
  /**
   * Argument key under which newInstance stores the product id and onCreate reads it back.
   */
  private static final String PARAM_1 = "param1";

  /**
   * Set in onAttach by casting the host activity and cleared in onDetach.
   */
  private ClothesFragment.OnFragmentInteractionListener listener;

  private String productId;

  private View rootView;
  private View addToCartButton;

  private TextView priceView;
  private TextView oldPriceView;
  private TextView discountView;
  private TextView nameView;
  private TextView artNoView;
  private TextView descriptionView;
  /**
   * Null until a request succeeds; the add-to-cart click is wired only after this is set, so
   * onClick can read it.
   */
  private ClothesProduct product;

  private ProductImagePagerAdapter imagePagerAdapter;
  private CirclePageIndicator pageIndicator;

  private LinearLayout attributePickerHolder;
  /**
   * Rebuilt on each successful response with one spinner per product attribute; onClick reads the
   * selection of each.
   */
  private HashSet<Spinner> attributeSpinners;

  /**
   * Both are resolved once in onCreate and passed to formatPriceViews on every successful
   * response.
   */
  private int textColor;
  private String currencyName;

  /**
   * Handles both attempts: the first is built with useCache true and may trigger one more request;
   * that second attempt's listener has useCache false and only hides the loading indicator on
   * failure.
   */
  final class ProductRequestListener implements RequestListener
  {
    private final ProductDetailsRequest productRequest;
    private final String cacheKey;
    private final boolean useCache;

    public ProductRequestListener(ProductDetailsRequest productRequest,
        String cacheKey, boolean useCache)
    {
      this.productRequest = productRequest;
      this.cacheKey = cacheKey;
      this.useCache = useCache;
    }

    @Override
    public final void onRequestFailure()
    {
      // Callbacks can arrive after the fragment is detached, so its views are left alone then.
      if (!isDetached())
      {
        if (useCache)
        {
          // The follow-up listener gets a null request and an empty key, which it reads only when
          // useCache is true, and that is never the case for it.
          executeRequest(productRequest, cacheKey, 0L,
              new ProductRequestListener(null, "", false));
        }
        else
        {
          setLoadingIndicator(false);
        }
      }
    }

    @Override
    public final void onRequestSuccess(Object object)
    {
      // The response is assumed to be this root type; its product field carries the details.
      ClothesProduct.ClothesProductDetailsRootRequest response =
          (ClothesProduct.ClothesProductDetailsRootRequest) object;
      if (!isDetached())
      {
        Log.d("request for clothes", response.product.getImages() + "");
        product = response.product;
        // The views are bound in onCreateView before the request starts, so they exist once the
        // button does.
        if (addToCartButton != null)
        {
          addToCartButton.setOnClickListener(ClothesDetailFragment.this);
          addToCartButton.setClickable(true);
          product.formatPriceViews(priceView, oldPriceView, discountView,
              currencyName, textColor);
          nameView.setText(product.getName());
          artNoView.setText(product.getArtno());
          descriptionView.setText(product.getDescription());

          // Images are optional; with fewer than two the dot indicator is hidden, e.g. one image
          // gives GONE, three give VISIBLE.
          if (product.getImages() != null)
          {
            imagePagerAdapter = new ProductImagePagerAdapter();
            imagePagerAdapter.images = product.getImages();
            imagePagerAdapter.context = getActivity();
            ViewPager imagePager =
                (ViewPager) rootView.findViewById(R.id.product_image_pager);
            if (imagePager != null)
            {
              imagePager.setAdapter(imagePagerAdapter);
            }
            pageIndicator =
                (CirclePageIndicator) rootView
                    .findViewById(R.id.clothes_product_detail_pager_indicator);
            pageIndicator.setViewPager(imagePager);
            if (product.getImages().size() < 2)
            {
              pageIndicator.setVisibility(View.GONE);
            }
            else
            {
              pageIndicator.setVisibility(View.VISIBLE);
            }
          }

          LayoutInflater inflater = LayoutInflater.from(activity);
          attributeSpinners = new HashSet<Spinner>();
          Spinner pickerSpinner;
          TextView attributeNameView;

          LinearLayout attributeLayout;

          Ln.d(
              "#children: " + attributePickerHolder.getChildCount());
          // Clears pickers from any earlier successful response so a second success does not stack
          // a duplicate set.
          attributePickerHolder.removeAllViews();
          if (product.getAttributes() != null)
          {
            for (Attribute attribute : product.getAttributes())
            {
              attributeLayout =
                  (LinearLayout) inflater.inflate(
                      R.layout.attribute_picker_container, null);
              attributeNameView =
                  (TextView) attributeLayout.findViewById(R.id.attribute_label);
              attributeNameView.setText(attribute.title);
              pickerSpinner =
                  (Spinner) attributeLayout.findViewById(R.id.attribute_picker);
              // Kept so onClick can read each spinner's selected value.
              attributeSpinners.add(pickerSpinner);
              pickerSpinner.setOnItemSelectedListener(ClothesDetailFragment.this);
              // The adapter needs a Context, which is missing once the activity is gone.
              if (getActivity() != null)
              {
                pickerSpinner.setAdapter(new AttributeValueAdapter(
                    getActivity(), attribute));
              }
              attributePickerHolder.addView(attributeLayout);
            }
          }
          // The loading indicator is hidden only on this branch, where the views were filled.
          setLoadingIndicator(false);
        }
      }
    }
  }

  /**
   * Creates the fragment with the product id in its arguments so the id is available again when
   * the system recreates the fragment.
   */
  public static ClothesDetailFragment newInstance(String param1)
  {
    ClothesDetailFragment fragment = new ClothesDetailFragment();
    Bundle args = new Bundle();
    args.putString(PARAM_1, param1);
    fragment.setArguments(args);
    return fragment;
  }

  public ClothesDetailFragment()
  {
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Without arguments productId stays null and is passed that way to the request.
    if (getArguments() != null)
    {
      productId = getArguments().getString(PARAM_1);
    }

    // Needed so onCreateOptionsMenu is called, where the activity's menu items are cleared.
    setHasOptionsMenu(true);
    currencyName =
        getString(com.calvovio.android.LellesMc.R.string.currency_name);
    textColor = getResources().getColor(android.R.color.black);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState)
  {
    rootView =
        inflater.inflate(R.layout.fragment_clothes_product_detail, container,
            false);
    priceView =
        (TextView) rootView.findViewById(R.id.clothes_product_detail_price);
    oldPriceView =
        (TextView) rootView.findViewById(R.id.clothes_product_detail_old_price);
    discountView =
        (TextView) rootView.findViewById(R.id.clothes_product_detail_discount);
    nameView =
        (TextView) rootView.findViewById(R.id.clothes_product_detail_name);
    artNoView =
        (TextView) rootView.findViewById(R.id.clothes_product_detail_art_no);
    descriptionView =
        (TextView) rootView
            .findViewById(R.id.clothes_product_detail_product_description);
    attributePickerHolder =
        (LinearLayout) rootView
            .findViewById(R.id.fragment_clothes_product_detail_attribute_picker_holder);
    addToCartButton =
        rootView.findViewById(R.id.clothes_product_detail_add_item_button);

    ProductDetailsRequest pdr = new ProductDetailsRequest(productId);
    // One cache entry per product, e.g. id 42 gives "clothes.product.42"; the follow-up attempt
    // reuses the same key.
    String cacheKey = "clothes.product." + pdr.productId;
    setLoadingIndicator(true);
    // cached result is accepted for one hour
    executeRequest(pdr, cacheKey, DateUtils.HOUR_IN_MILLIS,
        new ProductRequestListener(pdr, cacheKey, true));

    return rootView;
  }

  @Override
  public final void onPause()
  {
    super.onPause();
    // Hides the activity-wide loading indicator so it does not stay up after the fragment leaves
    // the screen.
    setLoadingIndicator(false);
  }

  @Override
  public final void onDetach()
  {
    super.onDetach();
    listener = null;
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    menu.clear();
  }

  @Override
  public final void onAttach(Activity activity)
  {
    super.onAttach(activity);
    // Fails fast with a readable message when the host activity lacks the listener interface.
    try
    {
      listener = (ClothesFragment.OnFragmentInteractionListener) activity;
    }
    catch (ClassCastException e)
    {
      throw new ClassCastException(activity.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view,
      int position, long id)
  {
    Log.d("clothes detail", "clicked on " + view.toString()
        + " at position " + position + " with id " + id);
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent)
  {
    Log.d("clothes detail", "nothing selected");
  }

  @Override
  public final void onClick(View v)
  {
    // Builds a one-unit cart item from the loaded product.
    Item item = new Item();
    item.setName(product.getName());
    item.setId(product.getId());
    item.setImage(product.getImage_tumb());
    item.setArtNo(product.getArtno());
    item.setQuantity(1);
    // The discount price wins when present; otherwise the regular price is used.
    item.setPrice(Float.valueOf(product.getDiscountPrice() != null
        ? product.getDiscountPrice() : product.getPrice()));

    // Attribute choices are keyed by attribute title, so two attributes with the same title keep
    // only the last value read.
    if (!attributeSpinners.isEmpty())
    {
      HashMap<String, AttributeValue> aMap =
          new HashMap<String, AttributeValue>();
      for (Spinner spinner : attributeSpinners)
      {
        // The selected row's tag is the AttributeValue set in AttributeValueAdapter.getView.
        AttributeValue aValue =
            (AttributeValue) spinner.getSelectedView().getTag();
        AttributeValueAdapter attributeAdapter = (AttributeValueAdapter) spinner.getAdapter();
        aMap.put(attributeAdapter.attribute.title, aValue);
      }
      item.setAttributeMap(aMap);
    }
    // The item travels on the clicked view under purchaseViewDataTag into onPurchaseViewClick.
    v.setTag(com.calvovio.android.LellesMc.R.id.purchaseViewDataTag, item);

    ((MainActivity) getActivity()).onPurchaseViewClick(v);
  }

  /**
   * Spinner adapter whose row labels are the attribute's values in sorted order; each row view is
   * tagged with the matching AttributeValue object.
   */
  static final class AttributeValueAdapter extends ArrayAdapter<String>
  {
    Attribute attribute;

    public AttributeValueAdapter(Context context, Attribute attribute)
    {
      super(context, R.layout.attribute_picker_row,
          R.id.attribute_picker_row_textview);
      this.attribute = attribute;
      ArrayList<String> aStrings = new ArrayList<String>();
      // Sorts the model's own list in place before the labels are built, so label position n and
      // attribute.values.get(n) in getView refer to the same value.
      Collections.sort(attribute.values);
      for (AttributeValue aValue : attribute.values)
      {
        aStrings.add(aValue.value);
      }
      addAll(aStrings);
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent)
    {
      View view = super.getView(pos, convertView, parent);
      // Tagging every row view lets onClick recover the value object from getSelectedView.
      view.setTag(attribute.values.get(pos));
      return view;
    }
  }

  /**
   * Skipped when the fragment has no activity, e.g. after detach.
   */
  private void setLoadingIndicator(boolean visible)
  {
    if (getActivity() != null)
    {
      ((MainActivity) getActivity()).setLoadingVisible(visible);
    }
  }
}
