package tellatix.plater.edit.Utils;

import tellatix.plater.edit.editpaltter.EditPaltterDB;

/**
 * State shared by every screen. The base URLs end in "/" and point at this machine's server;
 * SERVERIP is switched between the English and the Hindi one by the language choice.
 */
public class ConfigMain {
	public static String SERVERIP_ENGLISH = "http://127.0.0.1:8080/english/";
	public static String SERVERIP_HINDI = "http://127.0.0.1:8080/hindi/";
	public static String SERVERIP = SERVERIP_ENGLISH;

	public static String GCM_REG_ID = "";
	public static String mac_addr = "";
	/** "0" while logged out. */
	public static String user_id = "0";

	public static String bannerId = "";
	public static String bannerTitle = "";
	public static String bannerURL = "";
	public static String bannerAPI = "";

	/** Seconds between automatic refreshes; 0 turns them off. */
	public static int refreshTime = 0;

	public static EditPaltterDB dbController;
}
