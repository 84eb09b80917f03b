/*
 * Presents root article categories on a categories screen and handles pin, unpin and favorite
 * actions on them. onCreate injects the dependencies and subscribes to the root categories on an
 * IO thread. Each result is stored in categories and pushed to the attached view. onTakeView
 * pushes whatever is already stored and asks for the pin tip. The pin and unpin callbacks find a
 * category's row with indexOf on categories, so they rely on that list already holding the
 * category. Every call into the view first casts the view to CategoriesFragment.
 */
package cz.alrenex.androidskeleton.mvp.presenter.sources;

import android.app.Application;
import android.os.Bundle;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.CategoryFavoriteDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.event.ShowSnackEvent;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.TipPresenter;
import cz.alrenex.androidskeleton.mvp.view.sources.ICategoriesView;
import cz.alrenex.androidskeleton.ui.fragment.sources.CategoriesFragment;
import cz.alrenex.androidskeleton.utils.FavoriteType;
import cz.alrenex.androidskeleton.utils.FavoriteUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CategoriesPresenter extends TipPresenter<ICategoriesView> {

    @Inject
    public CategoryDao categoryDao;

    @Inject
    public CategoryFavoriteDao categoryFavoriteDao;

    @Inject
    public UserDao userDao;

    @Inject
    public IApiInteractor apiInteractor;

    @Inject
    public UserCategoryDao userCategoryDao;

    @Inject
    public Application application;

    @Inject
    public Pinner pinner;

    @Inject
    public TipsDisplayDao tipsDisplayDao;

    /**
     * Latest root categories from the database; null until the first delivery, so onTakeView can
     * hand null to the fragment.
     */
    public List<ArticleCategory> categories;

    /**
     * Only opens the unpin dialog for the category; the view passed in must be a
     * CategoriesFragment or the cast throws ClassCastException.
     */
    public static void refreshCategory(ArticleCategory category, ICategoriesView mView) {
        CategoriesFragment fragment = ((CategoriesFragment)mView);
        fragment.showUnpinDialog(category);
    }

    @Override
    public void onTakeView(ICategoriesView mView) {
        super.onTakeView(mView);
        // Passes the single tip key category_pin to showUnseenTips from the base class.
        List<String> wantedTips = new ArrayList<>();
        wantedTips.add("category_pin");
        showUnseenTips(wantedTips);

        // Pushes the stored list, which may still be null before the database has delivered, and
        // then hides the progress indicator.
        List<ArticleCategory> loadedCategories = categories;
        CategoriesFragment fragment = ((CategoriesFragment)mView);
        fragment.setCategories(loadedCategories);
        fragment.setProgressVisible(false);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        ((DaggerAppComponent)App.appInstance.appComponent).inject(this);

        // The query runs on an IO thread and results come back on the main thread.
        // deliverLatestCache keeps the latest result for split, whose first lambda gets the view
        // and data and whose second gets errors. The subscription is handed to add, so the base
        // presenter holds it.
        add(categoryDao.getRootCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(delivery -> delivery.split((mView, data) -> {
                    // Stored even when no view is attached, so a later onTakeView can still show
                    // it.
                    categories = data;
                    if(getView() != null && categories != null) {
                        CategoriesFragment fragment = ((CategoriesFragment)getView());
                        fragment.setCategories(categories);
                    }
                }, (dao, throwable) -> {
                    throwable.printStackTrace();
                }), Throwable::printStackTrace));

    }


    /**
     * Called after a successful pin. It shows the success text with the category name and then
     * selects the category's row. indexOf relies on equals, so a category missing from the list
     * gives -1.
     */
    public void onCategoryPinned(ArticleCategory c, FeedCategory fc) {
        showMessage(String.format(application.getString(R.string.category_pin_success), c.getName()));
        if (getView() != null) {
            int selectedPosition = categories.indexOf(c);
            CategoriesFragment fragment = (CategoriesFragment)getView();
            fragment.onItemSelected(selectedPosition);
        }
    }

        /**
         * Sets pinned back to false and posts a ShowSnackEvent on the app bus. It then redraws the
         * category's row so the switch matches the reset flag; a missing category gives position
         * -1.
         */
        public void onPinError(ArticleCategory category, Throwable e){
        e.printStackTrace();
        category.setPinned(false);
        App.appInstance.rxBus.eventSubject.onNext(
                new ShowSnackEvent(String.format(application.getString(R.string.category_pin_error), category)));
        if (getView() != null) {
            int position = categories.indexOf(category);
            CategoriesFragment fragment = (CategoriesFragment) getView();
            fragment.notifyPinChanged(position);
        }
    }

    /**
     * Looks up the followable category for the given one; a null emission falls back to the given
     * category. The result is added as a CATEGORY favorite through FavoriteUtils. The subscriber
     * ignores the result and only prints errors.
     */
    public void updateFavorite(ArticleCategory category, FeedCategory feedCategory) {
        categoryDao.getFollowableCategories(category)
                .map(cat -> {
                    if(cat == null) return category;
                    return cat;
                })
                .flatMap(articleCategory -> FavoriteUtils.addFavorite(articleCategory, categoryFavoriteDao, userDao, apiInteractor, FavoriteType.CATEGORY))
                .subscribe(result -> {
                }, Throwable::printStackTrace);
    }

    /**
     * state picks the action. With 0, unpinCategory gets true; with 1 or any other value except 2,
     * it gets false. With 2 the pinner is skipped and the row is only reselected once observeView
     * emits a view.
     */
    public void unpinCategory(ArticleCategory category, int state){
        String message = "unpinDialogStateSelected() called with: category = [" + category + "], state = [" + state + "]";

        if(state != 2) {
            pinner.unpinCategory(category,state==0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        showMessage(String.format(application.getString(R.string.category_unpin_success),category.getName()));
                        if(getView()!=null){
                            int selectedPosition = categories.indexOf(category);
                            ((CategoriesFragment)getView()).onItemSelected(selectedPosition);
                        }
                    }, throwable -> {
                        // On failure pinned is set back to true, a snack event is posted and the
                        // category's row is redrawn.
                        throwable.printStackTrace();
                        category.setPinned(true);
                        App.appInstance.rxBus.eventSubject.onNext(
                                new ShowSnackEvent(String.format(application.getString(R.string.category_unpin_error),category)));
                        if(getView()!=null){
                            int position = categories.indexOf(category);
                            ((CategoriesFragment)getView()).notifyPinChanged(position);
                        }

                    });
        }else{
            observeView().subscribe((fragment)-> {
                        int selectedPosition = categories.indexOf(category);
                        ((CategoriesFragment)fragment).onItemSelected(selectedPosition);
                    }
            );
        }
    }
}
