package app.service.actions;

import cz.alrenex.androidskeleton.service.WidgetImageLoaderService;

import java.util.List;

import rx.functions.Func1;

public final class WidgetImageLoadAction implements Func1 {
    public static final WidgetImageLoadAction instance = new WidgetImageLoadAction();

    private WidgetImageLoadAction() {}

    @Override
    public final Object call(Object articles) {
        List list = (List) articles;
        // The result of itemsAsIterable is dropped; the same list instance goes to the next step.
        WidgetImageLoaderService.itemsAsIterable(list);
        return list;
    }
}
