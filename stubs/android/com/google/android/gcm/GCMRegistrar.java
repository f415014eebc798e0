/*
 * Stand-in for the GCM client library's GCMRegistrar, which no package registry serves. It keeps
 * the registration id and the registered-on-server flag in its own preferences; register() asks
 * the push service, and the id arrives later through GCMBaseIntentService. Only the members the
 * app calls are here.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class GCMRegistrar {
	static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** The stand-in treats every device as able to receive pushes. */
	public static void checkDevice(Context context) {
	}

	/** The stand-in trusts the manifest. */
	public static void checkManifest(Context context) {
	}

	/** The stored registration id, or "" before a registration has arrived. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	/** Asks the push service for a registration id for these senders. */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", context.getPackageName());
		intent.putExtra("sender", android.text.TextUtils.join(",", senderIds));
		try {
			context.startService(intent);
		} catch (Exception e) {
			// no push service on this device
		}
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
