/*
 * Receives GCM push messages and turns them into system notifications that open a platter, a
 * category or a web page. onMessage acts only when the stored "notification" preference is "true".
 * It copies the message extras by type into the static jObjNoti, then calls generateNotification
 * only when the message language matches the stored "isHindi" choice. generateNotification reads
 * jObjNoti rather than its message argument, so it must run after onMessage has filled that
 * object. It picks the target activity from the type and posts the notification under the running
 * NotiCount ID, while the registration callbacks only record the registered-on-server flag through
 * GCMRegistrar.
 */
package tellatix.plater.edit.editpaltter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.Calendar;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.google.android.gcm.GCMBaseIntentService#onRegistered(android.content
	 * .Context, java.lang.String)
	 */
	Context context;
	@Override
	protected void onRegistered(Context context, String registrationId) {
		// The context is kept in a field, but the message handling below uses the context passed
		// to each call.
		this.context = context;
		GCMRegistrar.setRegisteredOnServer(context, true);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.google.android.gcm.GCMBaseIntentService#onUnregistered(android.content
	 * .Context, java.lang.String)
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		GCMRegistrar.setRegisteredOnServer(context, false);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.google.android.gcm.GCMBaseIntentService#onMessage(android.content
	 * .Context, android.content.Intent)
	 */
	@Override
	protected void onMessage(Context ctx, Intent intent) {
		// extract message
		try {
			// Opens the same preferences store that ExtraMenuDetailDisplay writes to.
			settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			editor = settings.edit();

			if (settings.contains("notification")) {// notifications enabled only
				if (settings.getString("notification", null).toString()
						.equalsIgnoreCase("true")) {

					// The display message is read here only for logging; the copy that reaches the
					// notification is the one stored in jObjNoti.
					String mess = intent.getExtras().getString("displaymsg");
					Log.w("displaymsg", "" + mess);

					jObjNoti = new JSONObject();
					// Prefixing with "" turns a missing extra into the text "null" rather than a
					// null value, so the string comparisons below cannot meet a null.
					jObjNoti.put("type", "" + intent.getExtras().getString("type"));
					jObjNoti.put("language", "" + intent.getExtras().getString("language"));
					// Each type copies only the keys its notification target needs. Any other type
					// copies none, and generateNotification then builds no intent for it.
					if(jObjNoti.getString("type").equals("platter")) {
						jObjNoti.put("id", "" + intent.getExtras().getString("id"));
						jObjNoti.put("title", "" + intent.getExtras().getString("title"));
						jObjNoti.put("displaymsg", "" + intent.getExtras().getString("displaymsg"));
					}else if(jObjNoti.getString("type").equals("category")) {
						jObjNoti.put("id", "" + intent.getExtras().getString("id"));
						jObjNoti.put("title", "" + intent.getExtras().getString("title"));
						jObjNoti.put("displaymsg", "" + intent.getExtras().getString("displaymsg"));
					}else if(jObjNoti.getString("type").equals("other")) {
						jObjNoti.put("title", "" + intent.getExtras().getString("title"));
						jObjNoti.put("url", "" + intent.getExtras().getString("url"));
						jObjNoti.put("displaymsg", "" + intent.getExtras().getString("displaymsg"));
					}

					// English messages notify only when "isHindi" is not "true", Hindi messages
					// only when it is, and any other language never notifies. If "isHindi" was
					// never stored, toString on null throws and the outer catch drops the message.
					if (jObjNoti.getString("language").equalsIgnoreCase("English")) {

						if (!settings.getString("isHindi", null).toString()
								.equalsIgnoreCase("true")) {
							generateNotification(ctx,"test");
						}
					} else if (jObjNoti.getString("language").equalsIgnoreCase("Hindi")) {
						if (settings.getString("isHindi", null).toString()
								.equalsIgnoreCase("true")) {
							generateNotification(ctx,"test");
						}
					}
				}

			}
		} catch (Exception e) {e.printStackTrace();}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.google.android.gcm.GCMBaseIntentService#onDeletedMessages(android
	 * .content.Context, int)
	 */
	@Override
	protected void onDeletedMessages(Context context, int total) {
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.w("On Error",errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Create a notification to inform the user that server has sent a message.
	 */

	static JSONObject jObjNoti;//for click notification
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	static int NotiCount=1;
	public static final String PREFS_NAME = "EDITPALTTER_ANDROID";
	/**
	 * Builds a notification from the static jObjNoti, which onMessage must have filled. The
	 * message argument is not read, and the body text comes from jObjNoti's "displaymsg".
	 */
	public static void generateNotification(Context context, String message) {
		try{

			Bitmap largeIcon = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.app_ic);

			long when = Calendar.getInstance().getTimeInMillis();
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
					context);

			notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
			Intent notificationIntent = null;

			// A type other than the three handled leaves notificationIntent null; addFlags then
			// throws and the outer catch drops the notification silently.
			if(jObjNoti.getString("type").equals("platter")) {
				notificationIntent = new Intent(context, ViewAllPlatterDetailDisplay.class);
				notificationIntent.putExtra("platter_id", "" + jObjNoti.getString("id"));
				notificationIntent.putExtra("pos_name", "" + jObjNoti.getString("title"));
				notificationIntent.putExtra("type", "category");
			} else if(jObjNoti.getString("type").equals("category")) {
				notificationIntent = new Intent(context, MenuDetailDisplay.class);
				notificationIntent.putExtra("id", "" + jObjNoti.getString("id"));
				notificationIntent.putExtra("pos_name", "" + jObjNoti.getString("title"));
			}else if(jObjNoti.getString("type").equals("other")) {
				notificationIntent = new Intent(context, MyWebViewDisplay.class);
				notificationIntent.putExtra("URL", "" + jObjNoti.getString("url"));
				notificationIntent.putExtra("TITLE", "" + jObjNoti.getString("title"));
			}

			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not
			// an activity.
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The request code is this notification's own ID, so each notification keeps its own
			// PendingIntent and extras. FLAG_ONE_SHOT lets each fire only once.
			PendingIntent intent = PendingIntent.getActivity(context, NotiCount,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_ONE_SHOT);

					notificationBuilder.setWhen(when)
							.setContentTitle(
									context.getResources().getString(R.string.app_name))
							.setContentText(
									jObjNoti.getString("displaymsg"))
							.setTicker(
									context.getResources().getString(
											R.string.app_name)).setOngoing(false)
							.setAutoCancel(true)
							.setLargeIcon(largeIcon)
							.setSmallIcon(R.drawable.n)
							.setContentIntent(intent).setDefaults(36);
					@SuppressWarnings("deprecation")
					Notification noti = notificationBuilder.build();
					noti.flags |= Notification.FLAG_AUTO_CANCEL;
					// The post-increment uses the same value as the request code above, then
					// advances it. The first notification gets ID 1, the next ID 2, and so on.
					// NotiCount is static and starts again at 1 each time the process starts.
					nm.notify(NotiCount++, noti);
		}catch(Exception e){ }
	}

}
