/*
 * Lists one category's products for one motorcycle under sticky headers. newInstance stores both
 * ids as arguments, onCreate reads them back, and onCreateView gives ProductListAdapter one empty
 * products list. Each onResume then requests the products, and ProductRequestListener refills that
 * same list and notifies the adapter. A failed cached request is retried once with a zero cache
 * duration.
 */
package com.calvovio.android.LellesMc.category;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.SpiceFragment;
import com.calvovio.android.LellesMc.clothes.ClothesFragment;
import com.calvovio.android.LellesMc.models.McProductModel;
import com.calvovio.android.LellesMc.models.McProductModels;
import com.calvovio.android.LellesMc.requests.McProductsRequest;

import java.util.ArrayList;

import com.octo.android.robospice.request.listener.RequestListener;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class ProductListFragment extends SpiceFragment {

    private final static String ARG_CATEGORY_ID = "arg_category_id";
    private final static String ARG_MC_ID = "ard_mc_id";

    private Context context;
    private StickyListHeadersListView stickyList;

    private String categoryId;
    private String mcId;
    /**
     * Shared with the adapter by reference, so the listener changes it in place instead of
     * replacing it.
     */
    private ArrayList<McProductModel> products;
    private ProductListAdapter adapter;
    private View rootView;
    private ClothesFragment.OnFragmentInteractionListener listener;

    public static ProductListFragment newInstance(String categoryId, String mcId) {
        ProductListFragment f = new ProductListFragment();
        Bundle b = new Bundle();
        b.putString(ARG_CATEGORY_ID, categoryId);
        b.putString(ARG_MC_ID, mcId);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            categoryId = args.getString(ARG_CATEGORY_ID);
            mcId = args.getString(ARG_MC_ID);
        }
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.sticky_list_layout, container, false);
        stickyList = (StickyListHeadersListView) rootView.findViewById(R.id.stickyList);

        products = new ArrayList<McProductModel>();

        // The motorcycle id is passed on to the adapter as well as to the request.
        adapter = new ProductListAdapter(getActivity(), products, mcId);
        stickyList.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener; otherwise attaching
            // fails at once with a ClassCastException naming the activity.
            listener = (ClothesFragment.OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Ln.d("loadPage");

        // Runs on every resume, so returning from the back stack requests again; the key, e.g.
        // "Mc.Product.12.7", keeps each category and motorcycle pairing apart.
        final McProductsRequest request = new McProductsRequest(categoryId, mcId);
        // request are cached for one hour
        final long DURATION_ONE_MINUTE = 1000L * 60L;
        // 1000 × 60 = 60,000 ms per minute, times 60 = 3,600,000 ms.
        final long DURATION_ONE_HOUR = DURATION_ONE_MINUTE * 60L;
        String cacheKey = "Mc.Product." + request.categoryId + "." + request.mcId;

        // Progress stays visible until a success or the second failure hides it.
        showProgress(true);
        this.executeRequest(request, cacheKey, DURATION_ONE_HOUR, new ProductRequestListener(request,
                cacheKey, true));
    }

    private void showProgress(boolean show) {
        // The activity may be null once the fragment is detached
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setLoadingVisible(show);
        }
    }

    /**
     * useCache is true only for the first attempt made from onResume.
     */
    final class ProductRequestListener implements RequestListener {

        private final String cacheKey;
        private final boolean useCache;
        private McProductsRequest request;

        public ProductRequestListener(final McProductsRequest request, final String cacheKey,
                                      final boolean useCache) {
            this.request = request;
            this.cacheKey = cacheKey;
            this.useCache = useCache;
        }

        @Override
        public void onRequestFailure() {
            Ln.d("onRequestFailure()");

            // The retry passes duration 0 and a listener with useCache false. Its null request and
            // empty key are never read, because a second failure takes the else branch and only
            // hides progress.
            if (useCache) {
                // if the cache couldn't find the item, execute the request. If
                // this request fails,
                // the user will need to refresh manually
                executeRequest(this.request, this.cacheKey, 0, new ProductRequestListener(null, "", false));
            } else {
                // Not from a cache
                showProgress(false);
            }
        }

        @Override
        public void onRequestSuccess(Object response) {
            McProductModels result = (McProductModels) response;
            // Clearing first keeps repeated resumes from adding the same products twice.
            products.clear();

            if (result.getProducts_modelspecific() != null) {
                for (McProductModel product : result.getProducts_modelspecific()) {
                    // Model-specific products come first under header 1, universal ones after
                    // under header 0; e.g. 3 specific and 2 universal fill positions 0–2 with
                    // header 1 and 3–4 with header 0.
                    product.setHeaderID(1);
                    products.add(product);
                }
            }

            if (result.getProducts_universal() != null) {
                for (McProductModel product : result.getProducts_universal()) {
                    product.setHeaderID(0);
                    products.add(product);
                }
            }
            adapter.notifyDataSetChanged();
            showProgress(false);
        }
    }
}
