// Stand-in for the online quote service that DbAdapter.update asks, which can't be reached here:
// `java stubs/QuoteService.java PORT`, then run the app with -Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=PORT. It answers each quoted pair of the query; a pair that is not two codes
// of the table below gets "N/A".
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuoteService {

	/** What one euro buys of each currency. */
	private static final Map<String, Double> VALUES = Map.of("EUR", 1.0, "USD", 1.25, "GBP", 0.8,
			"JPY", 160.0, "CHF", 0.95);

	private static final Pattern PAIR = Pattern.compile("\"([^\"]*)\"");

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	/** Serves on 127.0.0.1 at the port given, or at a free one for 0. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/v1/public/yql", exchange -> {
			String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
			StringJoiner rates = new StringJoiner(",");
			Matcher pair = PAIR.matcher(query);
			while (pair.find()) {
				String id = pair.group(1);
				Double from = id.length() == 6 ? VALUES.get(id.substring(0, 3)) : null;
				Double to = id.length() == 6 ? VALUES.get(id.substring(3)) : null;
				String rate = from == null || to == null ? "N/A" : String.valueOf(to / from);
				rates.add("{\"id\":\"" + id + "\",\"Rate\":\"" + rate + "\"}");
			}
			byte[] body = ("{\"query\":{\"results\":{\"rate\":[" + rates + "]}}}").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
