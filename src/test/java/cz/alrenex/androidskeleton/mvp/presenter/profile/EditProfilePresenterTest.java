/*
 * Calls the edit-profile presenter's validators directly, without any view. Names need at least
 * two characters, and passwords at least six. An empty password also passes, since it keeps the
 * old one. Emails need both an @ and a dotted domain.
 */
package cz.alrenex.androidskeleton.mvp.presenter.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.alrenex.androidskeleton.Host;

/** The edit-profile form's checks; the job covers a too-short and a valid password. */
@RunWith(RobolectricTestRunner.class)
public class EditProfilePresenterTest {

    @After
    public void endProcess() throws Exception {
        Host.endProcess();
    }

    @Test
    public void emptyPasswordKeepsTheOldOneWhileNameAndEmailMustBeFilledAndWellFormed() {
        EditProfilePresenter presenter = new EditProfilePresenter();
        // An empty password is valid here, unlike on the sign-up form.
        assertTrue(presenter.isValidPassword(""));
        assertFalse(presenter.isValidPassword("12345"));
        assertTrue(presenter.isValidPassword("123456"));
        assertFalse(presenter.isValidName("J"));
        assertTrue(presenter.isValidName("Jo"));
        assertFalse(presenter.isValidEmail("jana@example"));
        assertFalse(presenter.isValidEmail("jana.example.com"));
        assertTrue(presenter.isValidEmail("jana@example.com"));
    }
}
