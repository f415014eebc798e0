/*
 * Posts only the current ConfigMain.user_id to platter/main/; raw reply or null.
 */
package tellatix.plater.edit.webservice;

import tellatix.plater.edit.Utils.ConfigMain;

public class callMainDataApi {

	public String getData() {
		return FormPost.post(ConfigMain.SERVERIP + "platter/main/", "user_id", ConfigMain.user_id);
	}
}
