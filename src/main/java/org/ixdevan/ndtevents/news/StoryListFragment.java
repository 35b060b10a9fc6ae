/*
 * Shows the news story list in a RecyclerView backed by ContentListAdapter and decides between
 * one- and two-column handling from the tag on the inflated list. onCreateView sets the static
 * twoColumn flag, registers the toolbar menu provider and publishes a FragmentHost through a
 * static field of ContentListAdapter. onResume then uses the flag to turn on row highlighting and
 * fill the detail pane with a prompt, while onPause removes a leftover detail fragment. The first
 * time an empty list is seen, the hosting HomeActivity is asked to start a download, and the
 * adapter's cursor is closed when the view is destroyed.
 */
package org.ixdevan.ndtevents.news;

import app.schedule.ToolbarMenuProvider;

import app.content.ContentListAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;

import app.host.FragmentHost;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;

import app.ui.MessageFragment;

import app.schedule2.CursorRecyclerAdapter;

import news.StoryDetailFragment;

/**
 * Displays news stories in either a one- or two-column layout, as chosen by the list view's tag.
 */
public class StoryListFragment extends Fragment {
	/**
	 * These fields are static, so the mode set by the last inflated layout applies to every
	 * instance and drives the detail handling in onResume and onPause.
	 */
	public static boolean twoColumn = true;
	/**
	 * Shared by all instances, so only the first empty list seen across every instance triggers a
	 * download request.
	 */
	public static boolean hasShownEmptyPrompt = false;

	/**
	 * Created in onCreateView only when an activity is attached; it stays null otherwise, which is
	 * why onResume and onDestroyView check it.
	 */
	public ContentListAdapter adapter;

	@Override
	public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
		final View inflate = layoutInflater.inflate(R.layout.home_fragment, viewGroup, false);
		// Tied to the view lifecycle owner, so the menu provider is removed with the view and a
		// recreated view does not add a second one.
		this.requireActivity().addMenuProvider(new ToolbarMenuProvider(3, this), this.getViewLifecycleOwner());
		if (this.getActivity() != null) {
			this.getActivity().setTitle("");
			final RecyclerView recyclerView = (RecyclerView)inflate.findViewById(R.id.stories_recyclerview);
			recyclerView.addItemDecoration(new DividerItemDecoration(this.getActivity(), DividerItemDecoration.VERTICAL));
			recyclerView.setAdapter(this.adapter = new ContentListAdapter(this.getActivity(), 1));
			// The layout must set this tag; any value other than the two below leaves twoColumn as
			// the previous inflation set it.
			final String s = (String)recyclerView.getTag();
			if (s.equals("view_two_column")) {
				twoColumn = true;
			}
			else if (s.equals("view_single_column")) {
				twoColumn = false;
			}
			final ContentListAdapter adapter = this.adapter;
			final FragmentHost session = new FragmentHost(17, this);
			adapter.getClass();
			// Stored in a static field, so the most recently created list fragment replaces any
			// host registered earlier.
			ContentListAdapter.newsListHost = session;
			// The flag is set before the request, so later empty views in any instance do not ask
			// again.
			if (!StoryListFragment.hasShownEmptyPrompt && this.adapter.getItemCount() == 0) {
				StoryListFragment.hasShownEmptyPrompt = true;
				// The cast requires the host to be HomeActivity; any other activity throws
				// ClassCastException here.
				final HomeActivity homeActivity = (HomeActivity) this.getActivity();
				if (homeActivity != null) {
					homeActivity.requestDownload();
				}
			}
		}
		return inflate;
	}

	@Override
	public final void onDestroyView() {
		// Closes the adapter's cursor before the view is torn down; the null check covers a view
		// created without an attached activity.
		final CursorRecyclerAdapter adapter = this.adapter;
		if (adapter != null) {
			adapter.closeCursor();
		}
		super.onDestroyView();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// In two-column mode, a leftover story detail fragment is removed from the activity.
		if (this.getActivity() != null && StoryListFragment.twoColumn) {
			// Searches the activity's fragment manager by tag, unlike onResume, which works
			// through this fragment's child manager.
			final StoryDetailFragment storyDetailFragment = (StoryDetailFragment)this.getActivity().getSupportFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.EXHIBITOR_DETAIL_TAG");
			if (storyDetailFragment != null) {
				final FragmentManager supportFragmentManager = this.getActivity().getSupportFragmentManager();
				supportFragmentManager.getClass();
				final FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
				backStackRecord.remove(storyDetailFragment);
				backStackRecord.commit();
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (this.getActivity() != null) {
			final CursorRecyclerAdapter adapter = this.adapter;
			if (adapter != null) {
				// Rows are highlighted only in two-column mode, where a selected row sits beside
				// the detail pane.
				adapter.highlightSelection = StoryListFragment.twoColumn;
			}
			final String string = this.getResources().getString(R.string.select_news_story);
			// Needs both the flag and a detail container in this fragment's own view; in a
			// single-column layout the lookup returns null and no prompt is shown.
			if (StoryListFragment.twoColumn && this.requireView().findViewById(R.id.schedule_detail_container) != null) {
				final Bundle arguments = new Bundle();
				arguments.putString("message_to_show", string);
				final Fragment fragment = new MessageFragment();
				fragment.setArguments(arguments);
				final FragmentManager parentFragmentManager = this.getParentFragmentManager();
				parentFragmentManager.getClass();
				final FragmentTransaction backStackRecord = this.getChildFragmentManager().beginTransaction();
				// Replace swaps out whatever is in the container, so every resume resets the
				// detail pane to the "select a story" message.
				backStackRecord.replace(R.id.schedule_detail_container, fragment, "org.ixdevan.ndtevents.DEFAULT_DETAIL_TAG");
				backStackRecord.commit();
			}
			((HomeActivity) this.getActivity()).setCurrentScreen(2);
		}
	}
}
