package cz.alrenex.androidskeleton.ui.listener;

/**
 * Declares no methods, so implementing it adds no callbacks.
 */
public interface TipListener {
}
