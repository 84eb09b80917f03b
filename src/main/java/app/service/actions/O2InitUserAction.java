package app.service.actions;

import cz.alrenex.androidskeleton.service.O2InitUserService;

import rx.Observable;
import rx.functions.Func1;

public final class O2InitUserAction implements Func1 {
    public static final O2InitUserAction instance = new O2InitUserAction();

    private O2InitUserAction() {}

    @Override
    public final Object call(Object user) {
        Observable observable = (Observable) user;
        // The return value of passThrough is discarded; the input observable itself is passed on.
        O2InitUserService.passThrough(observable);
        return observable;
    }
}
