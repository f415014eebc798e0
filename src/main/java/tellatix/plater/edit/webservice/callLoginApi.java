/*
 * Posts email and password to platter/login/ under SERVERIP as read at call time.
 */
package tellatix.plater.edit.webservice;

import tellatix.plater.edit.Utils.ConfigMain;

public class callLoginApi {

	public String loginData(String email, String password) {
		return FormPost.post(ConfigMain.SERVERIP + "platter/login/", "email", email, "password", password);
	}
}
