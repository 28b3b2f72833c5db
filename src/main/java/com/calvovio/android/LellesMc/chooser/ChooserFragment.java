/*
 * Shows one level of the motorcycle chooser as a list. newInstance stores the level, a parent id
 * and a title as arguments. onCreate maps the level to its request (types, then manufacturers,
 * model names and years of the given id) and starts it, and DataRequestListener copies the
 * returned models into the list behind the adapter. The adapter is attached to the ListView in
 * onResume, and taps go through ChooserItemClickListener.
 */
package com.calvovio.android.LellesMc.chooser;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.SpiceFragment;
import com.calvovio.android.LellesMc.models.McTypes;
import com.calvovio.android.LellesMc.models.Motorcycle;
import com.calvovio.android.LellesMc.requests.KeyedRequest;
import com.calvovio.android.LellesMc.requests.McManufacturersRequest;
import com.calvovio.android.LellesMc.requests.McModelNamesRequest;
import com.calvovio.android.LellesMc.requests.McTypesRequest;
import com.calvovio.android.LellesMc.requests.McYearsRequest;

import java.util.ArrayList;

import com.octo.android.robospice.request.listener.RequestListener;
import java.util.Collections;

public final class ChooserFragment extends SpiceFragment {
    /**
     * Package-visible so ChooserItemClickListener can hand the level to the activity.
     */
    int choice; // what type of listing to present to the user (10, 20, 30 or 40)
    private ListView listView;
    private Context context;
    private ArrayAdapter adapter;
    private ArrayList<Motorcycle> motorcycles;
    private String title;
    /**
     * Id of the item picked at the previous level; 0 on the first level, whose request takes no
     * id.
     */
    private int mcId;

    public static ChooserFragment newInstance(int choice, int id, String name) {

        final ChooserFragment fragment = new ChooserFragment();
        // Put choice, id and title as arguments, so that onCreate can access them
        final Bundle args = new Bundle();
        args.putInt("arg_choice", choice);
        args.putInt("arg_mc_id", id);
        args.putString("arg_title", name);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Kept for building the adapter in onCreate, which runs after onAttach.
        context = activity;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            title = args.getString("arg_title");
            mcId = args.getInt("arg_mc_id");
            choice = args.getInt("arg_choice");
            // Stays null for a level outside 10 to 40, so nothing is fetched and the list stays
            // empty.
            com.octo.android.robospice.request.springandroid.RestRequest request = null;
            switch (choice)
            {
                case 10:
                    request = new McTypesRequest();
                    break;
                case 20:
                    Log.d("ChooserActivity", "onChoiceMade, type_choice");
                    request = new McManufacturersRequest(mcId);
                    break;
                case 30:
                    Log.d("ChooserActivity", "onChoiceMade, manufacturer_choice");
                    request = new McModelNamesRequest(mcId);
                    break;
                case 40:
                    Log.d("ChooserActivity", "onChoiceMade, modelnames_choice");
                    request = new McYearsRequest(mcId);
                    break;
            }
            if (request != null) {
                // Every request built above has to implement KeyedRequest, or this cast throws.
                String cacheKey = ((KeyedRequest) request).getCacheKey();
                // Cached for one hour
                this.executeRequest(request, cacheKey, DateUtils.HOUR_IN_MILLIS,
                        new DataRequestListener(request, cacheKey, true));
            }
        }
        // DataRequestListener fills this same list in place and then calls notifyDataSetChanged on
        // this adapter.
        motorcycles = new ArrayList<>();
        adapter = new MotorcycleAdapter(context, motorcycles);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.chooser_list, container, false);
        this.listView = (ListView) view.findViewById(R.id.manufacturerChoiceList);
        this.listView.setOnItemClickListener(new ChooserItemClickListener(this));
        return view;
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Setting the title on each resume restores this level's title when it comes back from the
        // back stack.
        if (title != null)
            getActivity().getActionBar().setTitle(title);
        // The adapter outlives the view: a rebuilt ListView has no adapter and gets this one
        // again, with the rows already loaded.
        if (listView != null && adapter != null && listView.getAdapter() == null)
            listView.setAdapter(adapter);
    }

    // Fills the list from the response; on failure retries once with a cache duration of 0
    final class DataRequestListener implements RequestListener {
        private com.octo.android.robospice.request.springandroid.RestRequest<McTypes> request;
        private String cacheKey;
        private boolean refreshOnFail;
        public DataRequestListener(com.octo.android.robospice.request.springandroid.RestRequest<McTypes> request, String cacheKey, boolean refreshOnFail) {
            this.request = request;
            this.cacheKey = cacheKey;
            this.refreshOnFail = refreshOnFail;
        }
        @Override
        public final void onRequestSuccess(final Object response) {
            // Every level's response is read as McTypes; clearing first makes a repeated response
            // replace the rows rather than add to them.
            McTypes types = (McTypes) response;
            motorcycles.clear();
            Collections.addAll(motorcycles, types.getModels());
            adapter.notifyDataSetChanged();
        }

        @Override
        public final void onRequestFailure() {
            // The retry's listener has refreshOnFail false, so a second failure ends there; its
            // null request and empty key are only read for a retry and so never used.
            if (refreshOnFail) {
                executeRequest(request, cacheKey, 0L, new DataRequestListener(null, "", false));
            }
        }
    }
}
