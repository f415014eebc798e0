/*
 * Posts current ConfigMain.user_id and pid to platter/like/; raw reply or null.
 */
package tellatix.plater.edit.webservice;

import tellatix.plater.edit.Utils.ConfigMain;

public class callLikeApi {

	public String likeData(String pid) {
		return FormPost.post(ConfigMain.SERVERIP + "platter/like/", "user_id", ConfigMain.user_id, "pid", pid);
	}
}
