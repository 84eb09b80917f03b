/*
 * Gives the horizontal sources model value equality and a matching hash over the superclass state,
 * the source list and the listener.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import com.airbnb.epoxy.EpoxyModel;

public class HorizontalSourcesModel_ extends HorizontalSourcesModel {

    @Override
    public EpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof HorizontalSourcesModel_)) return false;
        if (!super.equals(o)) return false;

        HorizontalSourcesModel_ that = (HorizontalSourcesModel_) o;

        if (sources != null ? !sources.equals(that.sources) : that.sources != null) return false;
        // Unlike the categories model, the listener is compared with equals. Two separately
        // created lambda listeners are unequal, so the model counts as changed.
        if (listener != null ? !listener.equals(that.listener) : that.listener != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (sources != null ? sources.hashCode() : 0);
        result = 31 * result + (listener != null ? listener.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The labels use m-prefixed names even though the fields are named sources and listener.
        return "HorizontalSourcesModel_{" +
                "mSources=" + sources +
                ", mSourceClickListener=" + listener +
                "}" + super.toString();
    }
}
