/*
 * Shows the privacy policy screen: it inflates the info detail layout with a blank title and a
 * toolbar Up arrow, and on first creation places a PrivacyFragment into its container. Pressing Up
 * finishes the activity.
 */
package org.ixdevan.ndtevents.privacy;

import androidx.appcompat.app.ActionBar;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AppCompatActivity;

import org.ixdevan.ndtevents.R;
import org.ixdevan.ndtevents.help.HelpListFragment;

import policy.PrivacyFragment;

public class PrivacyDetailActivity extends AppCompatActivity {
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.info_detail_activity);
    // An empty title keeps the toolbar blank so only the fragment's content identifies the screen.
    setTitle("");
    setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
    ActionBar actionbar = getSupportActionBar();
    if (actionbar != null)
      actionbar.setDisplayHomeAsUpEnabled(true); 
    // Skipped on recreation, where the fragment manager restores the existing PrivacyFragment
    // instead of getting a second one.
    if (savedInstanceState == null) {
      FragmentManager fragmentManager = getSupportFragmentManager();
      fragmentManager.getClass();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // Replace with a null tag swaps out anything already in the container, and leaves the
      // fragment unfindable by tag.
      transaction.replace(R.id.info_detail_container, new PrivacyFragment(), null);
      transaction.commit();
    } 
  }
  
  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    } 
    return super.onOptionsItemSelected(item);
  }
}
