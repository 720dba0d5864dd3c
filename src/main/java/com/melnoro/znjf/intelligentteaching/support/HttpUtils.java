/*
 * Sends a blocking GET with HttpURLConnection and folds every outcome into one string. Callers can
 * tell the outcomes apart only by value: the body, "TimeOut", or an empty string.
 */
package com.melnoro.znjf.intelligentteaching.support;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpUtils {

	/**
	 * GET url (plus query when not empty) and returns the body read in charset, lines joined with
	 * "\n" when keepLineBreaks. Returns "TimeOut" on a timeout and "" on any other failure.
	 */
	public static String httpGet(String url, String query, String charset, boolean keepLineBreaks) {
		try {
			if (query != null && query.length() > 0) {
				// Joins with & when url already has a query and with ? otherwise: "a?x=1" and
				// "y=2" give "a?x=1&y=2".
				url += (url.contains("?") ? "&" : "?") + query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// Any non-200 status, such as 404, returns the same empty string as a failure, without
			// reading the body.
			if (conn.getResponseCode() != 200) {
				return "";
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
				if (keepLineBreaks) {
					// With keepLineBreaks the result also ends with a newline after the last line.
					// Without it the lines run together.
					sb.append("\n");
				}
			}
			br.close();
			return sb.toString();
		} catch (SocketTimeoutException e) {
			return "TimeOut";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
