/*
 * Declares a screen with no behaviour beyond its no-toolbar fragment-activity base.
 */
package cz.alrenex.androidskeleton.ui.activity;

import cz.alrenex.androidskeleton.ui.activity.base.NoToolbarBaseFragmentActivity;

public class ArticleWebviewActivity extends NoToolbarBaseFragmentActivity {
}
