package org.ixdevan.ndtevents.exhibitor;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.exhibitor.Exhibitor;
import app.exhibitor.ExhibitorAdapter;
import app.host.FragmentHost;
import app.schedule.ToolbarMenuProvider;
import app.schedule2.CursorRecyclerAdapter;
import app.schedule2.EventsDatabaseHelper;
import app.ui.MessageFragment;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;

/**
 * Lists the exhibitors by name, in one column, or in two with the chosen exhibitor beside the
 * list, as the list view's tag says. The toolbar's search field narrows the list by name.
 */
public class ExhibitorListFragment extends Fragment implements SearchView.OnQueryTextListener {
    public static boolean twoColumn = true;
    public static boolean hasShownEmptyPrompt = false;

    public ExhibitorAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_exhibitor_list, container, false);
        requireActivity().addMenuProvider(new ToolbarMenuProvider(2, this), getViewLifecycleOwner());
        if (getActivity() != null) {
            getActivity().setTitle("");
            RecyclerView recyclerView = root.findViewById(R.id.items_list);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(adapter = new ExhibitorAdapter(getActivity()));
            String tag = (String) recyclerView.getTag();
            if (tag.equals("view_two_column")) {
                twoColumn = true;
            } else if (tag.equals("view_single_column")) {
                twoColumn = false;
            }
            // The row holders reach this fragment through the adapter's static host.
            ExhibitorAdapter.host = new FragmentHost(4, this);
            // An empty list asks the host for one download per process.
            if (!hasShownEmptyPrompt && adapter.getItemCount() == 0) {
                hasShownEmptyPrompt = true;
                HomeActivity homeActivity = (HomeActivity) getActivity();
                homeActivity.setCurrentScreen(4);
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
        // In two-column mode the exhibitor shown beside the list goes with it.
        if (getActivity() != null && twoColumn) {
            Fragment detail = getActivity().getSupportFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.EXHIBITOR_DETAIL_TAG");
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
                adapter.highlightSelection = twoColumn;
            }
            // The placeholder goes into the detail pane only when this layout has one.
            if (twoColumn && requireView().findViewById(R.id.detail_container) != null) {
                Bundle arguments = new Bundle();
                arguments.putString("message_to_show", getString(R.string.select_exhibitor));
                Fragment fragment = new MessageFragment();
                fragment.setArguments(arguments);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.detail_container, fragment, "org.ixdevan.ndtevents.DEFAULT_DETAIL_TAG");
                transaction.commit();
            }
            ((HomeActivity) getActivity()).setCurrentScreen(4);
        }
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }

    /**
     * Shows the exhibitors whose name contains the text, in name order; an empty text shows all.
     */
    @Override
    public final boolean onQueryTextChange(String newText) {
        EventsDatabaseHelper helper = EventsDatabaseHelper.getInstance(requireContext().getApplicationContext());
        Cursor cursor;
        if (newText.isEmpty()) {
            cursor = helper.queryRows("exhibitors", Exhibitor.columns, new String[0], new String[0], "name COLLATE NOCASE ASC");
        } else {
            cursor = helper.queryRows("exhibitors", Exhibitor.columns, new String[]{"name LIKE ?"}, new String[]{"%" + newText + "%"}, "name COLLATE NOCASE ASC");
        }
        // The rows move, so the old selection no longer means anything.
        CursorRecyclerAdapter.selectedPosition = -1;
        adapter.swapCursor(cursor);
        return true;
    }
}
