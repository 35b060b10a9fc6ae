/*
 * Builds the help list from two parallel string arrays: help_topics gives the row labels and
 * help_texts the dialog bodies, both indexed by the clicked row position. A click on row
 * PRIVACY_TOPIC goes to showPrivacy, and a click on any other row opens an AlertDialog with that
 * row's text.
 */
package org.ixdevan.ndtevents.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.ixdevan.ndtevents.R;
import org.ixdevan.ndtevents.privacy.PrivacyDetailActivity;

import policy.PrivacyFragment;

/**
 * Screen 9: the help topics. The first is the privacy policy, which opens beside the list when the
 * layout has room for two panes (info_detail_container), else in PrivacyDetailActivity. The other
 * topics show their text in a dialog.
 */
public class HelpListFragment extends Fragment {
    /**
     * This is the privacy row's position in help_topics. The entry at this index in help_texts is
     * never shown, because this row never opens a dialog.
     */
    public static final int PRIVACY_TOPIC = 0;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public HelpListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_list, container, false);
        if (getActivity() != null) {
            getActivity().setTitle("");
        }
        // A click reads texts[position], so help_texts needs at least as many entries as
        // help_topics. Otherwise a click on a later row throws ArrayIndexOutOfBoundsException.
        final String[] topics = getResources().getStringArray(R.array.help_topics);
        final String[] texts = getResources().getStringArray(R.array.help_texts);
        ListView list = view.findViewById(R.id.help_list);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, topics));
        list.setOnItemClickListener((parent, item, position, id) -> {
            if (position == PRIVACY_TOPIC) {
                showPrivacy();
            } else {
                new AlertDialog.Builder(requireContext())
                        .setTitle(topics[position])
                        .setMessage(texts[position])
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
        return view;
    }

    public void showPrivacy() {
        // The pane is looked up in this fragment's current view on each call, so the choice
        // follows the layout in use. replace swaps out any policy already showing there.
        if (requireView().findViewById(R.id.info_detail_container) != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.info_detail_container, new PrivacyFragment())
                    .commit();
        } else {
            startActivity(new Intent(getActivity(), PrivacyDetailActivity.class));
        }
    }
}
