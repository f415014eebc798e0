/*
 * Covers GCM push. LanguageScreen requests registration, the intent service receives the
 * registration id, and a later launch stores the id and uploads it to the stub server. push()
 * builds a RECEIVE intent and delivers it synchronously to GCMIntentService, and the tests read
 * the resulting notifications and their pending intents through shadows. A notification appears
 * only when notification is "true" and the push language matches isHindi. The push type chooses
 * which screen the notification opens.
 */
package tellatix.plater.edit.editpaltter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tellatix.plater.edit.Utils.ConfigMain;

/** Push registration and token upload; push messages become notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

    /**
     * Creates the intent service and hands it the intent on the test thread, so its work is done
     * when this returns.
     */
    private static void deliver(Intent intent) {
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
    }

    private static void push(String type, String language, String msg) {
        push(type, language, msg, "3");
    }

    private static void push(String type, String language, String msg, String id) {
        // Only type, language, message and id vary between pushes. The title and url stay fixed.
        Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE");
        i.putExtra("type", type);
        i.putExtra("language", language);
        i.putExtra("id", id);
        i.putExtra("title", "Science");
        i.putExtra("url", "http://localhost/story/109");
        i.putExtra("displaymsg", msg);
        deliver(i);
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    private static Intent opened(Notification n) {
        // The pending intent of the notification holds the intent a tap would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void registrationReachesServiceAndNextLaunchUploadsToken() throws Exception {
        // The first launch starts a REGISTER service, and no id is known or stored yet.
        Robolectric.buildActivity(LanguageScreen.class).setup();
        Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        assertEquals("", ConfigMain.GCM_REG_ID);
        assertFalse(prefs().contains("GCM_REG_ID"));

        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        registration.putExtra("registration_id", "reg-abc-123");
        // Delivers the registration result. By the next launch the id is in preferences, and its
        // upload is polled since it runs asynchronously.
        deliver(registration);

        Robolectric.buildActivity(LanguageScreen.class).setup();
        assertEquals("reg-abc-123", prefs().getString("GCM_REG_ID", null));
        waitFor(() -> server.savedTokens().contains("reg-abc-123"));
    }

    @Test
    public void pushWithNotificationsOnAndSameLanguageOpensItsScreen() {
        prefs().edit().putString("notification", "true").putString("isHindi", "false").commit();

        push("platter", "English", "New in Science");

        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("New in Science", shadowOf(n).getContentText().toString());
        Intent open = opened(n);
        // A platter push opens ViewAllPlatterDetailDisplay, with platter_id taken from the push id
        // and pos_name from its title.
        assertEquals(ViewAllPlatterDetailDisplay.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("platter_id"));
        assertEquals("Science", open.getStringExtra("pos_name"));
    }

    @Test
    public void twoPushesOfOneTypeEachOpenTheirOwnItem() {
        prefs().edit().putString("notification", "true").putString("isHindi", "false").commit();

        push("platter", "English", "First", "3");
        push("platter", "English", "Second", "4");

        // Each notification keeps its own extras, so the second push leaves the first one's id at
        // "3".
        assertEquals("3", opened(notifications().get(0)).getStringExtra("platter_id"));
        assertEquals("4", opened(notifications().get(1)).getStringExtra("platter_id"));
    }

    @Test
    public void categoryAndOtherPushesOpenTheirScreens() {
        prefs().edit().putString("notification", "true").putString("isHindi", "true").commit();

        // The language is matched without regard to case: both "Hindi" and "hindi" match isHindi
        // "true".
        push("category", "Hindi", "Category news");
        push("other", "hindi", "A story");

        assertEquals(2, notifications().size());
        Intent category = opened(notifications().get(0));
        // A category push opens MenuDetailDisplay with its id. Any other type opens
        // MyWebViewDisplay with URL and TITLE, and shows displaymsg as its text.
        assertEquals(MenuDetailDisplay.class.getName(), category.getComponent().getClassName());
        assertEquals("3", category.getStringExtra("id"));
        Intent other = opened(notifications().get(1));
        assertEquals(MyWebViewDisplay.class.getName(), other.getComponent().getClassName());
        assertEquals("http://localhost/story/109", other.getStringExtra("URL"));
        assertEquals("Science", other.getStringExtra("TITLE"));
        assertEquals("A story", shadowOf(notifications().get(1)).getContentText().toString());
    }

    @Test
    public void noNotificationWhenOffOrLanguageDiffers() {
        // the notification setting never stored
        prefs().edit().putString("isHindi", "false").commit();
        // With no notification value stored, nothing is shown, the same as with "false".
        push("platter", "English", "m1");
        // notifications off
        prefs().edit().putString("notification", "false").commit();
        push("platter", "English", "m2");
        // on, but a Hindi push while English is chosen
        prefs().edit().putString("notification", "true").commit();
        // With notifications on, a push in the other language still shows nothing, in either
        // direction.
        push("platter", "Hindi", "m3");
        // an English push while Hindi is chosen
        prefs().edit().putString("isHindi", "true").commit();
        push("platter", "English", "m4");

        assertTrue(notifications().isEmpty());
    }
}
