// Stand-in for the picture search service that the app asks and this machine can't reach: a small
// working search server on 127.0.0.1. GET /search?word=WORDS answers with the pictures of its folder
// whose file names contain every word, as {"data":[{"objURL":...,"width":...,"height":...}]};
// GET /files/NAME serves those pictures.
package searchserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class SearchServer {
	private final HttpServer server;
	private final File folder;

	/** Serves folder on the given port of 127.0.0.1; 0 takes a free one. */
	public SearchServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/search", this::search);
		server.createContext("/files/", this::file);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void search(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String words = "";
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("word=")) {
				words = URLDecoder.decode(pair.substring(5), "UTF-8").toLowerCase();
			}
		}
		StringBuilder json = new StringBuilder("{\"data\":[");
		File[] files = folder.listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (!file.isFile() || !matches(file.getName().toLowerCase(), words.trim())) {
				continue;
			}
			BufferedImage image = ImageIO.read(file);
			String url = "http://127.0.0.1:" + getPort() + "/files/" + URLEncoder.encode(file.getName(), "UTF-8").replace("+", "%20");
			json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"objURL\":\"").append(url)
					.append("\",\"width\":").append(image == null ? 0 : image.getWidth())
					.append(",\"height\":").append(image == null ? 0 : image.getHeight()).append('}');
		}
		send(exchange, 200, json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static boolean matches(String name, String words) {
		for (String word : words.split("\\s+")) {
			if (!name.contains(word)) {
				return false;
			}
		}
		return true;
	}

	private void file(HttpExchange exchange) throws IOException {
		String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/files/".length()), "UTF-8");
		File file = new File(folder, name);
		if (name.contains("/") || !file.isFile()) {
			send(exchange, 404, new byte[0]);
		} else {
			send(exchange, 200, Files.readAllBytes(file.toPath()));
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** java -cp target/classes searchserver.SearchServer FOLDER [PORT], PORT 8080 by default. */
	public static void main(String[] args) throws IOException {
		SearchServer server = new SearchServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("search: http://127.0.0.1:" + server.getPort() + "/search?word=");
	}
}
