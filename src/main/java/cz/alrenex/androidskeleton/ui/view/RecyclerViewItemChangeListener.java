package cz.alrenex.androidskeleton.ui.view;

/**
 * Declares an interface with no methods, so implementing it takes no code.
 */
public interface RecyclerViewItemChangeListener {
}
