/*
 * A menu provider that adds no items and handles no selections; returning false leaves selected
 * items to other handlers.
 */
package app.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;

public final class NoOpMenuProvider implements MenuProvider {
    @Override
    public final void onCreateMenu(final Menu menu, final MenuInflater menuInflater) {
    }

    @Override
    public final boolean onMenuItemSelected(final MenuItem menuItem) {
        return false;
    }
}
