/*
 * Our stand-in replacement of afinal's net.tsz.afinal.http.AjaxParams, written from the app's
 * callers: string parameters that FinalHttp sends form-urlencoded in UTF-8.
 */
package net.tsz.afinal.http;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class AjaxParams {
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	public AjaxParams() {
	}

	public void put(String key, String value) {
		params.add(new BasicNameValuePair(key, value));
	}

	/** The parameters as a query string, e.g. a=1&b=%E4%B8%AD. */
	public String getParamString() {
		return URLEncodedUtils.format(params, StandardCharsets.UTF_8);
	}

	/** The parameters as a form-urlencoded UTF-8 request body. */
	public HttpEntity getEntity() {
		return new UrlEncodedFormEntity(params, StandardCharsets.UTF_8);
	}
}
