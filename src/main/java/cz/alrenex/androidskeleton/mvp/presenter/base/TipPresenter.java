/*
 * Decides which tips a view should see and records a tip once it has been shown, using
 * TipsDisplayDao as the store of display flags. showTipIfNotSeen and showUnseenTips query the DAO
 * on the io scheduler and hand results to the attached view through Nucleus deliveries, so a
 * result that arrives while no view is attached still reaches the next one. Their subscriptions go
 * to add, which ties them to the presenter's lifetime. syncTipDisplay writes the flag locally,
 * then fetches an authorization and sends the flag to the server with it.
 */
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

public class TipPresenter<View extends IBaseView & ITipView> extends BaseRxPresenter<View> {

    @Inject
    public TipsDisplayDao tipsDisplayDao;

    @Inject
    public IApiInteractor apiInteractor;

    public void showTipIfNotSeen(String tip) {
        // deliverLatestCache keeps the latest flag and hands it to each newly attached view, so
        // the tip can still be shown after the view is recreated; if isDisplayed emits again, the
        // new flag is judged the same way.
        Subscription s = tipsDisplayDao.isDisplayed(tip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe((Action1<Delivery<View, Boolean>>) delivery -> delivery
                                .split((view, seen) -> {
                                    // A tip already marked as displayed is skipped; query errors
                                    // are only printed.
                                    if (!seen) {
                                        view.showTip(tip);
                                    }
                                }, (view, throwable) -> throwable.printStackTrace()),
                        (Action1<Throwable>) Throwable::printStackTrace);
        add(s);
    }

    // Mark the tip as displayed in the database and notify the server
    public void syncTipDisplay(String tip) {
        // just(true) only starts the chain on the io thread, so the DAO write and the network
        // calls stay off the main thread. The local write runs before the server call, so the tip
        // stays marked locally even if syncing fails.
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .doOnNext((Action1<Boolean>) value -> tipsDisplayDao.markDisplayed(tip))
                .flatMap(value -> {
                    // The interactor is cast to ApiInteractorImpl to reach fetchStorageData and
                    // setTipDisplay; any other IApiInteractor implementation would throw
                    // ClassCastException here.
                    ApiInteractorImpl impl = (ApiInteractorImpl) apiInteractor;
                    TipsDisplay display = new TipsDisplay(tip, true);
                    return impl.fetchStorageData()
                            .flatMap(authorization -> impl.setTipDisplay(display, authorization));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(synced -> {
                    // nothing left to do once the display is synced
                }, (Action1<Throwable>) Throwable::printStackTrace);
    }

    public void showUnseenTips(List<String> tipIdentifiers) {
        // For each identifier, first() takes one displayed flag; seen tips map to null and are
        // filtered out, so toList holds only unseen ones. Example: [a, b, c] with b seen gives a
        // and c, in the order flatMap emits them. deliverFirst hands only this first list to a
        // view.
        Subscription s = Observable.from(tipIdentifiers)
                .subscribeOn(Schedulers.io())
                .flatMap(s1 -> tipsDisplayDao.isDisplayed(s1)
                        .first()
                        .map(aBoolean -> aBoolean ? null : s1)
                )
                .filter(tip -> tip != null)
                .toList()
                .compose(deliverFirst())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Action1<Delivery<View, List<String>>>) delivery -> delivery
                                .split((view, list) -> {
                                    // An empty list shows nothing.
                                    if (!list.isEmpty()) {
                                        view.showTips(list);
                                    }
                                }, (view, throwable) -> throwable.printStackTrace()),
                        (Action1<Throwable>) Throwable::printStackTrace);
        add(s);
    }

}
