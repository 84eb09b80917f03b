package app.service.actions;

import cz.alrenex.androidskeleton.service.WidgetDownloadService;

import java.util.List;

import rx.functions.Func1;

public final class WidgetDownloadSyncAction implements Func1 {
    public static final WidgetDownloadSyncAction instance = new WidgetDownloadSyncAction();

    private WidgetDownloadSyncAction() {}

    @Override
    public final Object call(Object articles) {
        List list = (List) articles;
        // The result of categoryIdsAsIterable is not used; the original list is what continues downstream.
        WidgetDownloadService.categoryIdsAsIterable(list);
        return list;
    }
}
