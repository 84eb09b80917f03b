/*
 * Gives the source model value equality and a matching hash over the superclass state, showLetter,
 * the listener and the source.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import com.airbnb.epoxy.EpoxyModel;

public class SourceModel_ extends SourceModel {

    @Override
    public EpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SourceModel_)) return false;
        if (!super.equals(o)) return false;

        SourceModel_ that = (SourceModel_) o;

        // imageHeight, matchImageSize and context are not compared, so models that differ only in
        // those fields count as equal.
        if (showLetter != that.showLetter) return false;
        if (listener != null ? !listener.equals(that.listener) : that.listener != null)
            return false;
        if (source != null ? !source.equals(that.source) : that.source != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (showLetter ? 1 : 0);
        // The listener's own hash is used, matching the equals comparison above.
        result = 31 * result + (listener != null ? listener.hashCode() : 0);
        result = 31 * result + (source != null ? source.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SourceModel_{" +
                "mShowLetter=" + showLetter +
                ", mListener=" + listener +
                ", mSource=" + source +
                "}" + super.toString();
    }
}
