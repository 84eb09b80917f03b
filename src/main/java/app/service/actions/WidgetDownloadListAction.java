package app.service.actions;

import cz.alrenex.androidskeleton.service.WidgetDownloadService;

import java.util.List;

import rx.functions.Func1;

public final class WidgetDownloadListAction implements Func1 {
    public static final WidgetDownloadListAction instance = new WidgetDownloadListAction();

    private WidgetDownloadListAction() {}

    @Override
    public final Object call(Object articles) {
        List list = (List) articles;
        // Hands the list to populatedCategoriesAsIterable, then returns that same list instance to the next step.
        WidgetDownloadService.populatedCategoriesAsIterable(list);
        return list;
    }
}
