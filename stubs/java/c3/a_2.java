package c3;

/**
 * Stands in for the shortened library constant that SortComparator's default mode reads as the
 * length of the file name prefix it compares. Nothing in the app builds that mode.
 */
public class a_2 {
    public static int f;
}
