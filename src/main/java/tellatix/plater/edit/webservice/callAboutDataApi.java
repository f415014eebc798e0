/*
 * Posts a page id to platter/page/; raw reply, or null on failure.
 */
package tellatix.plater.edit.webservice;

import tellatix.plater.edit.Utils.ConfigMain;

public class callAboutDataApi {

	public String viewAboutData(String id) {
		return FormPost.post(ConfigMain.SERVERIP + "platter/page/", "id", id);
	}
}
