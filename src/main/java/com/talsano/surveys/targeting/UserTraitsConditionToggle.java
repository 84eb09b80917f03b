/*
 * Keeps a survey's targeting condition in step with the user's traits. The toggle observes a
 * traits list and marks the condition passed when that list holds every trait the survey needs. It
 * tells its listener only when the result flips. It registers with the observable in its
 * constructor and stays registered until clear() is called.
 */
package com.talsano.surveys.targeting;

import com.talsano.surveys.ObjectsUtils;
import com.talsano.surveys.helpers.Observable;
import com.talsano.surveys.traits.UserTrait;

import java.util.List;

public class UserTraitsConditionToggle extends ConditionToggle implements Observable.Observer<List<UserTrait>> {

    public final List<UserTrait> surveyTraits;
    public final Observable<List<UserTrait>> traitsObservable;

    public UserTraitsConditionToggle(List<UserTrait> surveyTraits, Observable<List<UserTrait>> traitsObservable,
            Listener listener) {
        super(listener);
        this.surveyTraits = surveyTraits;
        this.traitsObservable = traitsObservable;
        this.traitsObservable.addObserver(this);
    }

    @Override
    public void clear() {
        traitsObservable.removeObserver(this);
    }

    @Override
    public void update(List<UserTrait> updatedTraits) {
        Boolean prevConditionState = conditionPassed;
        // containsAll ignores order and counts, and an empty surveyTraits always passes. Example:
        // when [A, B] is needed, an update of [A, B, C] passes and a later [A] fails.
        conditionPassed = updatedTraits.containsAll(surveyTraits);
        if (prevConditionState != conditionPassed) {
            listener.onConditionToggled();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || UserTraitsConditionToggle.class != o.getClass()) {
            return false;
        }

        UserTraitsConditionToggle that = (UserTraitsConditionToggle) o;

        return ObjectsUtils.equals(traitsObservable, that.traitsObservable)
                && ObjectsUtils.equals(surveyTraits, that.surveyTraits);
    }

    @Override
    public int hashCode() {
        return ObjectsUtils.hash(traitsObservable, surveyTraits);
    }
}
