/*
 * Posts current ConfigMain.user_id and pid to platter/dislike/; raw reply or null.
 */
package tellatix.plater.edit.webservice;

import tellatix.plater.edit.Utils.ConfigMain;

public class callDisLikeApi {

	public String disLikeData(String pid) {
		return FormPost.post(ConfigMain.SERVERIP + "platter/dislike/", "user_id", ConfigMain.user_id, "pid", pid);
	}
}
