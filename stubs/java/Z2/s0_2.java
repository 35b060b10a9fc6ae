package Z2;

/**
 * Stands in for a shortened library item type that SortComparator's mode 3 compares. Nothing in
 * the app builds that mode; this only lets the comparator compile.
 */
public class s0_2 {
}
