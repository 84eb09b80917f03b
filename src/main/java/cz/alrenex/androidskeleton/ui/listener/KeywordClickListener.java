/*
 * Callback that receives the text of a clicked keyword.
 */
package cz.alrenex.androidskeleton.ui.listener;

public interface KeywordClickListener {
    void onKeywordClick(String keyword);
}
