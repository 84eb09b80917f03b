package cz.alrenex.androidskeleton.ui.view;

/**
 * Declares a generic interface with no methods, so implementing it takes no code.
 */
public interface RecyclerViewItemEditListener<T> {

}
