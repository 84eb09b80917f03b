package cz.alrenex.androidskeleton.mvp.presenter.base;

import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.domain.model.storage.TipsDisplay;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.ITipView;

import java.util.List;

import javax.inject.Inject;

import nucleus.presenter.delivery.Delivery;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;

/**
 * Presenter for views that can show tips. It asks the DAO whether a tip is already marked
 * displayed and skips those tips.
 */
public class TipPresenter<View extends IBaseView & ITipView> extends BaseRxPresenter<View> {

    @Inject
    public TipsDisplayDao tipsDisplayDao;

    @Inject
    public IApiInteractor apiInteractor;

    public void showTipIfNotSeen(String tip) {
        Subscription s = tipsDisplayDao.isDisplayed(tip)
                .b(Schedulers.f())
                .a(AndroidSchedulers.mainThread())
                .a(d())
                .a((Action1<Delivery<View, Boolean>>) delivery -> delivery
                                .a((view, seen) -> {
                                    // Only unseen tips are shown. Marking a tip as displayed
                                    // happens separately, in syncTipDisplay.
                                    if (!seen) {
                                        view.showTip(tip);
                                    }
                                }, (view, throwable) -> throwable.printStackTrace()),
                        (Action1<Throwable>) Throwable::printStackTrace);
        e.a(s);
    }

    // Mark the tip as displayed in the database and notify the server
    public void syncTipDisplay(String tip) {
        // The single true value only starts the chain. The DAO write runs before the server call.
        new ScalarSynchronousObservable<>(true)
                .b(Schedulers.f())
                .b((Action1<Boolean>) value -> tipsDisplayDao.markDisplayed(tip))
                .c(value -> {
                    // Needs the concrete ApiInteractorImpl. Any other IApiInteractor makes this
                    // cast throw ClassCastException.
                    ApiInteractorImpl impl = (ApiInteractorImpl) apiInteractor;
                    TipsDisplay display = new TipsDisplay(tip, true);
                    // The display is reported only once an authorization has been obtained.
                    return impl.observeAuthorization()
                            .c(authorization -> impl.sendTipDisplayed(display, authorization));
                })
                .a(AndroidSchedulers.mainThread())
                .a(synced -> {
                    // nothing left to do once the display is synced
                }, (Action1<Throwable>) Throwable::printStackTrace);
    }

    public void showUnseenTips(List<String> tipIdentifiers) {
        // Each identifier maps to itself if unseen and to null if displayed, and the nulls are
        // then filtered out. For example, [a, b, c] with b seen leaves [a, c].
        Subscription s = Observable.a(tipIdentifiers)
                .b(Schedulers.f())
                .c(s1 -> tipsDisplayDao.isDisplayed(s1)
                        .f()
                        .e(aBoolean -> aBoolean ? null : s1)
                )
                .b(tip -> tip != null)
                .n()
                .a(c())
                .a(AndroidSchedulers.mainThread())
                .a((Action1<Delivery<View, List<String>>>) delivery -> delivery
                                .a((view, list) -> {
                                    // When every tip has been seen, the view is not called at all.
                                    if (!list.isEmpty()) {
                                        view.showTips(list);
                                    }
                                }, (view, throwable) -> throwable.printStackTrace()),
                        (Action1<Throwable>) Throwable::printStackTrace);
        e.a(s);
    }

}
