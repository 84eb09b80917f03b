/*
 * Adds a chained setter and value-based equality, hashing and text form to CategoriesModel.
 * Listeners count only as present or absent, while activeProvider, iconResource and the categories
 * list are compared by value.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import com.airbnb.epoxy.EpoxyModel;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;

import rx.functions.Action1;

public class CategoriesModel_ extends CategoriesModel {

  public CategoriesModel_ setClickListener(Action1<ArticleCategory> clickListener) {
    this.clickListener = clickListener;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CategoriesModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    CategoriesModel_ that = (CategoriesModel_) o;
    // Only null versus non-null is compared, so two models with different non-null listeners can
    // still be equal.
    if ((followListener == null) != (that.followListener == null)) {
      return false;
    }
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    if (activeProvider != null ? !activeProvider.equals(that.activeProvider) : that.activeProvider != null) {
      return false;
    }
    if (iconResource != that.iconResource) {
      return false;
    }
    // Lists are equal when they hold equal categories in the same order.
    if (categories != null ? !categories.equals(that.categories) : that.categories != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Matches equals: a listener adds 1 when set and 0 when null, so which listener it is never
    // changes the hash.
    result = 31 * result + (followListener != null ? 1 : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    result = 31 * result + (activeProvider != null ? activeProvider.hashCode() : 0);
    result = 31 * result + iconResource;
    result = 31 * result + (categories != null ? categories.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CategoriesModel_{" +
        "mFollowListener=" + followListener +
        ", mClickListener=" + clickListener +
        ", mActiveProvider=" + activeProvider +
        ", mIconResource=" + iconResource +
        ", mCategories=" + categories +
        "}" + super.toString();
  }

  @Override
  public EpoxyModel id(long id) {
    // Sets the id on the base and returns this same model.
    super.id(id);
    return this;
  }
}
