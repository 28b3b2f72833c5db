/*
 * Shows the category list for the user's motorcycles, or a setup screen with add and no-motorcycle
 * buttons when the activity's setupComplete flag is true. In list mode it inflates a sticky-header
 * list with an add footer. loadCategories then builds a McCategoriesRequest from the activity's
 * motorcycles and runs it with McRequestCallback, toggling the activity's loading indicator around
 * it. The chooser (request code 10) returns a Motorcycle as JSON, and onActivityResult adds it and
 * reloads; when the chooser is cancelled and there are no motorcycles, it puts a fresh setup
 * screen in place. The callback refills the shared items list with padding rows and notifies the
 * adapter.
 */
package com.calvovio.android.LellesMc.category;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import roboguice.util.temp.Ln;

import com.google.gson.Gson;
import com.calvovio.android.LellesMc.MainActivity;

import com.octo.android.robospice.request.listener.RequestListener;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.SpiceFragment;
import com.calvovio.android.LellesMc.chooser.ChooserActivity;
import com.calvovio.android.LellesMc.models.Motorcycle;
import com.calvovio.android.LellesMc.requests.McCategoriesRequest;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link McListFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public final class McListFragment extends SpiceFragment {
    /**
     * Argument key read in onCreate; only newInstanceShowNew sets it.
     */
    private static final String ARG_SHOW_NEW = "arg_show_new";
    private StickyListHeadersListView listView;
    /**
     * True when the fragment was created by newInstanceShowNew; it is cleared on the first
     * onResume after onCreate, so the chooser opens only once then.
     */
    private boolean showChooserOnResume;
    private CategoryAdapter adapter;
    /**
     * Created in onCreate and handed to the adapter; the request callback clears and refills this
     * same list, then notifies the adapter.
     */
    private ArrayList<Category> items;
    private View rootView;
    private View footerView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment McListFragment.
     */
    public static McListFragment newInstance() {
        McListFragment fragment = new McListFragment();
        return fragment;
    }

    /**
     * Marks the fragment to open ChooserActivity as soon as it resumes; AddMcClickListener uses
     * it.
     */
    public static McListFragment newInstanceShowNew() {
        McListFragment fragment = new McListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_SHOW_NEW, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    public McListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without the key gives false, the same as having no bundle.
            showChooserOnResume = bundle.getBoolean(ARG_SHOW_NEW, false);
        }
        items = new ArrayList<Category>();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu leaves this fragment with no options items; setHasOptionsMenu(true) in
        // onCreateView is what makes this callback run.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When setupComplete is true, the setup screen with its two buttons replaces the list;
        // each button's listener clears the flag before replacing this fragment.
        if(((MainActivity)getActivity()).setupComplete){
            rootView = inflater.inflate(R.layout.mc_setup, container, false);
            View addMcButton = rootView.findViewById(R.id.mc_setup_add_mc_button);
            addMcButton.setOnClickListener(new AddMcClickListener(this));
            View noMcButton = rootView.findViewById(R.id.mc_setup_no_mc_button);
            noMcButton.setOnClickListener(new NoMcClickListener(this));
        }else{
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.sticky_list_layout, container, false);
            footerView = View.inflate(getActivity(), R.layout.mc_list_footer, null);
            View addButton = footerView.findViewById(R.id.mc_list_footer_add_mc);
            addButton.setOnClickListener(new ChooseMcClickListener(this));

            adapter = new CategoryAdapter(getActivity(), items, this);
            listView =  ((StickyListHeadersListView) rootView.findViewById(R.id.stickyList));
            listView.setAreHeadersSticky(true);
            // The footer is added with isSelectable false, so tapping it outside its button does
            // not select a row.
            listView.addFooterView(footerView, null, false);
            listView.setAdapter(adapter);

            // Categories load only in list mode; the setup screen never sends a request.
            loadCategories();
        }


        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opening the chooser from onResume starts it once the fragment is attached and visible.
        // Resetting the flag first stops a later resume, such as the return from the chooser, from
        // opening it again.
        if (showChooserOnResume) {
            showChooserOnResume = false;
            Intent intent = new Intent(getActivity(), ChooserActivity.class);
            startActivityForResult(intent, 10);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    public void loadCategories() {
        Ln.d("loadPage");

        String prefix = "Mc.CategoryRequest";
        // The request is built from the activity's current motorcycles, which is why
        // onActivityResult calls this again after adding one.
        final McCategoriesRequest request = new McCategoriesRequest(((MainActivity) getActivity()).getMotorcycles());
        // The cache key varies with the request's urlSuffix, so requests with different suffixes
        // do not share a key.
        final String requestKey = prefix + request.urlSuffix.toString();

        setLoading(true);
        // Cached results are accepted for one hour
        executeRequest(request, requestKey, DateUtils.HOUR_IN_MILLIS ,new McRequestCallback(request, requestKey, true));
    }

    /**
     * Does nothing when the fragment has no activity, as when a request callback arrives after the
     * fragment has detached.
     */
    private void setLoading(boolean isLoading) {

        if (getActivity() != null) {
           ((MainActivity) getActivity()).setLoadingVisible(isLoading);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {

        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                Gson gson = new Gson();
                // The chooser returns its selection as a JSON string in the "choice" extra,
                // decoded here with Gson.
                Motorcycle mc = gson.fromJson(data.getStringExtra("choice"), Motorcycle.class);
                Log.d("McFragment", "Activity result mc id:" +mc.getId());
                ((MainActivity) getActivity()).getMotorcycles().addIfAbsent(mc);

                //Reload the category list
                loadCategories();

            } else {
                // A cancelled or failed chooser result lands here.
                MotorcycleList mcList = ((MainActivity) getActivity()).getMotorcycles();
                if(mcList.size() <= 0){
                    //Only continue this way if user do not have any motorcycles already
                    ((MainActivity)getActivity()).setupComplete = true;
                    // A new instance without arguments, shown while setupComplete is true, builds
                    // the setup screen rather than the list and does not reopen the chooser.
                    Fragment frag = new McListFragment();
                    getActivity().getFragmentManager().beginTransaction().replace(R.id.container, frag, "MC-delar").addToBackStack("MC-delar").commit();
                }
            }
        }
    }

    /**
     * Handles one category request. useCache true marks the first attempt, so a failure triggers a
     * single retry; the retry's callback has useCache false and only hides the loading indicator
     * if it fails too.
     */
    final class McRequestCallback implements RequestListener {
        private McCategoriesRequest request;
        private String requestKey;
        private boolean useCache;

        public McRequestCallback(final McCategoriesRequest request, final String requestKey, boolean useCache) {
            this.request = request;
            this.requestKey = requestKey;
            this.useCache = useCache;
        }

        @Override
        public void onRequestFailure() {
            Ln.d("onRequestFailure()");
            if (useCache == true) {
                // Retries with the same request and key but a cache duration of 0 instead of one
                // hour.
                executeRequest(request, requestKey, 0L, new McRequestCallback(null, "", false));
            } else {
                setLoading(false);
            }
        }

        @Override
        public void onRequestSuccess(Object result) {
            CategoryList categoryList = (CategoryList) result;

            // Update and notify the list adapter
            items.clear();

            // Counts the padding rows added so far, so i + numInserts is the index that cat just
            // took in items.
            int numInserts = 0;
            for (int i = 0; i < categoryList.size(); i++) {
                Category cat = categoryList.get(i);
                items.add(cat);

                boolean insert = false;


                /* Pad the list so that every group ends on an even position,
                 * by inserting a copy of the group's last category that only
                 * carries its name and image.
                 */


                // We need to check if this is the last group or not.
                if(categoryList.size() > i + 1){
                    Category next = categoryList.get(i + 1);
                    if(cat.group != next.group){
                        // For groups A, A, A, B: at i = 2 the group changes and index 2 is even,
                        // so a pad is added (A, A, A, pad). At i = 3, the last entry, index 3 + 1
                        // = 4 is even, so B gets a pad too, giving six rows.
                        if((i+numInserts) % 2 == 0){
                            insert = true;
                        }
                    }
                }else{
                    // The last category always ends its group, so only the index parity decides.
                    if((i+numInserts) % 2 == 0){
                        insert = true;
                    }
                }

                // If we need to insert one then insert it and add one to the number of inserts.
                // This will keep track of where we need to insert the next one.
                if(insert){
                    items.add(new Category(cat.name, cat.image));
                    numInserts++;
                }



            }
            // The adapter exists only when onCreateView built the list layout.
            if(adapter != null)
                adapter.notifyDataSetChanged();
            // Show list
            setLoading(false);
        }

    }

}
