/*
 * Fills the first sign-up step with a name, email and password that are each invalid, submits it,
 * and checks that every field shows its own error. The test then fixes fields one by one to show
 * that re-validation clears only the fixed field's error, and that an empty password is rejected
 * here. The type helper idles the main looper after each edit so that anything the change posts
 * runs before the asserts.
 */
package cz.alrenex.androidskeleton.mvp.presenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tapmedia.tapito.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.ui.activity.LoginActivity;
import cz.alrenex.androidskeleton.ui.fragment.login.SignUpFirstFragment;

/** The sign-up form's first step; the job only submits valid credentials. */
@RunWith(RobolectricTestRunner.class)
public class SignUpPresenterTest {

    @After
    public void endProcess() throws Exception {
        Host.endProcess();
    }

    /**
     * Setting text alone leaves posted work pending; idling runs it, so a field's error reflects
     * the new text.
     */
    private static void type(EditText field, String text) {
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyInvalidFieldShowsItsOwnErrorAndFixingOneClearsOnlyThat() throws Exception {
        Host.installSigned();
        LoginActivity login = (LoginActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.btn_register).performClick();
        // The register click switches to the sign-up fragment; idling lets that switch finish
        // before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SignUpFirstFragment form = (SignUpFirstFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        type(form.mEditName, "E");
        type(form.mEditEmail, "eva@example");
        type(form.mEditPassword, "12345");
        // Submitting through the menu item validates all three fields at once.
        shadowOf(login).clickMenuItem(R.id.menu_next);
        assertEquals("Jméno musí mít alespoň 2 znaky", String.valueOf(form.mInputName.getError()));
        // The email message comes from a string resource, while the name and password messages are
        // compared as literal text.
        assertEquals(login.getString(R.string.error_email), String.valueOf(form.mInputEmail.getError()));
        assertEquals("Heslo musí mít alespoň 6 znaků", String.valueOf(form.mInputPassword.getError()));
        type(form.mEditName, "Ev");
        type(form.mEditPassword, "123456");
        // After the submit, typing alone re-validates a field: two name characters and six
        // password characters clear those errors while the email error stays.
        assertNull(form.mInputName.getError());
        assertNull(form.mInputPassword.getError());
        assertEquals(login.getString(R.string.error_email), String.valueOf(form.mInputEmail.getError()));
        // an empty password is refused here, unlike on the edit-profile form
        type(form.mEditPassword, "");
        assertEquals("Heslo musí mít alespoň 6 znaků", String.valueOf(form.mInputPassword.getError()));
    }
}
