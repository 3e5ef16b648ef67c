// Stand-in for afinal's AjaxParams, replacing the outside SDK: the form fields and streams of one
// request and the body built from them. Written from the app's callers.
package net.tsz.afinal.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

public class AjaxParams {
	private final List<NameValuePair> fields = new ArrayList<NameValuePair>();
	private final Map<String, InputStream> streams = new LinkedHashMap<String, InputStream>();

	/** Sets key to value, replacing earlier values of key; a null key or value sets nothing. */
	public void put(String key, String value) {
		for (Iterator<NameValuePair> it = fields.iterator(); it.hasNext();) {
			if (it.next().getName().equals(key)) {
				it.remove();
			}
		}
		add(key, value);
	}

	/** Adds one more value under key, so the key is sent once per value. */
	public void add(String key, String value) {
		if (key != null && value != null) {
			fields.add(new BasicNameValuePair(key, value));
		}
	}

	/** A stream makes the request a multipart upload, the stream being sent as a file part named key. */
	public void put(String key, InputStream stream) {
		if (key != null && stream != null) {
			streams.put(key, stream);
		}
	}

	/** The text fields, URL-encoded in UTF-8 ("a=1&b=x+y"). */
	public String getParamString() {
		return URLEncodedUtils.format(fields, "UTF-8");
	}

	/** The request body: multipart/form-data when a stream was put, else a UTF-8 form. */
	public HttpEntity getEntity() throws IOException {
		if (streams.isEmpty()) {
			return new UrlEncodedFormEntity(fields, "UTF-8");
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		for (NameValuePair p : fields) {
			builder.addTextBody(p.getName(), p.getValue(), ContentType.create("text/plain", "UTF-8"));
		}
		for (Map.Entry<String, InputStream> e : streams.entrySet()) {
			builder.addBinaryBody(e.getKey(), e.getValue(), ContentType.APPLICATION_OCTET_STREAM, e.getKey());
		}
		return builder.build();
	}

	@Override
	public String toString() {
		return getParamString();
	}
}
