package bindings;

/**
 * The view binding UploadProgressFragment keeps a field for; the fragment finds its views itself, so
 * nothing is bound.
 */
public class FragmentBinding {
}
