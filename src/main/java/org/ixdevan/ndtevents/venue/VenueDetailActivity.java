package org.ixdevan.ndtevents.venue;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.content.VenueDetailFragment;

import org.ixdevan.ndtevents.R;

/**
 * Shows one venue (extra "item_id") on its own, when the list has no room for a detail pane.
 */
public class VenueDetailActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.schedule_detail_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // After recreation the fragment manager restores the detail fragment itself.
        if (bundle == null) {
            Bundle arguments = new Bundle();
            arguments.putInt("item_id", getIntent().getIntExtra("item_id", 0));
            Fragment fragment = new VenueDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.schedule_detail_container, fragment).commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up returns to the list beneath this activity.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
