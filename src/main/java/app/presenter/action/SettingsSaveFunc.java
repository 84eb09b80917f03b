/*
 * Combines a User and four Boolean flags by passing them to SettingsPresenter.combineUser. It
 * returns null, so the Void emission only signals that the combination ran.
 */
package app.presenter.action;

import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.mvp.presenter.SettingsPresenter;

import rx.functions.Func5;

public final class SettingsSaveFunc implements Func5<User, Boolean, Boolean, Boolean, Boolean, Void> {

    public static final SettingsSaveFunc INSTANCE = new SettingsSaveFunc();

    private SettingsSaveFunc() {
        //singleton
    }

    @Override
    public Void call(final User user, final Boolean statistics, final Boolean notifications,
            final Boolean personalized, final Boolean relevant) {
        // The flags go in the order statistics, notifications, personalized, relevant. Reordering
        // the parameters of call would silently swap which setting each source feeds.
        SettingsPresenter.combineUser(user, statistics, notifications, personalized, relevant);
        return null;
    }

}
