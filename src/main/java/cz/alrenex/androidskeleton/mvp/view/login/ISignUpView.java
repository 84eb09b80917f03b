package cz.alrenex.androidskeleton.mvp.view.login;

import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.IProgressView;

import java.io.File;
import java.util.List;

/**
 * Sign-up form. Each field has its own error setter, and name, surname and email also take
 * suggestion arrays. Gender and country are selected by an index into lists the view holds.
 */
public interface ISignUpView extends IBaseView, IProgressView {

    void showNameError(String msg);

    void showNameSuggestions(String[] names);

    void showSurnameError(String msg);

    void showSurnameSuggestions(String[] surnames);

    void setGenderIndex(int genderIndex);

    void showEmailError(String msg);

    void showEmailSuggestions(String[] emails);

    void setPasswordVisible(boolean visible);

    void showPasswordHint(String hint);

    void showPasswordError(String error);

    void showPhoneError(String error);

    void setSelectedCountryIndex(int selectedIndex);

    void showCountry(Country country);

    void showCountries(List<Country> countries);

    void showSignUpSuccess();

    void setSubmitEnabled(boolean enabled);

    void showAvatar(File file);
}
