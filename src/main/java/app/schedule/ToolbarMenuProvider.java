/*
 * Provides toolbar menus for several screens; kind chooses the menu, and owner must be the
 * fragment type that kind expects. Kind 0 serves ScheduleDetailFragment with a delete item. Kinds
 * 1, 3 and 4 serve download items for VenueListFragment, StoryListFragment and DayListFragment,
 * and kind 2 gives ExhibitorListFragment its menu with search and a download handler. Any other
 * kind serves SlotDetailFragment's reserve item. Each handler returns false for items it does not
 * own and true for its own item, even when no activity is attached; an owner of the wrong type
 * fails with ClassCastException.
 */
package app.schedule;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import app.settings.NoOpClickListener;
import schedule.SlotDetailFragment;
import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.ixdevan.ndtevents.exhibitor.ExhibitorListFragment;
import org.ixdevan.ndtevents.news.StoryListFragment;
import org.ixdevan.ndtevents.programme.DayListFragment;
import org.ixdevan.ndtevents.venue.VenueListFragment;
import prefs.AppPrefs;

public final class ToolbarMenuProvider implements MenuProvider {
    /**
     * Fixed at construction; it selects both the inflated menu and the handler branch.
     */
    public final int kind;
    public final Fragment owner;

    public ToolbarMenuProvider(int kind, Fragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        switch (kind) {
            case 0:
                menuInflater.inflate(R.menu.schedule_action_menu, menu);
                return;
            case 1:
                menuInflater.inflate(R.menu.download_menu, menu);
                return;
            case 2:
                menuInflater.inflate(R.menu.exhibitor_list_menu, menu);
                // The exhibitor list receives each query text change as the search listener;
                // without an action view no listener is set.
                SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
                if (searchView != null) {
                    ExhibitorListFragment f2 = (ExhibitorListFragment) this.owner;
                    searchView.setOnQueryTextListener(f2);
                    return;
                }
                return;
            case 3:
                menuInflater.inflate(R.menu.download_menu, menu);
                return;
            case 4:
                menuInflater.inflate(R.menu.download_menu, menu);
                return;
            default:
                menuInflater.inflate(R.menu.session_detail_menu, menu);
                return;
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        switch (kind) {
            case 0:
                // Kind 0 handles only delete; any other id is left to other menu handlers.
                if (menuItem.getItemId() != R.id.delete_menu) {
                    return false;
                }
                ScheduleDetailFragment scheduleDetailFragment = (ScheduleDetailFragment) this.owner;
                HomeActivity homeActivity = (HomeActivity) scheduleDetailFragment.getActivity();
                if (homeActivity != null) {
                    // ScheduleDetailFragment adds this provider only after its slot has loaded, so
                    // slot is set here.
                    homeActivity.requestDelete(scheduleDetailFragment.slot.keyValue);
                    View view = scheduleDetailFragment.getView();
                    if (view != null) {
                        // The detail content is emptied right away, without waiting for the delete
                        // response.
                        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.fragmentContainer);
                        if (linearLayout != null) {
                            linearLayout.removeAllViews();
                            return true;
                        }
                    }
                }
                return true;
            case 1:
                if (menuItem.getItemId() != R.id.download_menu) {
                    return false;
                }
                // Kinds 1 to 4 differ only in the owner type cast to reach the activity; each one
                // just starts a download.
                HomeActivity homeActivity2 = (HomeActivity) ((VenueListFragment) this.owner).getActivity();
                if (homeActivity2 != null) {
                    homeActivity2.requestDownload();
                    return true;
                }
                return true;
            case 2:
                if (menuItem.getItemId() != R.id.download_menu) {
                    return false;
                }
                HomeActivity homeActivity3 = (HomeActivity) ((ExhibitorListFragment) this.owner).getActivity();
                if (homeActivity3 != null) {
                    homeActivity3.requestDownload();
                    return true;
                }
                return true;
            case 3:
                if (menuItem.getItemId() != R.id.download_menu) {
                    return false;
                }
                HomeActivity homeActivity4 = (HomeActivity) ((StoryListFragment) this.owner).getActivity();
                if (homeActivity4 != null) {
                    homeActivity4.requestDownload();
                    return true;
                }
                return true;
            case 4:
                if (menuItem.getItemId() != R.id.download_menu) {
                    return false;
                }
                HomeActivity homeActivity5 = (HomeActivity) ((DayListFragment) this.owner).getActivity();
                if (homeActivity5 != null) {
                    homeActivity5.requestDownload();
                    return true;
                }
                return true;
            default:
                // Reserving needs stored credentials: both username and password must be
                // non-empty.
                if (menuItem.getItemId() != R.id.reserve_menu) {
                    return false;
                }
                SlotDetailFragment slotDetailFragment = (SlotDetailFragment) this.owner;
                AppPrefs appPrefs = new AppPrefs(slotDetailFragment.getContext());
                String string = appPrefs.getString("username");
                String string2 = appPrefs.getString("password");
                if (!string.isEmpty() && !string2.isEmpty()) {
                    HashMap hashMap = new HashMap();
                    // The upload carries only the slot key, as a string, under "slot_id".
                    hashMap.put("slot_id", Integer.toString(slotDetailFragment.slot.keyValue));
                    HomeActivity homeActivity6 = (HomeActivity) slotDetailFragment.getActivity();
                    if (homeActivity6 != null) {
                        homeActivity6.requestUpload(hashMap);
                        return true;
                    }
                    return true;
                }
                // Without stored credentials, a dialog says login is required; its OK button gets
                // a NoOpClickListener.
                String title = slotDetailFragment.getString(R.string.login_required_title);
                String message = slotDetailFragment.getString(R.string.login_required_msg);
                AlertDialog.Builder builder = new AlertDialog.Builder(slotDetailFragment.requireContext());
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new NoOpClickListener(3));
                builder.create().show();
                return true;
        }
    }
}
