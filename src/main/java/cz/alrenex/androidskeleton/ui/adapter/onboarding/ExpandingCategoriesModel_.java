/*
 * Gives the categories model value equality and a matching hash, so Epoxy can tell whether a row
 * changed. Both cover the superclass state, the icon resource, the category list, and only whether
 * a click listener is set.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import com.airbnb.epoxy.EpoxyModel;

public class ExpandingCategoriesModel_ extends ExpandingCategoriesModel {

    @Override
    public EpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ExpandingCategoriesModel_)) return false;
        if (!super.equals(o)) return false;

        ExpandingCategoriesModel_ that = (ExpandingCategoriesModel_) o;

        // Two different listener instances count as equal, so replacing only the listener does not
        // make the models differ.
        if ((mClickListener == null) != (that.mClickListener == null)) return false;
        if (mIconResource != that.mIconResource) return false;
        if (mCategories != null ? !mCategories.equals(that.mCategories) : that.mCategories != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Contributes just 1 or 0 for the listener, which keeps the hash consistent with equals.
        result = 31 * result + (mClickListener != null ? 1 : 0);
        result = 31 * result + mIconResource;
        result = 31 * result + (mCategories != null ? mCategories.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ExpandingCategoriesModel_{" +
                "mClickListener=" + mClickListener +
                ", mIconResource=" + mIconResource +
                ", mCategories=" + mCategories +
                "}" + super.toString();
    }
}
