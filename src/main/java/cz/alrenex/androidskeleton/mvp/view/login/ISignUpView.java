package cz.alrenex.androidskeleton.mvp.view.login;

import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.IProgressView;

import java.io.File;
import java.util.List;

/**
 * Sign-up form. Each field has its own error setter, and name, email and password also take
 * suggestion arrays. Age and gender errors can also be given as string resources.
 */
public interface ISignUpView extends IBaseView, IProgressView {

    void showAgeError(String msg);

    void showPasswordSuggestions(String[] suggestions);

    void showGenderError(String msg);

    void showEmailSuggestions(String[] suggestions);

    void showGenderErrorRes(int errorRes);

    void showSnackbar(String msg);

    void showNameSuggestions(String[] suggestions);

    void finishSignUp(boolean onboardingFinished);

    void showNameError(String error);

    void showEmailError(String error);

    void showPasswordError(String error);

    void showAgeErrorRes(int errorRes);

    void showCountry(Country country);

    void showCountries(List<Country> countries);

    void showSignUpSuccess();

    void setAvatarProgressVisible(boolean visible);

    void showAvatar(File file);
}
