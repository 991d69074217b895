// Stand-in for the app's registration server behind CommonUtilities.SERVER_URL, which can't be
// had here: it takes the POST to /gcm_server_php/register.php, keeps each registration and
// answers success; other paths answer not found. Reach it through the JVM's http.proxyHost and
// http.proxyPort. Run: java -cp target/classes server.RegistrationServer [port]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegistrationServer {

	/** Each registration by regId: its name and email. */
	public final Map<String, String[]> registrations = new ConcurrentHashMap<>();
	private final HttpServer server;

	public RegistrationServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 404;
		String answer = "not found";
		if ("POST".equals(exchange.getRequestMethod())
				&& "/gcm_server_php/register.php".equals(exchange.getRequestURI().getPath())) {
			Map<String, String> form = new HashMap<>();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
				}
			}
			String regId = form.get("regId");
			if (regId != null && !regId.isEmpty()) {
				registrations.put(regId, new String[] { form.get("name"), form.get("email") });
				System.out.println("registered " + regId + " name=" + form.get("name") + " email=" + form.get("email"));
				status = 200;
				answer = "success";
			} else {
				status = 400;
				answer = "regId missing";
			}
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		RegistrationServer server = new RegistrationServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("registration server on 127.0.0.1:" + server.port());
	}
}
