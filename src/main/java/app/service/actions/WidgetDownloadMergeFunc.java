/*
 * Singleton two-argument function that casts both inputs to List, passes them to mergeLists and
 * returns the first list instance, ignoring any value mergeLists returns.
 */
package app.service.actions;

import cz.alrenex.androidskeleton.service.WidgetDownloadService;

import java.util.List;

import rx.functions.Func2;

public final class WidgetDownloadMergeFunc implements Func2 {
    public static final WidgetDownloadMergeFunc instance = new WidgetDownloadMergeFunc();

    private WidgetDownloadMergeFunc() {}

    @Override
    public final Object call(Object articles1, Object articles2) {
        List list = (List) articles1;
        WidgetDownloadService.mergeLists(list, (List) articles2);
        return list;
    }
}
