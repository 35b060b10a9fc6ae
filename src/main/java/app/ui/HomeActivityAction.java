/*
 * A callback that performs one action on a given HomeActivity.
 */
package app.ui;

import org.ixdevan.ndtevents.HomeActivity;

public interface HomeActivityAction {
    void run(HomeActivity homeActivity);
}
