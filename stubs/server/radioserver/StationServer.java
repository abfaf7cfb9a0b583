/*
 * Stand-in for the radio station server, which can't be had here (JDK only). It serves the station
 * file at /json/get_all_radio.php, the logos in the img folder beside that file under /img/, and
 * under /stream/ an endless MP3 stream of silence at its bit rate.
 * Run: java stubs/server/radioserver/StationServer.java stubs/server/stations.json [port, 80]
 */
package radioserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class StationServer {

	/** One silent MPEG-1 Layer III frame, 128 kbit/s at 44.1 kHz: its header, then zeros. */
	public static final byte[] FRAME = new byte[417];

	static {
		FRAME[0] = (byte) 0xFF;
		FRAME[1] = (byte) 0xFB;
		FRAME[2] = (byte) 0x90;
		FRAME[3] = (byte) 0x64;
	}

	public static HttpServer start(final File stations, int port) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/json/get_all_radio.php", exchange ->
				send(exchange, "application/json", Files.readAllBytes(stations.toPath())));
		server.createContext("/img/", exchange -> {
			String name = new File(exchange.getRequestURI().getPath()).getName();
			File image = new File(new File(stations.getAbsoluteFile().getParentFile(), "img"), name);
			if (image.isFile()) {
				send(exchange, "image/png", Files.readAllBytes(image.toPath()));
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		});
		server.createContext("/stream/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				while (true) {
					out.write(FRAME);
					out.flush();
					Thread.sleep(26); // 417 bytes a frame at 16000 bytes a second
				}
			} catch (IOException | InterruptedException listenerGone) {
				exchange.close();
			}
		});
		server.setExecutor(Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task);
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		start(new File(args[0]), port);
		System.out.println("Station server on port " + port + ", serving " + args[0]);
	}
}
