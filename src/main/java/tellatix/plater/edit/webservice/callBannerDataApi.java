package tellatix.plater.edit.webservice;

import tellatix.plater.edit.Utils.ConfigMain;

public class callBannerDataApi {

	/** Posts to the end point that the main data named for the editors-take banner. */
	public String viewBannerData(String id, String page) {
		return FormPost.post(ConfigMain.SERVERIP + ConfigMain.bannerAPI, "id", id, "page", page, "user_id", ConfigMain.user_id);
	}
}
