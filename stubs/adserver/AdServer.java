/*
 * Stand-in for the house-ad server that AdStage talks to (adserver.example): a small HTTP server
 * that answers the config request from the ad inventory in ads.json, serves the ad images from
 * images/, and logs every request, tracking and click calls included.
 *
 *     java stubs/adserver/AdServer.java [port]      (port 80 by default, on 127.0.0.1)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class AdServer {
	static final Path HOME = Path.of(System.getProperty("adserver.home", "stubs/adserver"));

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", AdServer::handle);
		server.start();
		System.out.println("ad server on 127.0.0.1:" + port);
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
		byte[] answer;
		String type = "application/json";
		if (path.equals("/Ads2/index.php")) {
			// the inventory names its images and tracking paths under {base}, this server's address
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
			answer = Files.readString(HOME.resolve("ads.json")).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/images/") && Files.isRegularFile(HOME.resolve(path.substring(1)))) {
			answer = Files.readAllBytes(HOME.resolve(path.substring(1)));
			type = "image/png";
		} else {
			// /Ads2/update.php, /User/update.php and the impression and click calls
			answer = "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}
}
