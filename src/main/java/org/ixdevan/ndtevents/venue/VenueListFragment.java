package org.ixdevan.ndtevents.venue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ContentListAdapter;
import app.host.FragmentHost;
import app.schedule.ToolbarMenuProvider;
import app.ui.MessageFragment;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;

/**
 * Lists the venues by name, in one column, or in two with the chosen venue beside the list, as
 * the list view's tag says.
 */
public class VenueListFragment extends Fragment {
    public static boolean twoPane = true;
    public static boolean hasShownEmptyPrompt = false;

    public ContentListAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_venue_list, container, false);
        requireActivity().addMenuProvider(new ToolbarMenuProvider(1, this), getViewLifecycleOwner());
        if (getActivity() != null) {
            getActivity().setTitle("");
            RecyclerView recyclerView = root.findViewById(R.id.items_list);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            // Mode 0 is the venue mode of ContentListAdapter.
            recyclerView.setAdapter(adapter = new ContentListAdapter(getActivity(), 0));
            String tag = (String) recyclerView.getTag();
            if (tag.equals("view_two_column")) {
                twoPane = true;
            } else if (tag.equals("view_single_column")) {
                twoPane = false;
            }
            // The row holders reach this fragment through the adapter's static host.
            ContentListAdapter.venueListHost = new FragmentHost(6, this);
            // An empty list asks the host for one download per process.
            if (!hasShownEmptyPrompt && adapter.getItemCount() == 0) {
                hasShownEmptyPrompt = true;
                HomeActivity homeActivity = (HomeActivity) getActivity();
                homeActivity.setCurrentScreen(6);
                homeActivity.requestDownload();
            }
        }
        return root;
    }

    @Override
    public final void onDestroyView() {
        if (adapter != null) {
            adapter.closeCursor();
        }
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // In two-pane mode the venue shown beside the list goes with it.
        if (getActivity() != null && twoPane) {
            Fragment detail = getActivity().getSupportFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.VENUE_DETAIL_TAG");
            if (detail != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.remove(detail);
                transaction.commit();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getActivity() != null) {
            if (adapter != null) {
                adapter.highlightSelection = twoPane;
            }
            // The placeholder goes into the detail pane only when this layout has one.
            if (twoPane && requireView().findViewById(R.id.detail_container) != null) {
                Bundle arguments = new Bundle();
                arguments.putString("message_to_show", getString(R.string.select_venue));
                Fragment fragment = new MessageFragment();
                fragment.setArguments(arguments);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.detail_container, fragment, "org.ixdevan.ndtevents.DEFAULT_DETAIL_TAG");
                transaction.commit();
            }
            ((HomeActivity) getActivity()).setCurrentScreen(6);
        }
    }
}
