/*
 * Drives a multi-level motorcycle chooser in which every level is a ChooserFragment in one
 * container. Every pick made in a fragment comes back through onChoiceMade. Picks at levels 10, 20
 * and 30 push the next level (20, 30 or 40) with the picked item's id and name. A pick at level 40
 * ends the activity with that motorcycle in the result.
 */
package com.calvovio.android.LellesMc.chooser;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import roboguice.util.temp.Ln;

import com.google.gson.Gson;
import com.calvovio.android.LellesMc.BaseSpiceActivity;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.Motorcycle;

public class ChooserActivity extends BaseSpiceActivity implements OnChoiceListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // The first level starts with choice 10 and id 0. It is not on the back stack, so Back
        // from it leaves the activity. A recreated activity keeps the level it restored.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, ChooserFragment.newInstance(10, 0, getString(R.string.mc_add)))
                    .commit();
        }
    }

    /**
     * Forward moves slide in from the right; the last two animators play when the back stack pops,
     * so going back slides the other way. Adding to the back stack is what lets Back return to the
     * previous level.
     */
    private void replaceFragment(int type, int id, String name) {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_from_right_animator, R.animator.slide_out_to_left_animator, R.animator.slide_in_from_left_animator, R.animator.slide_out_to_right_animator)
                .replace(R.id.container, ChooserFragment.newInstance(type, id, name))
                .addToBackStack(null).commit();
    }
    @Override
    public void onChoiceMade(int choice, Motorcycle mc) {
        Log.d("ChooserActivity", "onChoiceMade, id:" + mc.getId()+ " choice:" + choice);
        Ln.d("onChoiceMade, id:" + mc.getId() + " choice:" + choice);
        // Each step opens the next chooser level; the last one returns the result
        switch (choice)
        {
            case 10:
                Log.d("ChooserActivity", "onChoiceMade, type_choice");
                replaceFragment(20, Integer.valueOf(mc.getId()), mc.getName());
                break;
            case 20:
                Log.d("ChooserActivity", "onChoiceMade, manufacturer_choice");
                replaceFragment(30, Integer.valueOf(mc.getId()), mc.getName());
                break;
            case 30:
                Log.d("ChooserActivity", "onChoiceMade, modelnames_choice");
                replaceFragment(40, Integer.valueOf(mc.getId()), mc.getName());
                break;
            case 40:
                Log.d("ChooserActivity", "onChoiceMade, final year choice");
                // The caller reads the picked Motorcycle as JSON from the extra named choice
                // together with RESULT_OK; leaving by Back or Up sets no result here.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("choice", new Gson().toJson(mc).toString());
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            default:
                // Any other level is only logged, and the current list stays on screen.
                Log.d("ChooserActivity", "onChoiceMade, default" + ", choice: " + choice);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
