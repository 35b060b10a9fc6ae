/*
 * Routes a tap on a home list row to HomeActivity.showScreen, passing that row's HomeItem code and
 * an empty Bundle.
 */
package home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import org.ixdevan.ndtevents.HomeActivity;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final HomeActivity activity;
    public final HomeFragment listener;

    public ItemClickListener(HomeFragment homeFragment, HomeActivity homeActivity) {
        this.listener = homeFragment;
        this.activity = homeActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        HomeFragment homeFragment = this.listener;
        HomeActivity homeActivity = this.activity;
        // The position indexes the fragment's items list, the same list the adapter shows, so the
        // tapped row and the looked-up item match; with no activity the tap does nothing.
        if (homeActivity != null) {
            homeActivity.showScreen(((HomeItem) homeFragment.items.get(position)).code, new Bundle());
        } else {
            homeFragment.getClass();
        }
    }
}
