/*
 * Fetches a named file from the station server's json folder over HTTP and returns its body
 * decoded as UTF-8. Any status other than 200 becomes an IOException that carries the status line.
 */
package com.jallerex.radio.sql;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class Connection {

	/** The station server's json folder, the folder of SplashActivity's address. */
	public static final String SERVER = "http://www.radio-server.example/json/";

	/** GETs the file of that name in the server's json folder; any failure throws. */
	public static String basic_get(String name) throws IOException {
		// A new client is made for every call, so no connection or cookie state carries over
		// between calls.
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(SERVER + name));
		if (response.getStatusLine().getStatusCode() != 200) {
			throw new IOException(response.getStatusLine().toString());
		}
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
