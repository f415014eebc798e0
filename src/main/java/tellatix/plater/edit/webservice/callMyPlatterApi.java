/*
 * Posts the given user_id, not ConfigMain's, with page to platter/myplatter/.
 */
package tellatix.plater.edit.webservice;

import tellatix.plater.edit.Utils.ConfigMain;

public class callMyPlatterApi {

	public String viewMyPlatter(String user_id, String page) {
		return FormPost.post(ConfigMain.SERVERIP + "platter/myplatter/", "user_id", user_id, "page", page);
	}
}
