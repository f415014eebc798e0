package tellatix.plater.edit.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {

	public static boolean isInternetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Shows the text to the user; isLong picks the longer toast.
	 */
	public static void showMessage(Context context, boolean isLong, String message) {
		Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * Whole days from startDate to endDate, both "MM/dd/yyyy", as text: "01/01/2026" to
	 * "01/03/2026" gives "2". A date that does not parse gives "0".
	 */
	public static String printDifference(String startDate, String endDate) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			Date start = sdf.parse(startDate);
			Date end = sdf.parse(endDate);
			long days = Math.round((end.getTime() - start.getTime()) / (24 * 60 * 60 * 1000.0));
			return String.valueOf(days);
		} catch (Exception e) {
			return "0";
		}
	}
}
