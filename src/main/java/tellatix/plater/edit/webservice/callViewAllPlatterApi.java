/*
 * Posts id, page and current ConfigMain.user_id to platter/viewall/; raw reply or null.
 */
package tellatix.plater.edit.webservice;

import tellatix.plater.edit.Utils.ConfigMain;

public class callViewAllPlatterApi {

	public String viewAllPlatter(String id, String page) {
		return FormPost.post(ConfigMain.SERVERIP + "platter/viewall/", "id", id, "page", page, "user_id", ConfigMain.user_id);
	}
}
