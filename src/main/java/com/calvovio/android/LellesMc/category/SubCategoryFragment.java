/*
 * Shows a grid of subcategories passed in at creation. newInstance serialises the array to JSON in
 * the arguments, onCreate decodes it into a CategoryAdapter, and onCreateView attaches that
 * adapter with a SubCategoryClickListener that opens each tapped category's products.
 */
package com.calvovio.android.LellesMc.category;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.google.gson.Gson;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.clothes.ClothesFragment;

public final class SubCategoryFragment extends Fragment  {

	private static final String ARG_CATEGORIES = "categories-key";
	private ArrayAdapter<Category> adapter;
    private ClothesFragment.OnFragmentInteractionListener listener;

	public static SubCategoryFragment newInstance(Category[] categories) {
		SubCategoryFragment fragment = new SubCategoryFragment();

		Gson gson = new Gson();
		Bundle args = new Bundle();
		// Stored as a string in the arguments, the array is rebuilt from them whenever the
		// framework recreates the fragment.
		args.putString(ARG_CATEGORIES, gson.toJson(categories));

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Gson gson = new Gson();
		Category categories[] = gson.fromJson(getArguments()
				.getString(ARG_CATEGORIES), Category[].class);
		// Gson yields null for a missing string; the empty array then gives an empty grid instead
		// of a failure in the adapter.
		if (categories == null) {
			categories = new Category[0];
		}
		// The two-argument constructor leaves the adapter without a fragment, so it binds one cell
		// per category rather than paired rows.
		adapter = new CategoryAdapter(getActivity(), categories);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_mc_sub_category,
				container, false);

		GridView items = (GridView) view.findViewById(R.id.subCategoryList);
		items.setAdapter(adapter);
		items.setOnItemClickListener(new SubCategoryClickListener(this));
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
            // The host activity must implement OnFragmentInteractionListener, or attaching fails
            // at once with a ClassCastException naming it.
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
	}

}
