package tellatix.plater.edit.editpaltter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

/**
 * Applies night or day mode to a screen; called before super.onCreate, so the layout is inflated
 * in that mode.
 */
public class MoodSetting {

	public static void setNightMood(AppCompatActivity activity, boolean isNight) {
		activity.getDelegate().setLocalNightMode(isNight ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
	}
}
