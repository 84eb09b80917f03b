/*
 * Builds an Epoxy model list for browsing news sources by category, in stages that share the
 * models list and a few fields. showCategories must run first: it resets the list to a single
 * ExpandingCategoriesModel_, which every later step keeps at the top. showSubcategories appends a
 * titled subcategory chooser below it, showCategoryData replaces whatever follows that chooser (or
 * the expanding model when no chooser is in the list) with favorited and all-source sections, and
 * hideCategoryData cuts back to the expanding model. Category, subcategory and source clicks all
 * go to the two constructor callbacks.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import com.airbnb.epoxy.EpoxyAdapter;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.CategoriesModel_;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.DividerModel;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.ExpandingCategoriesModel_;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.HorizontalSourcesModel;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.HorizontalSourcesModel_;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.SectionTitleModel;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.SectionTitleModel_;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.SourceModel;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.SourceModel_;
import cz.alrenex.androidskeleton.ui.listener.CheckableListItemListener;

import java.util.List;

import rx.functions.Action1;

public class SourcesWebsAdapter extends EpoxyAdapter {

    public Action1<ArticleCategory> categoryAction;
    public CheckableListItemListener<Source> sourceListener;

    /**
     * The currently selected subcategory, or null; activeProvider compares against it by id, and
     * it is cleared whenever the category list is rebuilt or collapsed.
     */
    public ArticleCategory subcategory;
    public ExpandingCategoriesModel_ expandingCategoriesModel;
    public CategoriesModel_ subcategoriesModel;

    public SourcesWebsAdapter(Action1<ArticleCategory> categoryAction, CheckableListItemListener<Source> sourceListener) {
        this.categoryAction = categoryAction;
        this.sourceListener = sourceListener;

        setHasStableIds(false);
    }

    public void showCategoryData(ArticleCategory category, ArticleCategory subcategory, List<Source> favoritedSources, List<Source> sources) {
        String message = "showCategoryData() called with: " + "category = [" + category + "], subcategory = [" + subcategory + "]";
        this.subcategory = subcategory;
        // Until the expanding model has a bound holder, the chosen category is parked in its
        // mPendingCategory field.
        if (expandingCategoriesModel.mBoundHolder == null) {
            expandingCategoriesModel.mPendingCategory = category;
        }
        // From here the subcategory, when given, replaces the category in both section titles:
        // category Sport with subcategory Football gives titles built from Football. The clearing
        // below checks models.contains because subcategoriesModel still points to the last chooser
        // after showCategories has cleared the list.
        category = subcategory != null ? subcategory : category;
        // drop everything shown below the subcategories
        if (subcategoriesModel != null && models.contains(subcategoriesModel)) { getAllModelsAfter(subcategoriesModel).clear(); } else { getAllModelsAfter(expandingCategoriesModel).clear(); }

        // add sources in category
        if (favoritedSources.size() > 0) {
            SectionTitleModel favoritedTitleModel = new SectionTitleModel_();
            favoritedTitleModel.text = String.format(App.appInstance.getString(R.string.webs_favorited_title), category.getName());
            models.add(favoritedTitleModel);
            HorizontalSourcesModel horizontalSourcesModel = new HorizontalSourcesModel_();
            horizontalSourcesModel.sources = favoritedSources;
            // Wrapping sourceListener lets a check here be tracked as a favorites follow before
            // being forwarded; unchecking is forwarded without tracking, and clicks pass straight
            // through.
            horizontalSourcesModel.listener = new CheckableListItemListener<Source>() {
                @Override
                public void onItemClick(Source item) {
                    sourceListener.onItemClick(item);
                }

                @Override
                public void onItemChecked(Source item, boolean checked) {
                    if(checked) {
                        App.appInstance.getFirebaseAnalyticsHelper().trackSourcesFollowFavorites(item.getId());
                    }
                    sourceListener.onItemChecked(item, checked);
                }
            };
            models.add(horizontalSourcesModel);
        }

        if (sources.size() > 0) {
            SectionTitleModel allTitleModel = new SectionTitleModel_();
            allTitleModel.text = String.format(App.appInstance.getString(R.string.webs_all_title), category.getName());
            allTitleModel.bottomPadding = 30;
            models.add(allTitleModel);

            // extract 1st letters and build interface
            Source previousSource = null;
            // Each source adds two models, its row and a divider, so n sources add 2n models after
            // the title. The letter check compares one character case-sensitively, so Apple
            // followed by avast starts a new letter group.
            for (Source source : sources) {
                SourceModel sourceModel = new SourceModel_();
                sourceModel.source = source;
                // Same wrapping as the favorites row, but checks are tracked as follows from the
                // full list.
                sourceModel.listener = new CheckableListItemListener<Source>() {
                    @Override
                    public void onItemClick(Source item) {
                        sourceListener.onItemClick(item);
                    }

                    @Override
                    public void onItemChecked(Source item, boolean checked) {
                        if (checked) {
                            App.appInstance.getFirebaseAnalyticsHelper().trackSourcesFollowAll(item.getId());
                        }
                        sourceListener.onItemChecked(item, checked);
                    }
                };
                // A letter header shows on the first source and whenever the first character
                // differs from the previous source's, so sources should arrive sorted by name. An
                // empty name counts as differing.
                sourceModel.showLetter = previousSource == null || !previousSource.getName().regionMatches(0, source.getName(), 0, 1);
                models.add(sourceModel);
                models.add(new DividerModel());
                previousSource = source;
            }
        }
        String indexMessage = "subcat index : " + models.indexOf(subcategoriesModel);
        // The clearing above removed an unknown number of rows, so the whole list is refreshed
        // rather than a range.
        notifyDataSetChanged();
    }

    public void showSubcategories(ArticleCategory parentCategory, List<ArticleCategory> subCategories) {
        String message = "showSubcategories() called with: " + "parentCategory = [" + parentCategory + "], subCategories = []";
        // Everything below the first model, the expanding category list, is dropped, so models
        // must already hold it from showCategories or models.get(0) throws.
        removeAllAfterModel(models.get(0));
        // add subcategories category
        SectionTitleModel subcategoriesTitleModel = new SectionTitleModel_();
        subcategoriesTitleModel.textRes = R.string.webs_subcategories;
        models.add(subcategoriesTitleModel);
        CategoriesModel_ categoriesModel = new CategoriesModel_();
        categoriesModel.categories = subCategories;
        // Picking a subcategory stores it, redraws the chooser row so activeProvider re-marks the
        // active entry, then reports the pick through categoryAction like a top-level category.
        categoriesModel.clickListener = c -> {
            subcategory = (ArticleCategory) c;
            int modelPosition = getModelPosition(subcategoriesModel);
            if (modelPosition != -1) {
                notifyItemChanged(modelPosition, null);
            }
            categoryAction.call((ArticleCategory) c);
        };
        categoriesModel.activeProvider = c -> subcategory != null && c.getId().equals(subcategory.getId());
        // Kept in a field so showCategoryData can find where the chooser ends and the click
        // handler can locate its row.
        subcategoriesModel = categoriesModel;
        models.add(subcategoriesModel);
        // Only the first model survives the removal above, so everything from index 1 is new: here
        // the title and chooser, two models, are inserted at 1.
        notifyItemRangeInserted(1, models.size() - 1);
    }

    /**
     * Rebuilds the adapter with one fresh expanding model holding the whole list.
     */
    public void showCategories(List<ArticleCategory> categories) {
        // Rebuilding starts with no selected subcategory and a new expanding model, so a category
        // parked in the old model's mPendingCategory is dropped.
        subcategory = null;
        models.clear();
        expandingCategoriesModel = new ExpandingCategoriesModel_();
        expandingCategoriesModel.mCategories = categories;
        expandingCategoriesModel.mIconResource = R.drawable.ic_arrow_onboarding;
        expandingCategoriesModel.mClickListener = category -> categoryAction.call(category);
        models.add(expandingCategoriesModel);
        notifyDataSetChanged();
    }

    /**
     * Collapses the list back to the expanding model: everything below it is removed.
     */
    public void hideCategoryData() {
        // Clearing the selection means the next subcategory chooser starts with no active entry.
        subcategory = null;
        removeAllAfterModel(expandingCategoriesModel);
    }
}
