/*
 * Connects DayPagerFragment to its tab strip and to the login dialog's result. It labels each tab
 * with a day's date and turns a login result into an upload request. The result's email and
 * password are first stored on the host, where handleResponse reads them when the server answers.
 */
package app.schedule;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentResultListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.HashMap;

import org.ixdevan.ndtevents.HomeActivity;

public final class LoginResultListener implements TabLayoutMediator.TabConfigurationStrategy,
        FragmentResultListener {
    /**
     * The fragment whose days list and login fields this listener reads and writes.
     */
    public final DayPagerFragment host;

    public LoginResultListener(DayPagerFragment host) {
        this.host = host;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // Position indexes the host's days list, which must already be loaded when the tabs are
        // built.
        String pageDescription = host.days.get(position).getDateLabel();

        // setText also uses the label as content description when the tab has none
        tab.setText(pageDescription);
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        DayPagerFragment fragment = this.host;
        Bundle bundle = result;
        // A missing button key reads as 0, which matches no case.
        int buttonPressed = bundle.getInt("buttonPressed");

        // A result lacking either key is ignored entirely, and loginParams keeps its old value.
        if (bundle.containsKey("email") && bundle.containsKey("password")) {
            HashMap<String, String> data = new HashMap<>();
            data.put("email", bundle.getString("email"));
            data.put("password", bundle.getString("password"));

            fragment.loginParams = data;
            fragment.email = data.get("email");

            // Button 1 sends the credentials with upload type 21 and button 2 with upload type 22.
            // Any other button only stores the values on the host.
            switch (buttonPressed) {
                case 1: {
                    boolean hasTicket = data.containsKey("email") && data.containsKey("password");

                    if (hasTicket) {
                        HomeActivity homeActivity = (HomeActivity) fragment.getActivity();
                        if (homeActivity != null) {
                            homeActivity.uploadType = 21;
                            homeActivity.requestUpload(data);
                        }
                    }
                    break;
                }
                case 2: {
                    boolean hasEmail = data.containsKey("email");

                    if (hasEmail) {
                        HomeActivity homeActivity = (HomeActivity) fragment.getActivity();

                        if (homeActivity != null) {
                            homeActivity.uploadType = 22;
                            homeActivity.requestUpload(data);
                        }
                    }
                    break;
                }
            }
        }
    }
}
