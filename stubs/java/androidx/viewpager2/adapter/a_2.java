package androidx.viewpager2.adapter;

/**
 * Stands in for the page lifecycle updater inside ViewPager2's FragmentStateAdapter (not public
 * in the library), which PageChangeDispatcher's kind 2 calls on page changes. The real adapter
 * does this itself; nothing in the app builds a PageChangeDispatcher of kind 2.
 */
public class a_2 {
    /**
     * Would update the pages' maximum lifecycle states; does nothing here.
     */
    public void b(boolean force) {
    }
}
