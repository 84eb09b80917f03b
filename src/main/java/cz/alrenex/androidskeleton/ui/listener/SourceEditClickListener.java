/*
 * Callback for the edit action on a source item.
 */
package cz.alrenex.androidskeleton.ui.listener;

import cz.alrenex.androidskeleton.domain.model.Source;

public interface SourceEditClickListener {
    void onSourceEditClick(Source source);
}
