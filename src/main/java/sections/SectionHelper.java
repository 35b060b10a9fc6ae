package sections;

/**
 * Marks a section as registered with a SectionedAdapter.
 */
public class SectionHelper {
}
