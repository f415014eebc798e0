/*
 * Covers Login opened two ways, told apart by the isMenu extra. From the menu, a successful
 * sign-in stores isLogin and user_id and simply finishes. From the My Platter path, it goes on to
 * ExtraMenuDetailDisplay. The request is asynchronous, so the tests wait for the finish or for a
 * toast. The second test also checks that an empty field and a missing connection are each refused
 * with a toast before any dialog appears.
 */
package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tellatix.plater.edit.Utils.ConfigMain;

/** Sign in from the menu with the stub data's user, and log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    /**
     * Builds Login from the given intent, fills both fields and taps sign in. The request may
     * still be running when this returns, so callers wait on its effects.
     */
    private static Login signIn(Intent intent, String email, String password) {
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnSignIn).performClick();
        return login;
    }

    @Test
    public void signInFromTheMenuStoresTheUserAndLogoutClearsIt() throws Exception {
        MainActivityMain home = Robolectric.buildActivity(MainActivityMain.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.signin_reg);
        // The menu item starts Login with isMenu set to "true".
        Intent intent = nextStarted();
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        assertEquals("true", intent.getStringExtra("isMenu"));

        Login login = signIn(intent, "reader@example.com", "secret1");
        waitFor(login::isFinishing);
        assertEquals("true", prefs().getString("isLogin", null));
        // The stub data gives this email the id 7. It is written both to preferences and to the
        // static ConfigMain.user_id.
        assertEquals("7", prefs().getString("user_id", null));
        assertEquals("7", ConfigMain.user_id);
        // Signed in from the menu, Login finishes without starting anything further.
        assertNull(nextStarted());

        shadowOf(home).clickMenuItem(R.id.logout);
        assertEquals("false", prefs().getString("isLogin", null));
        // Logout puts back "0", the user_id sent in requests here when no one is signed in.
        assertEquals("0", ConfigMain.user_id);
    }

    @Test
    public void signInFromMyPlatterOpensItAndBadInputStoresNothing() throws Exception {
        Login login = signIn(new Intent(context(), Login.class).putExtra("isMenu", "false"), "reader@example.com", "secret1");
        waitFor(login::isFinishing);
        assertEquals(ExtraMenuDetailDisplay.class.getName(), nextStarted().getComponent().getClassName());
        // Clears what the first sign-in stored, so that the cases below start signed out.
        prefs().edit().clear().commit();
        ConfigMain.user_id = "0";

        // With a wrong password, the screen stays open and neither preferences nor user_id change.
        Login wrong = signIn(new Intent(context(), Login.class), "reader@example.com", "wrong");
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        assertFalse(prefs().contains("isLogin"));
        assertEquals("0", ConfigMain.user_id);

        // Reset so that the null checks below see only dialogs shown by the following sign-ins.
        ShadowDialog.reset();
        signIn(new Intent(context(), Login.class), "reader@example.com", "");
        assertEquals("Please enter email and password", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Removing the active network makes the connectivity check fail, so no request is made and
        // no dialog is shown.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signIn(new Intent(context(), Login.class), "reader@example.com", "secret1");
        assertEquals("Please check internet", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(prefs().contains("isLogin"));
    }
}
