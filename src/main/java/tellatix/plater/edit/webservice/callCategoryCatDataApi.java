/*
 * Posts category id, page and current ConfigMain.user_id to platter/category/; raw reply or null.
 */
package tellatix.plater.edit.webservice;

import tellatix.plater.edit.Utils.ConfigMain;

public class callCategoryCatDataApi {

	public String categoryCategotyData(String id, String page) {
		return FormPost.post(ConfigMain.SERVERIP + "platter/category/", "id", id, "page", page, "user_id", ConfigMain.user_id);
	}
}
