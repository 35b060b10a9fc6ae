/*
 * Shows one news story full screen: it inflates the detail layout, installs the toolbar as the
 * action bar with an Up arrow, and on a fresh start adds a StoryDetailFragment carrying the
 * "item_id" taken from the launching intent. Pressing Up closes the activity.
 */
package org.ixdevan.ndtevents.news;

import androidx.appcompat.app.ActionBar;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AppCompatActivity;

import org.ixdevan.ndtevents.R;

import news.StoryDetailFragment;

public class StoryDetailActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.schedule_detail_activity);
        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        final ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Runs only on a fresh creation; after a rotation or process restore the fragment manager
        // brings back the existing fragment, so adding another would stack a duplicate in the
        // container.
        if (bundle == null) {
            final Bundle arguments = new Bundle();
            // A missing extra falls back to 0, which the fragment receives as its item id.
            arguments.putInt("item_id", this.getIntent().getIntExtra("item_id", 0));
            final Fragment fragment = new StoryDetailFragment();
            fragment.setArguments(arguments);
            final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            supportFragmentManager.getClass();
            final FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
            backStackRecord.add(R.id.schedule_detail_container, fragment);
            backStackRecord.commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Finishes instead of navigating to a parent, so the user returns to whatever screen
        // launched this one.
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
