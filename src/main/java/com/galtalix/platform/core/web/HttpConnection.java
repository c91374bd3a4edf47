/*
 * Sends one blocking form POST and reads the whole reply as UTF-8 text. The pairs are encoded into
 * a body first; the connection is then opened, configured, written, checked for status 200 and
 * read. The finally block disconnects it in every case, including when an exception is thrown.
 */
package com.galtalix.platform.core.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpConnection {

	/**
	 * Milliseconds, used both for connecting and for each read.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * POSTs the pairs as a UTF-8 form and returns the response body. IOException when the host
	 * can't be reached or answers with an HTTP error.
	 */
	public static String syncConnect(String url, List<NameValuePair> params) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Each name and value is URL-encoded, and a null value still sends its name, so
				// the pairs (a, "x y") and (b, null) give a=x+y&b=.
				form.append(URLEncoder.encode(pair.getName(), "utf-8")).append('=');
				if (pair.getValue() != null) {
					form.append(URLEncoder.encode(pair.getValue(), "utf-8"));
				}
			}
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("utf-8"));
			out.close();
			// Any status other than 200, even another 2xx, becomes an IOException before the body
			// is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("utf-8");
		} finally {
			connection.disconnect();
		}
	}
}
