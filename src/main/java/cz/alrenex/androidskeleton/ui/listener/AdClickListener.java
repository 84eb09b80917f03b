/*
 * Callback for a click on an ad item.
 */
package cz.alrenex.androidskeleton.ui.listener;

import cz.alrenex.androidskeleton.domain.model.Ad;

public interface AdClickListener {

    void onAdClick(Ad ad);
}
