/*
 * Browses a clothes catalogue in a grid: categories, sub-categories, products, then product
 * details, each as a new fragment pushed on the back stack in the container. The type argument
 * picks the level: 2 fetches the root categories, 0 shows categories handed in through
 * setCategories, and 1 shows products that the parent fragment fetches and passes in through
 * ProductRequestListener. On the product level a menu item opens a brand dialog. Picking a brand
 * filters productAdapter and expands filterView; clearing collapses it through the animator
 * listeners, which treat a height of 1 as collapsed.
 */
package com.calvovio.android.LellesMc.clothes;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvovio.android.LellesMc.MainActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.SpiceFragment;
import com.calvovio.android.LellesMc.models.ClothesCategory;
import com.calvovio.android.LellesMc.models.ClothesProduct;
import com.calvovio.android.LellesMc.requests.ClothesCategoriesRequest;
import com.calvovio.android.LellesMc.requests.ClothesProductsRequest;
import com.calvovio.android.LellesMc.ui.AlertDialogBuilder;

import java.util.ArrayList;

import com.octo.android.robospice.request.listener.RequestListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class ClothesFragment extends SpiceFragment implements
AdapterView.OnItemClickListener {
	
	// ------------------------------------------------------------------------------

	View rootView;
	GridView gridView;
	ClothesAdapter clothesAdapter;
	/**
	 * Set by ProductRequestListener on the fragment it was built for, not on the fragment that ran
	 * the request.
	 */
	ClothesProductAdapter productAdapter;
	/**
	 * Source of the brand dialog; filled from the adapter if it is still null when the dialog
	 * opens.
	 */
	List<ClothesProduct> products;
	private int contentType; // 0: categories, 1: products
	/**
	 * Only product-level fragments (type 1) inflate the filter menu.
	 */
	private boolean hasMenu;
	View filterView;
	private OnFragmentInteractionListener listener;

	// ------------------------------------------------------------------------------

	public static ClothesFragment newInstance(int type) {
		ClothesFragment fragment = new ClothesFragment();
		Bundle args = new Bundle();
		args.putInt("arg_type", type);
		fragment.setArguments(args);
		return fragment;
	}
	
	public ClothesFragment() {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			int type = getArguments().getInt("arg_type");
			// Type 2 loads the root categories
			if (type == 2) {
				ClothesCategoriesRequest request = new ClothesCategoriesRequest();
				String cacheKey = ClothesCategoriesRequest.getRequestName();

				// Shows the host activity's loading indicator until a listener calls
				// setLoading(false).
				setLoading(true);

				executeRequest(request, cacheKey, DateUtils.HOUR_IN_MILLIS,
						new CategoryRequestListener());
				// Root categories are shown as categories, so contentType is 0 even though type is
				// 2.
				contentType = 0;
			} else {
				contentType = getArguments().getInt("arg_type");
			}

			hasMenu = type == 1;
		}

		// Always set, so onCreateOptionsMenu also runs on levels without a menu and clears items
		// left by another fragment.
		setHasOptionsMenu(true);
	}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_clothes_grid, container, false);
        filterView = rootView.findViewById(R.id.filter_view);
        filterView.setOnClickListener(new FilterClickListener(this));
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(this);
        // Set the adapter
        if (clothesAdapter != null &&  contentType == 0) {
            gridView.setAdapter(clothesAdapter);
        } else if (productAdapter != null && contentType == 1) {
            gridView.setAdapter(productAdapter);
        }
        return rootView;
    }

	@Override
	public final void onResume() {
		super.onResume();
		rootView.findViewById(R.id.gridview).setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Hides the loading indicator when this fragment leaves the screen, so it does not stay
		// shown over the next one.
		if (getActivity() != null) {
			((MainActivity) getActivity()).setLoadingVisible(false);
		}
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		if (hasMenu) {
			inflater.inflate(R.menu.clothes_menu, menu);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem option) {
		switch (option.getItemId()) {
		case R.id.action_filter_brands:
			if (productAdapter != null) {
				HashSet<String> brandNamesSet = new HashSet<String>();

				// Rebuilt from the adapter's current items only when products is null; a list set
				// by ProductRequestListener is used as it is.
				if (products == null) {
					Log.d("brands dialog point", "mClothes is " + products);
					products = new ArrayList<ClothesProduct>(
							productAdapter.getCount());
					for (int i = 0; i < productAdapter.getCount(); i++) {
						products.add(productAdapter.getItem(i));
					}
				}

				// The set drops repeated manufacturers, and the sort puts the dialog's brands in
				// alphabetical order.
				for (ClothesProduct p : products) {
					brandNamesSet.add(p.getManufacturer());
				}
				String[] brandNames = brandNamesSet
						.toArray(new String[brandNamesSet.size()]);
				Arrays.sort(brandNames);

				ListView lv = new ListView(activity);
				lv.setAdapter(new ArrayAdapter<String>(getActivity(),
						R.layout.chooser_item, R.id.brand_name, brandNames));
				AlertDialogBuilder builder = new AlertDialogBuilder(
						getActivity());
				builder.customView = lv;
				builder.title = "V\u00e4lj ett m\u00e4rke";
				builder = builder.setTitleDividerColor(getActivity().getResources()
						.getColor(R.color.highlight_green));
				builder.neutralText = "Visa alla";
				// The neutral button shows all products again through ClearFilterClickListener.
				builder.neutralListener = new ClearFilterClickListener(this);

				Dialog dialog = builder.build();
				// The item listener is added after build so BrandItemClickListener can hold the
				// built dialog and dismiss it.
				lv.setOnItemClickListener(new BrandItemClickListener(this,
						dialog));
				dialog.show();
			}
			break;
		}
		return super.onOptionsItemSelected(option);
	}

	// ------------------------------------------------------------------------------

	private final class CategoryRequestListener implements RequestListener {
		@Override
		public final void onRequestSuccess(final Object response) {
			// Shows the root categories; ClothesAdapter sorts them when built.
			ClothesCategory.CategoryRootRequest request = (ClothesCategory.CategoryRootRequest) response;
			setLoading(false);
			setCategories(activity, Arrays.asList(request.categories));
		}

		@Override
		public final void onRequestFailure() {
			Toast.makeText(getActivity(), getActivity().getString(R.string.could_not_connect_to_server), Toast.LENGTH_LONG).show();
			setLoading(false);
		}
	}

	private final class ProductRequestListener implements RequestListener {
		private final ClothesFragment fragment;

		public ProductRequestListener(final ClothesFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public final void onRequestSuccess(final Object response) {
			ClothesProduct.ClothesProductsRootRequest request = (ClothesProduct.ClothesProductsRootRequest) response;
			setLoading(false);
			ClothesProduct.ClothesProductContainer container = request.products;
			// A null container leaves the new fragment without products and its grid empty.
			if (container != null) {
				fragment.products = container;
				fragment.productAdapter = new ClothesProductAdapter(fragment.activity,
						container);
				// If the new fragment has no view yet, its onCreateView attaches productAdapter,
				// since its contentType is 1.
				if (fragment.rootView != null) {
					fragment.gridView.setAdapter(fragment.productAdapter);
					if (fragment.clothesAdapter != null) {
						fragment.clothesAdapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public final void onRequestFailure() {
			setLoading(false);
		}
	}

	public final void setCategories(Context context, List<ClothesCategory> categories) {
		// On a sub-category level this runs before the fragment is shown, while gridView is still
		// null, so onCreateView attaches the adapter instead.
		clothesAdapter = new ClothesAdapter(context, categories);
		if (gridView != null) {
			gridView.setAdapter(clothesAdapter);
		}
	}

	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			// The host has to implement OnFragmentInteractionListener, or attaching fails with
			// this exception.
			listener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity
					+ " must implement OnFragmentInteractionListener");
		}
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment.
	 */
	public interface OnFragmentInteractionListener {

	}

	// ------------------------------------------------------------------------------

	private void setLoading(boolean visible) {
		// Does nothing while the fragment has no activity, for example when a request finishes
		// after it was detached.
		if (getActivity() != null) {
			((MainActivity) getActivity()).setLoadingVisible(visible);
		}
	}

	// Collapses the filter view, or shows it with the chosen manufacturer
	void animateFilterView(boolean expand, String manufacturer) {
		ValueAnimator animator;
		// Collapse: animates from the measured height down to 1, and
		// CollapseAnimatorUpdateListener hides the bar and clears the filter on that last value.
		if (!expand) {
			ViewGroup.LayoutParams layoutParams = filterView
					.getLayoutParams();
			int initialHeight = filterView.getMeasuredHeight();
			((TextView) filterView.findViewById(R.id.filter_text))
					.setText("Tillverkare: " + manufacturer);
			animator = ValueAnimator
					.ofInt(initialHeight, 1).setDuration(300);
			animator.addUpdateListener(new CollapseAnimatorUpdateListener(
					this, layoutParams));
		} else {
			((TextView) filterView.findViewById(R.id.filter_text))
					.setText(getString(R.string.manufacturer) + manufacturer);
			// Already open: only the text changes, so picking another brand does not replay the
			// expansion.
			if (filterView.getVisibility() == View.VISIBLE) {
				return;
			}
			ViewGroup.LayoutParams layoutParams = filterView
					.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			// For example, a density of 2.0 gives 88 px and 1.5 gives 66 px.
			float targetHeightDp = 44f;
			float density = dm.density;
			float targetHeightPx = density * targetHeightDp;
			int finalHeight = (int) targetHeightPx;

			((TextView) filterView.findViewById(R.id.filter_text))
					.setText(getString(R.string.manufacturer) + manufacturer);

			// Starts at 1 so ExpandAnimatorUpdateListener sees that value on the first frame and
			// makes the bar visible before it grows.
			animator = ValueAnimator
					.ofInt(1, finalHeight).setDuration(300);
			animator.addUpdateListener(new ExpandAnimatorUpdateListener(
					this, layoutParams));
		}
		animator.start();
	}

	// ------------------------------------------------------------------------------

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// On a category level, a category with sub-categories opens another category level, and
		// one without opens a product level.
		if (contentType == 0) {
			ClothesCategory category = clothesAdapter.getItem(position);
			List<ClothesCategory> subCategories = category.getSubCategories();
			// The sub-categories are sorted and handed over before the transaction, so the new
			// fragment shows them without a request.
			if (subCategories != null && contentType == 0) {
				ClothesFragment fragment = ClothesFragment
						.newInstance(0);
				Collections.sort(subCategories);
				fragment.setCategories(activity, subCategories);
				getFragmentManager()
						.beginTransaction()
						.replace(R.id.container, fragment,
								"Kl\u00E4der")
						.addToBackStack("Kl\u00E4der").commit();
			} else {
				// The new fragment is shown first, and the request runs here with its listener
				// bound to that fragment; the cache key includes the category id, so each
				// category's products are cached separately.
				String categoryId = category.getId();
				ClothesProductsRequest request = new ClothesProductsRequest(categoryId);
				ClothesFragment fragment = ClothesFragment
						.newInstance(1);
				getFragmentManager()
						.beginTransaction()
						.replace(R.id.container, fragment,
								"Kl\u00E4der")
						.addToBackStack("Kl\u00E4der").commit();
				setLoading(true);
				executeRequest(request, "clothes.categories."
						+ request.categoryId, DateUtils.HOUR_IN_MILLIS,
						new ProductRequestListener(fragment));
			}
		} else {
			// Product level: the tapped product's id opens its detail fragment.
			ClothesDetailFragment fragment = ClothesDetailFragment
					.newInstance(productAdapter.getItem(position).getId());
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.container, fragment,
							"Kl\u00E4der")
					.addToBackStack("Kl\u00E4der").commit();
		}
	}
}
