/*
 * Declares IAdViewHolder, an interface with no methods that classes can implement as a type
 * marker.
 */
package cz.alrenex.androidskeleton.ui.holder;

public interface IAdViewHolder {
}
