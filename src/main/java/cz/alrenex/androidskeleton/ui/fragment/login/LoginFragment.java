/*
 * Runs the login screen on top of a Nucleus presenter (LoginPresenter) and serves as its
 * ILoginView. onViewCreated tints the buttons, and onResume turns the terms text into two tappable
 * links. The Facebook and Google buttons start sign-in and show a progress dialog; sign-in results
 * come back through onActivityResult, are forwarded to the presenter, and it answers through view
 * callbacks such as showSocialLogin or showLocalLogin. The skip path reads presenter state (stored
 * countries, cached countries, current user) to decide between leaving at once, fetching
 * countries, or showing PublicationChooserDialog. PublicationChooserDialog stores the chosen
 * country and then either logs in anonymously or hands control back to the presenter.
 */
package cz.alrenex.androidskeleton.ui.fragment.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.domain.response.LoginResponse;
import cz.alrenex.androidskeleton.mvp.presenter.login.LoginPresenter;
import cz.alrenex.androidskeleton.mvp.view.login.IBaseLoginView;
import cz.alrenex.androidskeleton.mvp.view.login.ILoginView;
import cz.alrenex.androidskeleton.tracking.AppsflyerHelper;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.MainNavigationActivity;
import cz.alrenex.androidskeleton.ui.activity.UserOnboardingActivity;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.UpdateAppDialogFragment;
import cz.alrenex.androidskeleton.utils.ArrayUtils;
import cz.alrenex.androidskeleton.utils.IntentUtils;
import cz.alrenex.androidskeleton.utils.LoginOperator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

/**
 * Nucleus instantiates LoginPresenter from this annotation, and getPresenter() returns that
 * instance.
 */
@RequiresPresenter(LoginPresenter.class)
public class LoginFragment extends BaseNucleusFragment<LoginPresenter> implements ILoginView {

    /**
     * The view fields are public so the generated ViewBinder can assign and null them. They are
     * null before binding and after unbinding.
     */
    @Bind(R.id.btn_facebook_login)
    public AppCompatButton mBtnFacebook;
    @Bind(R.id.btn_gplus_login)
    public AppCompatButton mBtnGplus;
    @Bind(R.id.btn_twitter_login)
    public AppCompatButton mBtnTwitter;
    @Bind(R.id.btn_linkedin_login)
    public AppCompatButton mBtnLinkedIn;
    @Bind(R.id.btn_register)
    public AppCompatButton mBtnRegister;
    @Bind(R.id.btn_skip)
    public AppCompatButton mBtnSkip;
    @Bind(R.id.btn_login)
    public AppCompatButton mBtnLogin;
    @Bind(R.id.txt_terms_of_service)
    public TextView mTextTermsOfService;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_new;
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Shows ConflictDialogFragment, an error alert with a single OK button, inside the child
     * fragment manager.
     */
    @Override
    public void showLoginForm() {
        new ConflictDialogFragment().show(getChildFragmentManager(), ConflictDialogFragment.class.getName());
    }

    /**
     * Opens UserOnboardingActivity and then calls the base class finish().
     */
    @Override
    public void showLocalLogin() {
        startActivity(new Intent(getActivity(), UserOnboardingActivity.class));
        finish();
    }

    /**
     * Opens MainNavigationActivity and finishes the host activity, so Back does not return to the
     * login screen.
     */
    @Override
    public void showSocialLogin() {
        startActivity(new Intent(getActivity(), MainNavigationActivity.class));
        getActivity().finish();
    }

    /**
     * super runs first; then the presenter receives every result, including the Facebook result,
     * because that login was started with this fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPresenter().handleActivityResult(requestCode, resultCode, data);
    }

    public static class ConflictDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.login_error_used_email_social_network);
            // A null listener means OK only dismisses the dialog.
            builder.setPositiveButton(R.string.dialog_conflict_ok, null);
            return builder.create();
        }
    }


    @OnClick(R.id.btn_facebook_login)
    public void onFacebookClicked() {
        GoogleAnalyticsHelper.sendEvent("General", "P\u0159ihl\u00e1\u0161en\u00ed Facebook");
        setProgressVisible(true);
        // The login is started with the fragment, so its result is delivered to this fragment's
        // onActivityResult. It requests the public profile, email and birthday read permissions.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday"));
    }

    @OnClick(R.id.btn_gplus_login)
    public void onGplusClicked() {
        GoogleAnalyticsHelper.sendEvent("General", "P\u0159ihl\u00e1\u0161en\u00ed G+");
        setProgressVisible(true);
        // The presenter starts Google sign-in from the host activity. The progress dialog shown
        // just before stays up until something calls setProgressVisible(false).
        getPresenter().startGoogleSignIn(getActivity());
    }

    @OnClick(R.id.btn_twitter_login)
    public void onTwitterClicked() {
        // No action for this button.
    }

    @OnClick(R.id.btn_linkedin_login)
    public void onLinkedInClicked() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // The spans and text are rebuilt on every resume.
        int colorWhite = getResources().getColor(R.color.white);
        final String termsOfServiceLink = "https://www.shop.example/vseobecne-obchodni-podminky-pro-uzivatele/";
        final String privacyLink = "https://www.shop.example/ochrana-soukromi/";
        ClickableSpan termsOfService = createLinkSpan(termsOfServiceLink, colorWhite);
        ClickableSpan privacyPolicy = createLinkSpan(privacyLink, colorWhite);

        String part1 = getString(R.string.login_accept_terms_of_service_1);
        String part2 = getString(R.string.login_accept_terms_of_service_2);
        String part3 = getString(R.string.login_accept_terms_of_service_3);
        String part4 = getString(R.string.login_accept_terms_of_service_4);

        // The text is part1+part2+part3+part4 plus a final period. part2 becomes the terms link
        // and part4 the privacy link.
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(part1);
        span.append(part2);
        span.append(part3);
        span.append(part4);
        span.append(".");

        // Example: with part lengths 10, 8, 5 and 12, the text length is 36. The terms span covers
        // [10,18), and the privacy span covers [23,35), which is part4 with the trailing period
        // excluded by length()-1.
        span.setSpan(termsOfService, part1.length(), part1.length() + part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(privacyPolicy, part1.length() + part2.length() + part3.length(), span.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTextTermsOfService.setText(span);
        // Without LinkMovementMethod, taps would never reach the ClickableSpan onClick handlers.
        mTextTermsOfService.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds a span that opens link in a custom tab through IntentUtils and is drawn bold in the
     * given color, without an underline.
     */
    public final ClickableSpan createLinkSpan(final String link, final int colorWhite) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IntentUtils.openCustomTab(getActivity(), link);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link color and underline first, and the next lines
                // override both.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(colorWhite);
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }
        };
    }

    @OnClick(R.id.btn_skip)
    public void onSkipClicked() {
        // Logs an analytics event, then chooses among three outcomes from presenter state.
        GoogleAnalyticsHelper.sendEvent("General", "Pokra\u010dovat bez p\u0159ihl\u00e1\u0161en\u00ed");
        LoginPresenter presenter = getPresenter();
        // With stored countries and no user, or a user that is not an app client user, it leaves
        // via showSocialLogin. An app client user falls through to the country logic below.
        if (!ArrayUtils.isEmpty(presenter.spInteractor.getCountries())) {
            User user = presenter.user;
            if (user == null || !user.isAppClientUser()) {
                // observeView runs the callback with the view once it is attached.
                presenter.observeView().subscribe(IBaseLoginView::showSocialLogin);
                return;
            }
        }
        // presenter.countries works as a cache: when it is null, countries are fetched from the
        // API; otherwise the cached list is shown.
        if (presenter.countries == null) {
            Observable observable = presenter.apiInteractor.fetchCountries().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).compose(presenter.deliverFirst());
            Action2 onNext = (Action2<ILoginView, List>) (view, countries) -> presenter.onCountriesLoaded(view, countries);
            Action2 onError = (Action2<ILoginView, Throwable>) (view, throwable) -> presenter.onCountriesError(view, throwable);
            observable.subscribe(presenter.split(onNext, onError));
        } else {
            presenter.observeView().subscribe(view -> {
                presenter.showCountries(view);
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skip and login keep their default background; only the five login-method buttons are
        // tinted.
        tintButton(mBtnFacebook, R.color.login_facebook);
        tintButton(mBtnGplus, R.color.login_gplus);
        tintButton(mBtnTwitter, R.color.login_twitter);
        tintButton(mBtnLinkedIn, R.color.login_linkedin);
        tintButton(mBtnRegister, R.color.login_email);
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.LOGIN_SOCIAL;
    }

    /**
     * Tints the button background with the color resource colorRes.
     */
    public final void tintButton(AppCompatButton button, int colorRes) {
        int bgColor = ContextCompat.getColor(getActivity(), colorRes);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the color state list resource is applied directly.
            button.setSupportBackgroundTintList(ContextCompat.getColorStateList(getContext(), colorRes));
        } else {
            float hsv[] = new float[3];
            Color.colorToHSV(bgColor, hsv);
            // Before Lollipop, the pressed color is built by scaling HSV value by 0.8. For
            // example, a value of 1.0 becomes 0.8 while hue and saturation stay the same.
            hsv[2] *= 0.8f;
            int darkColor = Color.HSVToColor(hsv);
            // HSVToColor returns an opaque color, so the original alpha byte is restored here.
            darkColor = (bgColor & 0xff000000) | (darkColor & 0x00ffffff);
            // State sets are matched in order. The pressed state must come first, because the
            // empty set matches every state and acts as the fallback.
            ViewCompat.setBackgroundTintList(button, new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed},
                            new int[]{}
                    },
                    new int[]{
                            darkColor,
                            bgColor
                    }
            ));
        }
    }

    /**
     * Passes the mandatory flag, url and updatingServerHasUrl unchanged to
     * UpdateAppDialogFragment.
     */
    public void showUpdateAppDialog(boolean isMandatory, String url, int updatingServerHasUrl) {
        UpdateAppDialogFragment.newInstance(isMandatory, url, updatingServerHasUrl).show(getChildFragmentManager(), UpdateAppDialogFragment.class.getName());
    }

    public void showPublicationChooser(List<Country> countries, Country selectedCountry) {
        // The dialog is shown in the child fragment manager, which PublicationChooserDialog
        // depends on to reach its parent LoginFragment.
        PublicationChooserDialog.newInstance(countries, selectedCountry).show(getChildFragmentManager(), PublicationChooserDialog.class.getName());
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            // Hiding goes through delegate while showing uses the inherited helper, so the two
            // paths must stay paired on the same dialog.
            showProgressDialog(R.string.login_logging_in);
        } else {
            delegate.hideProgressDialog();
        }
    }

    @Override
    public CharSequence getTitleText() {
        return null;
    }

    /**
     * Offers a single-choice list of countries. selectedIndex is changed by item taps and read
     * when the choose button is pressed.
     */
    public static class PublicationChooserDialog extends DialogFragment {

        public int selectedIndex = 0;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Requires the arguments set by newInstance.
            List<Country> countries = getArguments().getParcelableArrayList("countries");

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);

            CharSequence[] values = new CharSequence[countries.size()];
            Country selectedCountry = getArguments().getParcelable("selected_country");
            // It resets to 0, so the first country is preselected when selectedCountry is null or
            // has no match. Countries are matched by code, and if several share a code, the last
            // one wins.
            selectedIndex = 0;
            for (int i = 0; i < countries.size(); i++) {
                values[i] = countries.get(i).getName();
                if (selectedCountry != null && selectedCountry.getCode().equals(countries.get(i).getCode())) {
                    selectedIndex = i;
                }
            }

            builder.setSingleChoiceItems(values, selectedIndex, (dialog, which) -> selectedIndex = which);
            builder.setTitle(R.string.login_publication_chooser_title);
            builder.setPositiveButton(R.string.login_publication_chooser_choose, (dialog, which) -> {
                // The cast only works while the dialog is a child of LoginFragment.
                LoginPresenter presenter = ((LoginFragment) getParentFragment()).getPresenter();
                Country country = countries.get(selectedIndex);
                // Only the chosen code is stored, as a one-element list. That makes the stored
                // countries non-empty for later skip clicks.
                presenter.spInteractor.setCountries(Collections.singletonList(country.getCode()));
                // Country tracking happens only on the first selection, after which the flag is
                // cleared.
                if (presenter.spInteractor.isFirstCountrySelection()) {
                    AppsflyerHelper.trackCountrySelected(presenter.application);
                    presenter.spInteractor.setFirstCountrySelection(false);
                }
                User user = presenter.user;
                // An app client user is logged in anonymously right away. loading is set and the
                // configuring state is shown before the request starts.
                if (user != null && user.isAppClientUser()) {
                    presenter.loading = true;
                    presenter.observeView().subscribe((Action1<ILoginView>) LoginPresenter::showConfiguring);
                    Observable observable = presenter.apiInteractor.loginAnonymousUser(true);
                    LoginOperator operator = new LoginOperator();
                    // Applies the login operator to the request before scheduling it
                    Observable loginObservable = observable.lift(operator)
                            .subscribeOn(Schedulers.io()).compose(presenter.deliverFirst()).observeOn(AndroidSchedulers.mainThread());
                    // Success and failure go to the presenter's onLoginSuccess and onLoginError,
                    // with the view supplied by split.
                    Action2 onNext = (Action2<ILoginView, LoginResponse>) (view, response) -> presenter.onLoginSuccess(view,
                            response);
                    Action2 onError = (Action2<ILoginView, Throwable>) (view, throwable) -> presenter.onLoginError(view, throwable);
                    loginObservable.subscribe(presenter.split(onNext, onError));
                } else {
                    // For any other user, the presenter decides what happens after the selection.
                    presenter.onCountrySelected();
                }
            });

            // Cancel only dismisses the dialog, and no country is saved.
            builder.setNegativeButton(R.string.dialog_action_cancel, null);

            return builder.create();
        }

        /**
         * The list is copied into an ArrayList because putParcelableArrayList requires one.
         * selectedCountry may be null, and onCreateDialog handles that case.
         */
        public static PublicationChooserDialog newInstance(List<Country> countries, Country selectedCountry) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("countries", new ArrayList<>(countries));
            bundle.putParcelable("selected_country", selectedCountry);

            PublicationChooserDialog fragment = new PublicationChooserDialog();
            fragment.setArguments(bundle);

            return fragment;
        }
    }
}
