/*
 * Shows the cart as a list with a total price and a pay button, and connects long press, row
 * selection and the pay tap to the listeners in this package. The fragment and its CartAdapter
 * observe the cart owned by MainActivity, and each change reaches update, which refreshes the
 * total. The host must be a MainActivity that also implements
 * ClothesFragment.OnFragmentInteractionListener. A pay tap disables the pay button; resume, pause
 * and the summary reply enable it again.
 */
package com.calvovio.android.LellesMc.cart;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import roboguice.util.temp.Ln;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.SpiceFragment;
import com.calvovio.android.LellesMc.clothes.ClothesFragment;
import com.calvovio.android.LellesMc.models.ObservableCart;
import com.calvovio.android.LellesMc.ui.AppUtils;
import com.calvovio.android.LellesMc.ui.ScrollListener;
import com.calvovio.android.LellesMc.ui.TouchRowSelector;

import java.util.Observable;
import java.util.Observer;

public final class CartFragment extends SpiceFragment implements Observer {

    /**
     * Package-private so CartSummaryCallback can enable the pay button again.
     */
    View payButton;
    TextView totalPriceView;

    private ClothesFragment.OnFragmentInteractionListener cartListener;

    private CartAdapter adapter;

    /**
     * public, empty constructor required by Android to instantiate the fragment.
     */
    public CartFragment() {
    }

    /**
     * Creates a new instance of the fragment.
     * @return a new instance of CartFragment
     */
    public static CartFragment newInstance() {
        return new CartFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);

        adapter = new CartAdapter(activity);
        totalPriceView = (TextView) view.findViewById(R.id.cart_total_price);
        payButton = view.findViewById(R.id.cart_pay_button);
        ListView listView = (ListView) view.findViewById(R.id.cart_items_list);

        listView.setAdapter(adapter);

        Ln.d("Creating cart fragment");
        setHasOptionsMenu(true);

        // register this fragment and the adapter as observers of the cart
        ((MainActivity) activity).addCartObserver(this, adapter);
        payButton.setOnClickListener(new CartPayClickListener(this));

        // long click on a list item opens the quantity dialog
        listView.setOnItemLongClickListener(new CartItemLongClickListener(this));

        // touch listener that removes the selected rows from the cart
        TouchRowSelector touchSelector = new TouchRowSelector(listView,
                new CartRemoveSelectedCallback(this));
        listView.setOnTouchListener(touchSelector);
        listView.setOnScrollListener(new ScrollListener(touchSelector));
        // When the adapter has no rows, the list is hidden and the empty-cart view is shown
        // instead.
        listView.setEmptyView(view.findViewById(R.id.empty_cart));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // getActivity is null while the fragment is detached, so registration is skipped then.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).addCartObserver(this, adapter);
        }
        payButton.setEnabled(true);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the loading indicator, since a summary request may still be pending when the
        // fragment leaves the screen.
        setLoading(false);
        payButton.setEnabled(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cartListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cart_menu, menu);

        Ln.d("adding menu item");
    }

    /**
     * Shows or hides the loading indicator owned by MainActivity and does nothing while detached;
     * CartPayClickListener sets it to true, and CartSummaryCallback and onPause set it to false.
     */
    final void setLoading(boolean isLoading) {
        MainActivity mActivity = (MainActivity) getActivity();
        if (mActivity != null) {
            mActivity.setLoadingVisible(isLoading);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rethrown with a message that names the activity, so a wrong host fails when the fragment
        // attaches.
        try {
            cartListener = (ClothesFragment.OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Cart changes can arrive before onCreateView has found these views, and then there is
        // nothing to refresh.
        if (totalPriceView == null || payButton == null) {
            return;
        }
        // data must be the ObservableCart; any other payload throws ClassCastException here.
        final ObservableCart cart = (ObservableCart) data;

        final int cartTotalCost = cart.getTotalCost();

        // update the total price text
        totalPriceView.setText(AppUtils.formatPrice(String.valueOf(cartTotalCost)));

        // only show pay button if cart has items
        if (cartTotalCost > 0) {
            payButton.setVisibility(View.VISIBLE);
            payButton.setEnabled(true);

        } else {
            payButton.setVisibility(View.INVISIBLE);
            payButton.setEnabled(false);
        }

    }
}
