/*
 * Shows the detail screen for one McProductModel, which newInstance passes as a JSON string in the
 * fragment arguments and onCreate decodes with Gson. When the product carries sub-products,
 * onCreateView builds a sticky-header list with the image pager as its fixed header and binds the
 * sub-products with ProductDetailAdapter. Otherwise it fills a single-product layout with a pager,
 * price, name, article number, description and buy button. The host activity must implement
 * OnFragmentInteractionListener, which onAttach checks.
 */
package com.calvovio.android.LellesMc.category;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.SpiceFragment;
import com.calvovio.android.LellesMc.clothes.ClothesFragment.OnFragmentInteractionListener;
import com.calvovio.android.LellesMc.image_viewer.CirclePageIndicator;
import com.calvovio.android.LellesMc.models.Item;
import com.calvovio.android.LellesMc.models.McProductModel;

import java.util.ArrayList;
import java.util.Arrays;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A simple {@link android.app.Fragment} subclass.
 * Use the {@link ProductDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public final class ProductDetailFragment extends SpiceFragment {
    private static final String KEY_PRODUCT = "product-key";

    private OnFragmentInteractionListener listener;
    private ProductDetailAdapter adapter;
    private StickyListHeadersListView listView;
    private ImagePagerAdapter imagePagerAdapter;
    private ViewPager imagePager;
    private CirclePageIndicator pageIndicator;
    private McProductModel product;
    private View headerView;
    private View view;
    /**
     * Set from getActivity() in onCreate, after attach, and used to load the pager images.
     */
    private Context context;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ProductDetailFragment.
     */
    public static ProductDetailFragment newInstance(McProductModel product) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PRODUCT, new Gson().toJson(product));
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The framework recreates fragments through this no-argument constructor, so the product must
     * come from the arguments.
     */
    public ProductDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Requires the arguments set by newInstance; a fragment built with the bare constructor
        // has none.
        product = new Gson().fromJson(getArguments().getString(KEY_PRODUCT), McProductModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        // A non-null sub-product array selects the list layout, even when the array is empty.
        if (product.getProducts() != null)  {
            view = inflater.inflate(R.layout.sticky_list_layout, container, false);
            listView = (StickyListHeadersListView) view.findViewById(R.id.stickyList);



            imagePagerAdapter = new ImagePagerAdapter();
            headerView = View.inflate(getActivity(), R.layout.mc_product_detail_list_header_image, null);
            imagePager = (ViewPager) headerView.findViewById(R.id.mc_product_detail_pager);
            pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.mc_product_detail_pager_indicator);
            imagePager.setAdapter(imagePagerAdapter);
            pageIndicator.setViewPager(imagePager);
            // Added as a non-selectable header view before the adapter is set, so the pager
            // scrolls with the rows.
            listView.addHeaderView(headerView, null, false);

            if (product.getImages() != null) {
                imagePagerAdapter.setImages(new ArrayList<String>(Arrays.asList(product.getImages())), context);
                // Lengths 0 and 1 both hide the indicator; with no image array at all, it stays
                // visible.
                if (product.getImages().length < 2) {
                    //Hide the indicator if we just got one image.
                    pageIndicator.setVisibility(View.GONE);
                }
            }
            // The parent product's name and vendor logo become the header of every sub-product
            // section.
            adapter = new ProductDetailAdapter(getActivity(), new ArrayList<McProductModel>(Arrays.asList(product.getProducts())),
                    product.getName(), product.getVendor_logo());
            listView.setAdapter(adapter);
        }else{
            view = inflater.inflate(R.layout.mc_product_detail_item, container, false);
            // Locate our UI elements
            imagePagerAdapter = new ImagePagerAdapter();
            imagePager = (ViewPager) view.findViewById(R.id.mc_product_detail_pager);
            pageIndicator = (CirclePageIndicator) view.findViewById(R.id.mc_product_detail_pager_indicator);
            TextView price = (TextView) view.findViewById(R.id.mc_product_detail_price);
            TextView priceSuffix = (TextView) view.findViewById(R.id.mc_product_detail_price_suffix);
            TextView name = (TextView) view.findViewById(R.id.mc_product_detail_name);
            TextView artNo = (TextView) view.findViewById(R.id.mc_product_detail_art_nr);
            TextView buyButton = (TextView) view.findViewById(R.id.mc_product_detail_buy_button);
            TextView description = (TextView) view.findViewById(R.id.mc_product_detail_description);

            // Set data and pager adapter
            imagePager.setAdapter(imagePagerAdapter);
            pageIndicator.setViewPager(imagePager);
            if (product.getImages() != null) {
                imagePagerAdapter.setImages(new ArrayList<String>(Arrays.asList(product.getImages())), context);
                if (product.getImages().length < 2) {
                    //Hide the indicator if we just got one image.
                    pageIndicator.setVisibility(View.GONE);
                }
            }

            //Prepare the buy button
            Item item = new Item();

            // Display the data
            if (product.getDiscount_price() != null) {
                // The discount price takes precedence over the regular price. The raw string is
                // shown and also parsed into the Item's price; with neither price, the no-price
                // text shows, the suffix is hidden and the Item costs 0.
                price.setText(product.getDiscount_price());
                priceSuffix.setVisibility(View.VISIBLE);
                item.setPrice(Float.valueOf(product.getDiscount_price()));
            } else if (product.getPrice() != null) {
                price.setText(product.getPrice());
                priceSuffix.setVisibility(View.VISIBLE);
                item.setPrice(Float.valueOf(product.getPrice()));
            } else {
                price.setText(R.string.mc_product_no_price);
                priceSuffix.setVisibility(View.GONE);
                item.setPrice(0.0f);
            }
            // Each optional field is copied only when present, so the layout keeps its default
            // text for missing values and the Item keeps its defaults.
            if (product.getName() != null) {
                name.setText(product.getName());
                item.setName(product.getName());
            }

            if(product.getArtno() != null) {
                artNo.setText(product.getArtno());
                item.setArtNo(product.getArtno());
            }

            if(product.getDescription() != null) {
                description.setText(product.getDescription());
            }

            if (product.getImage_thumb() != null) {
                item.setImage(product.getImage_thumb());
            }

            if (product.getId() != null) {
                item.setId(product.getId());
            }

            // The Item is set to a quantity of one.
            item.setQuantity(1);

            // Stores the Item under purchaseViewDataTag, the same key ProductDetailAdapter uses on
            // list rows.
            buyButton.setTag(R.id.purchaseViewDataTag, item);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to the old activity.
        listener = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the activity, so a host without the interface fails
            // on attach rather than later.
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

}
