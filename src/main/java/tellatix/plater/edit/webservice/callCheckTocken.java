/*
 * Sends this device's registration to the server's savetoken endpoint as one form-encoded POST and
 * returns the raw response body. The form carries ConfigMain.GCM_REG_ID, the fixed type "Android"
 * and the caller's MAC address.
 */
package tellatix.plater.edit.webservice;

import tellatix.plater.edit.Utils.ConfigMain;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class callCheckTocken {
	
public String checkTocken(String mac_addr) {

		// Stays null and is returned as null when any step throws, because the catch block leaves
		// it untouched.
		String result = null;
		HttpClient httpclient = new DefaultHttpClient();
		try {

			HttpPost httppost = new HttpPost(ConfigMain.SERVERIP_ENGLISH + "platter/savetoken/");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("device_token",
					ConfigMain.GCM_REG_ID));
			nameValuePairs.add(new BasicNameValuePair("device_type", "Android"));
			nameValuePairs.add(new BasicNameValuePair("mac_addr", mac_addr));
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			result = EntityUtils.toString(response.getEntity());
		} catch (Exception e) { 
		} finally {
			// Each call builds its own client, so shutting it down here frees its connections
			// whether or not the request succeeded.
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
}
