package Z2;

/**
 * Stands in for the shortened library item that SortComparator's mode 3 orders by its text a.
 * Nothing in the app builds that mode.
 */
public class G extends s0_2 {
    public String a;
}
