package app.host;

import androidx.fragment.app.Fragment;

/**
 * Hands a list's fragment to its adapter and view holders; kind says which fragment it is.
 */
public class FragmentHost {
    public final int kind;
    public final Fragment fragment;

    public FragmentHost(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
