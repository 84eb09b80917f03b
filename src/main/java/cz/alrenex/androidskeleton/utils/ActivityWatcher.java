/*
 * Plain holder of a public int count and a started flag, with no logic of its own.
 */
package cz.alrenex.androidskeleton.utils;

public class ActivityWatcher {

    public int activityCount;

    public boolean started = false;
}
