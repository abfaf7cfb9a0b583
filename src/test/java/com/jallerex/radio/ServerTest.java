/*
 * Before each test, writes a two-station JSON file into a fresh temporary folder and copies logo 1
 * into an img folder beside it. It then starts StationServer on that file, and stops the server
 * after the test. The server reads the file again on every request, so subclasses can change the
 * reply mid-test with writeStations. await lets them wait for results from background threads.
 */
package com.jallerex.radio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import radioserver.StationServer;

/** Runs the station server's stand-in on port 80 with the test's own station file. */
public abstract class ServerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	File stations;
	HttpServer server;

	@Before
	public void startServer() throws IOException {
		stations = folder.newFile("stations.json");
		writeStations("[" + station("1", "Radio Satu") + "," + station("2", "Radio Dua") + "]");
		// Only logo 1 is copied, so a request for img/2.png is answered with 404.
		Files.copy(Paths.get("stubs/server/img/1.png"), folder.newFolder("img").toPath().resolve("1.png"));
		server = StationServer.start(stations, 80);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	void writeStations(String json) throws IOException {
		Files.write(stations.toPath(), json.getBytes("UTF-8"));
	}

	static String station(String id, String name) {
		String address = "http://www.radio-server.example/";
		// For id "1" this gives url ".../stream/1" and path_image ".../img/1.png", which are the
		// addresses the server answers.
		return "{\"id_radio\":\"" + id + "\",\"nama_radio\":\"" + name + "\",\"url\":\"" + address
				+ "stream/" + id + "\",\"path_image\":\"" + address + "img/" + id
				+ ".png\",\"deskripsi\":\"Kajian\",\"category\":\"dakwah\"}";
	}

	/** Runs the main looper until the background work has given its result. */
	static void await(Callable<Boolean> done) throws Exception {
		// The loop runs at most 200 rounds of 50 ms, about ten seconds in all. Each round idles
		// the main looper so that results posted from background threads get delivered.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more, so a timeout fails the test here.
		assertTrue(done.call());
	}
}
