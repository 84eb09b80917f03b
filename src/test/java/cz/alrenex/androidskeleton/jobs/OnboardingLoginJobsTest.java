package cz.alrenex.androidskeleton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dpizarro.autolabel.library.Label;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.domain.request.RegisterRequest;
import cz.alrenex.androidskeleton.domain.rest.ApiDescription;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.LaunchActivity;
import cz.alrenex.androidskeleton.ui.activity.LoginActivity;
import cz.alrenex.androidskeleton.ui.activity.MainNavigationActivity;
import cz.alrenex.androidskeleton.ui.activity.OnboardingActivity;
import cz.alrenex.androidskeleton.ui.activity.UserOnboardingActivity;
import cz.alrenex.androidskeleton.ui.fragment.CategoriesOnboardingFragment;
import cz.alrenex.androidskeleton.ui.fragment.CropPhotoFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.AgePickerDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.login.LocalLoginFragment;
import cz.alrenex.androidskeleton.ui.fragment.login.LoginFragment;
import cz.alrenex.androidskeleton.ui.fragment.login.SignUpFirstFragment;
import cz.alrenex.androidskeleton.ui.fragment.login.SignUpSecondFragment;
import cz.alrenex.androidskeleton.utils.DateUtils;
import cz.alrenex.choosephoto.ChoosePhotoDialogFragment;
import cz.alrenex.server.StubServer;


import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Jobs: launch routing, intro, login hub, e-mail login, sign-up, social login, skip, category onboarding. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingLoginJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @After
    public void picassoSingleton() throws Exception {
        Host.endProcess();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Launches LaunchActivity with the intent data and returns the activities it started. */
    private static List<String> launch(Uri data) throws Exception {
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class).setData(data));
        List<String> started = new ArrayList<>();
        for (Intent next = Host.nextStarted(5000); next != null; next = Host.nextStarted(500)) {
            started.add(next.getComponent().getClassName());
        }
        return started;
    }

    /** Play services present, as on a phone: the security provider installs. */
    @Implements(ProviderInstaller.class)
    public static class PlayServices {
        @Implementation
        public static void installIfNeededAsync(Context context, ProviderInstaller.ProviderInstallListener listener) {
            new Handler(Looper.getMainLooper()).post(listener::onProviderInstalled);
        }
    }

    /** The first run as the program starts: LaunchActivity, then each activity it starts in turn. */
    private static Activity firstRunTo(Class<? extends Activity> screen) throws Exception {
        Host.installSigned();
        Activity activity = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class));
        while (!screen.isInstance(activity)) {
            if (activity instanceof OnboardingActivity) {
                tap(activity.findViewById(R.id.btn_skip));
            }
            activity = Host.launch(Host.nextStarted(5000));
        }
        return activity;
    }

    @Test
    @Config(shadows = PlayServices.class)
    public void launchRouting() throws Exception {
        assertEquals(Arrays.asList(OnboardingActivity.class.getName()), launch(null));
        Activity login = firstRunTo(LoginActivity.class);
        assertEquals(Arrays.asList(LoginActivity.class.getName()), launch(null));
        // signed in, then started again mid category onboarding: back to it, no intro
        tap(login.findViewById(R.id.btn_login));
        LocalLoginFragment form = fragment(login, LocalLoginFragment.class);
        type(form.mEditEmail, register("route"));
        type(form.mEditPassword, "secret1");
        tap(form.getView().findViewById(R.id.checkbox_hide_password)); // "show password"
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, form.mEditPassword.getInputType());
        tap(form.getView().findViewById(R.id.btn_login));
        Host.launch(Host.nextStarted(8000));
        assertEquals(Arrays.asList(UserOnboardingActivity.class.getName()), launch(null));
        String mail = "main" + System.nanoTime() + "@example.com";
        Host.createAccount(mail, "Eva Test", "\"cz\"");
        Host.loginByEmail(mail);
        // the login screen, opened with the previous user stored, had gone on to the main screen too
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals(Arrays.asList(MainNavigationActivity.class.getName()), launch(null));
        assertEquals(Arrays.asList(ArticleDetailActivity.class.getName()), launch(Uri.parse("com.tapmedia.tapito://open?article_id=a01")));
    }

    @Test
    public void intro() throws Exception {
        OnboardingActivity intro = (OnboardingActivity) firstRunTo(OnboardingActivity.class);
        assertTrue(Host.texts(intro.getWindow().getDecorView()).contains(intro.getString(R.string.onboarding_0_title)));
        assertEquals(View.GONE, intro.mBtnSkip.getVisibility());
        intro.mPagerLayout.getViewPager().setCurrentItem(4);
        Host.settle(500, () -> false);
        tap(intro.findViewById(R.id.btn_start));
        assertEquals(LoginActivity.class.getName(), next(2000));
        assertFalse(App.appInstance.spInteractor.persistentPreferences.getBoolean("show_onboarding", true));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void loginHub() throws Exception {
        // a newer version known from the last config fetch
        prefs().edit().putLong("last_app_fetch_time", System.currentTimeMillis()).putInt("app_current_version", 2600)
                .putString("app_release_notes", "Faster feeds").commit();
        Activity login = firstRunTo(LoginActivity.class);
        Host.settle(3000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Host.texts(dialog).contains("Faster feeds"));
        tap(dialog.findViewById(R.id.btn_cancel));
        TextView terms = login.findViewById(R.id.txt_terms_of_service);
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        links[0].onClick(terms);
        assertEquals("https://www.shop.example/vseobecne-obchodni-podminky-pro-uzivatele/", Host.nextStarted(1000).getDataString());
        assertEquals(2600, RuntimeEnvironment.getApplication().getSharedPreferences("persistent_preferences", 0).getInt("declined_update_version", 0));
    }

    @Test
    public void emailLogin() throws Exception {
        String email = register("mail");
        Activity login = firstRunTo(LoginActivity.class);
        tap(login.findViewById(R.id.btn_login));
        LocalLoginFragment form = fragment(login, LocalLoginFragment.class);
        View submit = form.getView().findViewById(R.id.btn_login);
        tap(submit);
        assertEquals(login.getString(R.string.login_error_empty_email), form.mInputEmail.getError().toString());
        assertEquals(login.getString(R.string.login_error_empty_password), form.mInputPassword.getError().toString());
        type(form.mEditEmail, email);
        type(form.mEditPassword, "wrong1");
        tap(submit);
        String invalid = login.getString(R.string.login_error_invalid_username_or_password);
        assertTrue(Host.settle(5000, () -> form.mInputEmail.getError() != null && invalid.equals(form.mInputEmail.getError().toString())));
        type(form.mEditPassword, "secret1");
        tap(submit);
        assertEquals(UserOnboardingActivity.class.getName(), next(8000));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signUp() throws Exception {
        Activity login = firstRunTo(LoginActivity.class);
        tap(login.findViewById(R.id.btn_register));
        SignUpFirstFragment first = fragment(login, SignUpFirstFragment.class);
        type(first.mEditName, "Eva Nova");
        type(first.mEditEmail, register("taken"));
        type(first.mEditPassword, "secret1");
        shadowOf(login).clickMenuItem(R.id.menu_next);
        assertTrue(Host.settle(5000, () -> "This e-mail is already registered".equals(String.valueOf(first.mInputEmail.getError()))));
        type(first.mEditEmail, "signup" + System.nanoTime() + "@example.com");
        shadowOf(login).clickMenuItem(R.id.menu_next);
        SignUpSecondFragment second = fragment(login, SignUpSecondFragment.class);
        assertTrue(Host.settle(5000, () -> second.countryAdapter.getCount() == 3));
        assertEquals("Czech Republic", second.countryAdapter.getItem(0).getName());
        shadowOf(login).clickMenuItem(R.id.menu_finish);
        assertEquals(login.getString(R.string.login_error_empty_age), second.mInputAge.getError().toString());
        tap(second.mEditAge);
        AlertDialog age = (AlertDialog) fragment(login, AgePickerDialogFragment.class).getDialog();
        ((NumberPicker) age.findViewById(R.id.picker)).setValue(25);
        tap(age.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("25", second.mEditAge.getText().toString());
        tap(login.findViewById(R.id.radio_female));
        // avatar: a gallery pick, cropped on the crop screen, then uploaded
        tap(second.mAvatarClickable);
        Uri picked = Uri.parse("content://com.google.android.apps.photos.content/1");
        shadowOf(login.getContentResolver()).registerInputStream(picked, new FileInputStream("stubs/cz/alrenex/server/images/red.png"));
        ((android.app.AlertDialog) fragment(login, ChoosePhotoDialogFragment.class).getDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(login).receiveResult(Host.nextStarted(1000), Activity.RESULT_OK, new Intent().setData(picked));
        Intent cropping = Host.nextStarted(5000);
        Activity crop = Host.launch(cropping);
        CropPhotoFragment cropper = fragment(crop, CropPhotoFragment.class);
        assertTrue(Host.settle(5000, () -> cropper.mCropView.getImageBitmap() != null));
        tap(crop.findViewById(R.id.btn_done));
        assertTrue(Host.settle(5000, crop::isFinishing));
        shadowOf(login).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(Host.settle(5000, () -> second.getPresenter().avatarUrl != null));
        shadowOf(login).clickMenuItem(R.id.menu_finish);
        assertEquals(UserOnboardingActivity.class.getName(), next(8000));
        assertEquals(second.getPresenter().avatarUrl, api().getUserSettings().toBlocking().first().getAvatar());
    }

    @Test
    public void facebookLogin() throws Exception {
        Activity login = firstRunTo(LoginActivity.class);
        tap(login.findViewById(R.id.btn_facebook_login));
        assertEquals(FacebookActivity.class.getName(), next(2000));
        // the SDK answers the callback the presenter registered, with the user's access token
        Set<String> granted = new HashSet<>(Arrays.asList("public_profile", "email"));
        AccessToken token = new AccessToken("fb-" + System.nanoTime(), FacebookSdk.getApplicationId(), "42", granted, null, null, null, null);
        fragment(login, LoginFragment.class).getPresenter().onSuccess(new LoginResult(token, granted, new HashSet<>()));
        assertEquals(UserOnboardingActivity.class.getName(), next(8000));
    }

    @Test
    public void googleLogin() throws Exception {
        Activity login = firstRunTo(LoginActivity.class);
        tap(login.findViewById(R.id.btn_gplus_login));
        Intent signIn = Host.nextStarted(2000);
        assertEquals(SignInHubActivity.class.getName(), signIn.getComponent().getClassName());
        // the sign-in activity's answer: the account (read by the SDK's own JSON reader) and its status
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"tokenId\":\"gp-" + System.nanoTime()
                + "\",\"expirationTime\":\"4102444800\",\"grantedScopes\":[\"email\"],\"obfuscatedIdentifier\":\"g1\"}");
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        assertEquals(UserOnboardingActivity.class.getName(), next(8000));
    }

    @Test
    public void skip() throws Exception {
        skipToOnboarding();
        assertEquals(Collections.singleton("sk"), prefs().getStringSet(RuntimeEnvironment.getApplication().getString(R.string.preference_countries_key), null));
        assertTrue(prefs().getString("user_id", null) != null);
    }

    @Test
    public void categoryOnboarding() throws Exception {
        ActivityController<UserOnboardingActivity> controller = skipToOnboarding();
        Activity onboarding = controller.get();
        CategoriesOnboardingFragment screen = fragment(onboarding, CategoriesOnboardingFragment.class);
        Button next = screen.mBtnContinue;
        assertTrue(Host.settle(8000, () -> Host.texts(screen.mList).contains("Sport")));
        assertEquals(onboarding.getString(R.string.onboarding_button_continue_without_modifications), next.getText().toString());
        tap(label(screen.mList, "Politics"));
        assertTrue(Host.settle(3000, () -> next.getText().toString().equals(onboarding.getString(R.string.onboarding_button_pick_2))));
        assertFalse(next.isEnabled());
        tap(label(screen.mList, "Football"));
        type(screen.mEditSearch, "hock");
        assertEquals(Arrays.asList("Sport", "Ice hockey"), Host.texts(screen.mList));
        tap(label(screen.mList, "Ice hockey"));
        assertTrue(Host.settle(3000, next::isEnabled));
        assertEquals(onboarding.getString(R.string.onboarding_button_pick_completed), next.getText().toString());
        tap(next);
        assertEquals(MainNavigationActivity.class.getName(), next(8000));
        assertTrue(onboarding.isFinishing());
        controller.pause().stop().destroy();
        User user = api().getUserSettings().toBlocking().first();
        assertEquals("ONBOARDING_FINISHED", user.getRegistrationStep());
        assertEquals(new HashSet<>(Arrays.asList("1", "11", "2", "21", "22")), new HashSet<>(user.getFavorites().getCategories()));
    }

    @Test
    public void categoryOnboardingEndsItsProgressWhenTheCategoriesCannotBeFetched() throws Exception {
        JsonObject data = (JsonObject) Host.field(StubServer.class, "data").get(Host.field(StubServer.class, "current").get(null));
        JsonArray categories = data.getAsJsonArray("categories");
        categories.add("not a category"); // the server answers 500
        try {
            Activity onboarding = skipToOnboarding().get();
            CategoriesOnboardingFragment screen = fragment(onboarding, CategoriesOnboardingFragment.class);
            String error = onboarding.getString(R.string.error_connection_error);
            assertTrue(Host.settle(8000, () -> Host.texts(onboarding.getWindow().getDecorView()).contains(error)));
            assertEquals(View.GONE, screen.mProgressBar.getVisibility());
        } finally {
            categories.remove(categories.size() - 1);
        }
    }

    /** The category chip with the text, in the list as drawn. */
    private static View label(View view, String text) {
        if (view instanceof Label && ((Label) view).getText().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = label(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Skip on the login screen, Slovakia in the country chooser: the user onboarding for a new anonymous account. */
    private static ActivityController<UserOnboardingActivity> skipToOnboarding() throws Exception {
        Activity login = firstRunTo(LoginActivity.class);
        tap(login.findViewById(R.id.btn_skip));
        AlertDialog chooser = (AlertDialog) fragment(login, LoginFragment.PublicationChooserDialog.class).getDialog();
        assertEquals("Slovakia", chooser.getListView().getAdapter().getItem(1));
        chooser.getListView().performItemClick(null, 1, 1);
        tap(chooser.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent next = Host.nextStarted(8000);
        assertEquals(UserOnboardingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserOnboardingActivity.class, next).setup().visible();
    }

    /** A tap, after which the main looper runs as it would before the next one. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text typed into a field; the app takes it in from the main looper. */
    private static void type(EditText field, String text) {
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's own API description, as its component holds it. */
    private static ApiDescription api() {
        return ((ApiInteractorImpl) ((DaggerAppComponent) App.appInstance.appComponent).provideApiInteractorProvider.get()).apiDescription;
    }

    /** The class of the next activity the app starts. */
    private static String next(long millis) {
        return Host.nextStarted(millis).getComponent().getClassName();
    }

    /** An account made at the server through the app's own API description. */
    private static String register(String name) {
        String email = name + System.nanoTime() + "@example.com";
        api().register(new RegisterRequest(email, "Eva Test", "secret1", "secret1", null, DateUtils.getDateYearsAgo(30), "FEMALE", null, "cz", false))
                .toBlocking().first();
        return email;
    }

    /** The resumed fragment of the type, waiting for it; child fragments are searched too. */
    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        List<Fragment> found = new ArrayList<>();
        Host.settle(3000, () -> find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type, found));
        return type.cast(found.get(0));
    }

    private static boolean find(List<Fragment> fragments, Class<?> type, List<Fragment> found) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isResumed()) {
                found.add(f);
            }
            if (f.isAdded()) {
                find(f.getChildFragmentManager().getFragments(), type, found);
            }
        }
        return !found.isEmpty();
    }
}
