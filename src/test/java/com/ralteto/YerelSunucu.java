/*
 * The constructor starts an HTTP server on the loopback address and points the JVM's http proxy
 * properties at it. sun registers a byte array for a request path. close clears the proxy
 * properties and stops the server. Use it in try-with-resources so the proxy settings do not
 * outlive the test that made it.
 */
package com.ralteto;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: stands in for the recordings' file server on this machine. The JVM's HTTP proxy
 * points at it, so every http link of the catalogue reaches it; a path it does not hold gets 404.
 */
public class YerelSunucu implements AutoCloseable {

	private final HttpServer server;
	/**
	 * Keyed by the request path only; host and query do not matter, so "/risale/a.mp3" serves that
	 * name from any host.
	 */
	private final Map<String, byte[]> dosyalar = new HashMap<String, byte[]>();

	public YerelSunucu() throws IOException {
		// Port 0 lets the system choose a free port; the port is read back from the server address
		// when the proxy is set.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] veri = dosyalar.get(exchange.getRequestURI().getPath());
				// A length of -1 sends headers with no body for the 404 case; a 200 carries the
				// exact byte count, so a downloaded file must match that length.
				exchange.sendResponseHeaders(veri == null ? 404 : 200, veri == null ? -1 : veri.length);
				try (OutputStream out = exchange.getResponseBody()) {
					if (veri != null) {
						out.write(veri);
					}
				}
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/**
	 * Returns this, so several files can be registered in one chained expression.
	 */
	public YerelSunucu sun(String path, byte[] veri) {
		dosyalar.put(path, veri);
		return this;
	}

	@Override
	public void close() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}
}
