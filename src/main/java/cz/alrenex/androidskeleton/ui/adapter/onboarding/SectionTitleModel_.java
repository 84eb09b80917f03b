/*
 * Gives the section title model value equality and a matching hash over the superclass state, the
 * text resource, the text string and the bottom padding.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import com.airbnb.epoxy.EpoxyModel;

public class SectionTitleModel_ extends SectionTitleModel {

    @Override
    public EpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SectionTitleModel_)) return false;
        if (!super.equals(o)) return false;

        SectionTitleModel_ that = (SectionTitleModel_) o;

        if (textRes != that.textRes) return false;
        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        // Every bound field takes part, so a change to any of them makes the models unequal.
        return bottomPadding == that.bottomPadding;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + textRes;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + bottomPadding;
        return result;
    }

    @Override
    public String toString() {
        return "SectionTitleModel_{" +
                "textRes=" + textRes +
                ", text=" + text +
                ", bottomPadding=" + bottomPadding +
                "}" + super.toString();
    }
}
