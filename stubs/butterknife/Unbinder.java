package butterknife;

/**
 * Stand-in for ButterKnife's Unbinder: clears the views that a bind set.
 */
public interface Unbinder {
    void unbind();
}
