/*
 * Checks the signed-in user's profile, edit profile, settings and about screens under Robolectric,
 * with each test signing in a fresh account first. signIn creates the account at the stub server
 * through Host, marks articles read over HTTP, logs in through the e-mail form and builds
 * MainNavigationActivity from the intent that login starts. It keeps the address, the token and
 * the main controller in fields. drawer, editProfile and settings open screens from that activity.
 * Results are checked both in the views and by asking the server over HTTP with the saved token.
 */
package cz.alrenex.androidskeleton.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.service.PreferenceSynchronizationService;
import cz.alrenex.androidskeleton.ui.activity.LoginActivity;
import cz.alrenex.androidskeleton.ui.activity.MainNavigationActivity;
import cz.alrenex.androidskeleton.ui.fragment.dialog.ConfirmBackDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.ConfirmDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.ReplaceLockscreenDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.login.LocalLoginFragment;
import cz.alrenex.androidskeleton.ui.fragment.preferences.PreferencesFragment;
import cz.alrenex.androidskeleton.ui.fragment.profile.EditProfileFragment;
import cz.alrenex.androidskeleton.ui.fragment.profile.MyProfileFragment;
import cz.alrenex.choosephoto.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.UUID;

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

/** Profile, edit profile, preferences, notification-time sync and about, from the signed-in drawer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsJobsTest {

    /**
     * The address and token of the account signIn made. The token authorises the test's direct
     * HTTP calls to the server.
     */
    private String mail;
    private String token;
    /**
     * Controller of the main screen built in signIn. drawer reads its activity, and settings
     * pauses and stops it.
     */
    private ActivityController<MainNavigationActivity> main;

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    /** App sets Picasso's process-wide instance once; every test gets a new App. */
    @After
    public void releasePicasso() throws Exception {
        Host.endProcess();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void myProfileShowsReadHistoryPaged() throws Exception {
        // Twelve articles are marked read, a01 to a12.
        signIn(12);
        MyProfileFragment profile = (MyProfileFragment) drawer(-1);
        // The first page holds 10 of the 12. onLoadMore then brings the other 2.
        assertTrue(Host.settle(5000, () -> profile.getPresenter().articles != null && profile.getPresenter().articles.size() == 10));
        assertEquals("Jana Nova", profile.mCollapsingToolbarLayout.getTitle());
        assertEquals("12", profile.mTxtArticlesCount.getText().toString());
        profile.onLoadMore();
        assertTrue(Host.settle(5000, () -> profile.getPresenter().articles.size() == 12));
        // share from the row's menu
        profile.recyclerViewHelper.mRecyclerView.getChildAt(1).findViewById(R.id.btn_feed_kebab).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Finds the item with menu_share among the popup's menu items and clicks it, which starts
        // a chooser.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.menu_share) {
                menu.performItemClick(null, i, 0);
            }
        }
        assertEquals(Intent.ACTION_CHOOSER, Host.nextStarted(3000).getAction());
        // Tapping the row itself opens the article detail.
        profile.recyclerViewHelper.mRecyclerView.getChildAt(1).performClick();
        assertTrue(Host.nextStarted(3000).getComponent().getClassName().endsWith("ArticleDetailActivity"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileChecksInputUploadsCroppedPhotoAndSavesOnBack() throws Exception {
        signIn();
        EditProfileFragment form = editProfile();
        FragmentActivity edit = form.getActivity();
        // A three-letter password is invalid, so back does not save. It shows the error and a
        // dialog asking whether to leave without saving.
        form.mEditPassword.setText("abc");
        Host.settle(500, () -> false);
        edit.onBackPressed();
        Host.settle(500, () -> false);
        assertTrue(Host.texts(edit.getWindow().getDecorView()).contains("Heslo musí mít alespoň 6 znaků"));
        // The dialog lives in the form's child fragment manager under its TAG.
        DialogFragment discard = (DialogFragment) form.getChildFragmentManager().findFragmentByTag(ConfirmBackDialogFragment.TAG);
        assertTrue(Host.texts(discard.getDialog().getWindow().getDecorView()).contains("Zadané údaje nejsou platné. Chcete odejít bez uložení?"));
        discard.dismiss();
        // Source 0 starts the camera.
        Intent camera = chooseAvatar(form, 0);
        // the camera app writes to EXTRA_OUTPUT, the media provider's photo file
        try (OutputStream out = new FileOutputStream(FileUtils.getPhotoFile(edit))) {
            // A 400 by 300 JPEG at quality 90 is written to the photo file in place of a real
            // camera shot.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera's result carries no data intent, because the photo is read from the file.
        cropAndUpload(form, camera, null);
        form.mEditName.setText("Jana Svobodova");
        form.mEditPassword.setText("secret22");
        Host.settle(500, () -> false);
        // With a valid name and an 8-character password, back now saves and finishes the screen.
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        // The save reaches the server, polled for up to 5000 ms.
        assertTrue(Host.settle(5000, () -> Host.http("GET", "/api/v1/users/me", null, token).contains("\"full_name\":\"Jana Svobodova\"")));
        // Signing in with secret22 shows that the password changed. The returned record carries
        // the new name and the avatar path.
        JsonObject user = json(Host.http("POST", "/api/v2/sign-in", "{\"username\":\"" + mail + "\",\"password\":\"secret22\"}", token)).getAsJsonObject("record");
        assertEquals("Jana Svobodova", user.get("full_name").getAsString());
        assertTrue(user.get("avatar").getAsString().contains("/img/avatars/"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileTakesAvatarFromGallery() throws Exception {
        signIn();
        EditProfileFragment form = editProfile();
        // the photos app hands over a content URI that its provider streams
        Uri picked = Uri.parse("content://com.google.android.apps.photos.content/0/1");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 300 by 300 bitmap filled with red, saved as JPEG, so its centre pixel is red.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(form.getActivity().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        Intent gallery = chooseAvatar(form, 1);
        // Source 1 starts a pick intent.
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        cropAndUpload(form, gallery, new Intent().setData(picked));
        assertTrue(json(Host.http("GET", "/api/v1/users/me", null, token)).get("avatar").getAsString().contains("/img/avatars/"));
        // the form then loads the avatar that the server holds: the red picture, not the green default
        assertTrue(Host.settle(5000, () -> { // Picasso hands its results on in batches, 200 ms apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The pass condition is red above 200 and green below 80 at the centre.
            return Color.red(centre(form.mAvatar)) > 200 && Color.green(centre(form.mAvatar)) < 80;
        }));
    }

    /** The colour at the centre of the view's picture, 0 while it has none. */
    private static int centre(ImageView view) {
        // Only bitmap drawables are read; any other drawable, or none, gives 0.
        Bitmap bitmap = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        // The centre comes from integer halves: a 300 by 300 bitmap is read at (150, 150), a
        // 301-wide one at x 150.
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Edit profile, opened from my profile's button. */
    private EditProfileFragment editProfile() throws Exception {
        // drawer(-1) opens my profile. Its profile button starts the edit activity, launched here.
        drawer(-1).getView().findViewById(R.id.btn_profile).performClick();
        FragmentActivity edit = (FragmentActivity) Host.launch(Host.nextStarted(3000));
        // The address appearing on screen means the user has been loaded into the form.
        assertTrue(Host.settle(3000, () -> Host.texts(edit.getWindow().getDecorView()).contains(mail)));
        return (EditProfileFragment) edit.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the avatar and picks the source (0 camera, 1 gallery); returns the intent started for it. */
    private static Intent chooseAvatar(EditProfileFragment form, int source) {
        form.mAvatarClickable.performClick();
        Host.settle(1000, () -> false);
        // The photo chooser is taken as the first child fragment of the form, and the list item at
        // the source position is clicked.
        shadowOf(((android.app.AlertDialog) ((DialogFragment) form.getChildFragmentManager().getFragments().get(0)).getDialog()).getListView()).performItemClick(source);
        // getNextStartedActivity returns the intent already started, without waiting.
        return shadowOf(form.getActivity()).getNextStartedActivity();
    }

    /** The source app returns its result; the photo is cropped and the upload ends. */
    private static void cropAndUpload(EditProfileFragment form, Intent source, Intent result) throws Exception {
        // result is null for the camera and carries the picked URI for the gallery.
        shadowOf(form.getActivity()).receiveResult(source, Activity.RESULT_OK, result);
        Intent cropIntent = Host.nextStarted(5000);
        Activity crop = Host.launch(cropIntent);
        Host.settle(2000, () -> false);
        crop.findViewById(R.id.btn_done).performClick();
        assertTrue(Host.settle(5000, crop::isFinishing));
        // The crop activity's result code and intent go back to the edit screen as the answer to
        // the crop intent.
        shadowOf(form.getActivity()).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // mUpdating false means the upload has ended.
        assertTrue(Host.settle(5000, () -> !form.getPresenter().mUpdating));
    }

    @Test
    public void preferencesSaveCountriesAtServerAndRestartMain() throws Exception {
        signIn();
        PreferencesFragment prefs = settings();
        // For a signed-in user, the lockscreen preference is enabled.
        assertTrue(prefs.findPreference(prefs.getString(R.string.preference_lockscreen_key)).isEnabled());
        assertTrue(Host.texts(prefs.getView()).contains("Austria"));
        // The user starts with Austria only, so unticking it would leave no country. The change is
        // refused with a message and Austria stays selected.
        pick(prefs, R.string.preference_countries_key, "Austria");
        assertTrue(Host.texts(prefs.getActivity().getWindow().getDecorView()).contains("Vyberte alespoň jednu zemi"));
        // Adding Slovakia gives at and sk, which the server and the sources table reflect.
        pick(prefs, R.string.preference_countries_key, "Slovakia");
        String confirm = ConfirmDialogFragment.class.getName();
        // The confirm dialog appears once the save is done, polled for up to 8000 ms.
        assertTrue(Host.settle(8000, () -> prefs.getFragmentManager().findFragmentByTag(confirm) != null));
        assertEquals("[\"at\",\"sk\"]", json(Host.http("GET", "/api/v1/users/me", null, token)).getAsJsonObject("favorites").get("countries").toString());
        // The local sources table then holds two rows.
        assertEquals(2, prefs.sourceDao.db.query("SELECT * FROM sources").getCount());
        ((AlertDialog) ((DialogFragment) prefs.getFragmentManager().findFragmentByTag(confirm)).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.nextStarted(3000).getComponent().getClassName().endsWith("MainNavigationActivity"));
    }

    @Test
    public void preferenceSwitchesReachServerSoundIsPickedAndIntervalRestartsDownloads() throws Exception {
        signIn();
        PreferencesFragment prefs = settings();
        // One click on the notification switch makes the server hold push_allowed false.
        prefs.findPreference(prefs.getString(R.string.preference_notification_subscription_key)).performClick();
        assertTrue(Host.settle(5000, () -> Host.http("GET", "/api/v1/users/me", null, token).contains("\"push_allowed\":false")));
        // Turning the lockscreen on reaches the server and also opens the replace-lockscreen
        // dialog.
        prefs.findPreference(prefs.getString(R.string.preference_lockscreen_key)).performClick();
        assertTrue(Host.settle(5000, () -> Host.http("GET", "/api/v1/users/me", null, token).contains("\"lockscreen_on\":true")));
        assertTrue(prefs.getChildFragmentManager().findFragmentByTag(ReplaceLockscreenDialogFragment.TAG) != null);

        prefs.findPreference(prefs.getString(R.string.preference_notification_sound_key)).performClick();
        Intent picker = shadowOf(prefs.getActivity()).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(prefs.getActivity()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, (Uri) null)); // silent
        // A null picked URI is stored as the empty string.
        assertEquals("", prefs.spInteractor.getNotificationSound());

        // Drains the started-services queue, so the check below sees only the start caused by the
        // interval change.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services started so far
        }
        prefs.findPreference(prefs.getString(R.string.preference_background_download_interval_key)).performClick();
        Host.settle(1000, () -> false);
        // The list preference dialog is found by the v14 preference fragment's dialog tag.
        ListView intervals = ((AlertDialog) ((DialogFragment) prefs.getFragmentManager()
                .findFragmentByTag("android.support.v14.preference.PreferenceFragment.DIALOG")).getDialog()).getListView();
        // Position 2 picks the third interval, which restarts the article download timer service.
        intervals.performItemClick(intervals.getChildAt(2), 2, 2);
        Host.settle(1000, () -> false);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName().endsWith("ArticlesDownloadTimerService"));
    }

    @Test
    public void notificationTimesSyncOrStayPendingOffline() throws Exception {
        signIn();
        PreferencesFragment prefs = settings();
        assertTrue(Host.texts(prefs.getView()).contains("Časy oznámení"));
        // Toggling 12:00 starts several services. The loop keeps the last start of the
        // synchronization service.
        pick(prefs, R.string.preference_notification_times_key, "12:00");
        Intent sync = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            sync = String.valueOf(i.getComponent()).contains("PreferenceSynchronization") ? i : sync;
        }
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, running the service leaves notification_update_pending true, and
        // the server still lists 07:30 and 18:00.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The service is built and handles the intent directly on the test thread.
        Robolectric.buildIntentService(PreferenceSynchronizationService.class, sync).create().handleIntent();
        assertTrue(prefs.spInteractor.preferences.getBoolean("notification_update_pending", false));
        assertEquals("[{\"time\":\"07:30\"},{\"time\":\"18:00\"}]", Host.http("GET", "/api/v1/users/me/notifications/settings", null, token));
        // With the network back, the same intent clears the pending flag. The server then holds
        // exactly one time, the first of the app's local times.
        shadowOf(cm).setActiveNetworkInfo(online);
        Robolectric.buildIntentService(PreferenceSynchronizationService.class, sync).create().handleIntent();
        assertFalse(prefs.spInteractor.preferences.getBoolean("notification_update_pending", true));
        assertEquals("[{\"time\":\"" + prefs.spInteractor.getLocalNotificationTimes().get(0) + "\"}]",
                Host.http("GET", "/api/v1/users/me/notifications/settings", null, token));
    }

    @Test
    public void aboutShowsVersionAndReplaysIntro() throws Exception {
        signIn();
        Fragment about = drawer(R.id.nav_about);
        // The about screen shows the version text 2.12.0.
        assertTrue(Host.texts(about.getView()).toString().contains("2.12.0"));
        about.getView().findViewById(R.id.btn_start_tutorial).performClick();
        Intent intro = Host.nextStarted(3000);
        // Replaying starts the intro with the info extra set to true.
        assertTrue(intro.getComponent().getClassName().endsWith("OnboardingActivity") && intro.getBooleanExtra("info", false));
    }

    /** Opens a drawer entry (-1: the profile header) and returns the fragment it shows. */
    private Fragment drawer(int item) {
        MainNavigationActivity activity = main.get();
        // -1 taps the header, which opens my profile. Other values are menu ids passed to the
        // navigation listener.
        if (item == -1) {
            activity.navHeaderView.performClick();
        } else {
            activity.onNavigationItemSelected(activity.mNavigationView.getMenu().findItem(item));
        }
        // 300 ms of looper time, then up to 2000 ms more, before the fragment in
        // fragment_container is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Host.settle(2000, () -> false);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private PreferencesFragment settings() throws Exception {
        drawer(R.id.nav_settings);
        Intent intent = Host.nextStarted(3000);
        // Main is paused and stopped before the settings activity is launched, as when a new
        // screen covers it.
        main.pause().stop();
        FragmentActivity activity = (FragmentActivity) Host.launch(intent);
        PreferencesFragment prefs = (PreferencesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // currentUser being set means the user has loaded. The settle result is not checked here.
        Host.settle(3000, () -> prefs.currentUser != null);
        return prefs;
    }

    /** Opens a multi-select preference, toggles one entry and confirms. */
    private static void pick(PreferencesFragment prefs, int key, String entry) {
        prefs.findPreference(prefs.getString(key)).performClick();
        Host.settle(1000, () -> false);
        // The multi-select dialog is found by the v7 preference fragment's dialog tag.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) prefs.getFragmentManager()
                .findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG")).getDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Entries are matched by their text. Each matching position is clicked, which toggles
            // it.
            if (entry.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(1000, () -> false);
    }

    /** A user the server holds (country Austria, articles a01.. read), signed in through the app's e-mail login. */
    private void signIn(int... read) throws Exception {
        // An 8-character prefix from a random UUID keeps the address unique.
        mail = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        token = Host.createAccount(mail, "Jana Nova", "\"at\"");
        // With read {12}, articles a01 to a12 are marked seen, one PUT each (%02d turns 1 into
        // 01). With no argument, none are marked.
        for (int i = 1; read.length > 0 && i <= read[0]; i++) {
            Host.http("PUT", "/api/v1/users/me/articles", String.format("[{\"id\":\"a%02d\",\"seen\":true}]", i), token);
        }
        Host.installSigned();
        LoginActivity login = (LoginActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.btn_login).performClick();
        // The e-mail field appearing means the login form is shown.
        Host.settle(2000, () -> login.findViewById(R.id.edit_email) != null);
        LocalLoginFragment form = (LocalLoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        form.mEditEmail.setText(mail);
        form.mEditPassword.setText("secret1");
        Host.settle(500, () -> false);
        // submitLogin is called on the presenter instead of tapping the form's button.
        form.getPresenter().submitLogin();
        // The main screen is built from the intent that login starts, waiting up to 15000 ms, then
        // set up and made visible.
        main = Robolectric.buildActivity(MainNavigationActivity.class, Host.nextStarted(15000)).setup().visible();
        Host.settle(3000, () -> false);
    }

    private static JsonObject json(String text) {
        // Parses the server's answer text and expects a JSON object at its top level.
        return new JsonParser().parse(text).getAsJsonObject();
    }
}
