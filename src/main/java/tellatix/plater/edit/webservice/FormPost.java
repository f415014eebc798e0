package tellatix.plater.edit.webservice;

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

/**
 * The POST every web service call makes, in the form of callCheckTocken: form fields to a URL,
 * the raw body back, or null when any step throws.
 */
class FormPost {

	/** fields holds names and values in turn: "id", "12", "page", "1". */
	static String post(String url, String... fields) {
		String result = null;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(url);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(fields.length / 2);
			for (int i = 0; i + 1 < fields.length; i += 2) {
				nameValuePairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
			}
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			result = EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
}
