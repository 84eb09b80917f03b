// Stand-in for the Talsano survey SDK's ConditionToggle: a survey condition that reports when it flips.
package com.talsano.surveys.targeting;

public abstract class ConditionToggle {

    public interface Listener {
        void onConditionToggled();
    }

    /** null until the condition is first evaluated */
    protected Boolean conditionPassed;
    protected final Listener listener;

    public ConditionToggle(Listener listener) {
        this.listener = listener;
    }

    /** Stops the updates. */
    public abstract void clear();
}
