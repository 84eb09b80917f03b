/*
 * Inflates a layout resource with the parent's context and layout params, without attaching the
 * new view to that parent.
 */
package cz.alrenex.androidskeleton.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHelper {

  /**
   * Inflate layout with parent.
   */
    public static View inflate2(ViewGroup parent, int layoutResId) {
    return LayoutInflater.from(parent.getContext())
        .inflate(layoutResId, parent, false);
  }

}
