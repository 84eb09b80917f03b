/*
 * Adds chained setters and value-based equality, hashing and text form to CategoryModel. The
 * category is compared by value and the pin listener only by whether it is present.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import com.airbnb.epoxy.EpoxyModel;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;

import rx.functions.Action2;

public class CategoryModel_ extends CategoryModel {

  @Override
  public EpoxyModel id(long id) {
    // Sets the id on the base and returns this same model.
    super.id(id);
    return this;
  }

  public CategoryModel_ setCategory(ArticleCategory category) {
    // Each setter returns this, which allows chained calls.
    this.category = category;
    return this;
  }

  public CategoryModel_ setPinListener(Action2<ArticleCategory, Boolean> pinListener) {
    this.pinListener = pinListener;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CategoryModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    CategoryModel_ that = (CategoryModel_) o;
    if (category != null ? !category.equals(that.category) : that.category != null) {
      return false;
    }
    // Two models with different non-null listeners still count as equal.
    if ((pinListener == null) != (that.pinListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (category != null ? category.hashCode() : 0);
    // Consistent with equals: the listener adds 1 when set and 0 when null.
    result = 31 * result + (pinListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CategoryModel_{" +
        "mCategory=" + category +
        ", mPinListener=" + pinListener +
        "}" + super.toString();
  }
}
