/*
 * Minimal HTTP server on a free loopback port for download tests. Every path serves the same
 * seeded random body, and HEAD reports the remaining length. A Range header moves the start, so a
 * resumed GET gets a 206 with the tail. The gate lets a test hold a GET after the first half and
 * cancel mid-transfer.
 */
package com.callenia.yjb.move.app;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * Serves random bytes at any path on 127.0.0.1, with HEAD and Range (unless ignoreRange is set).
 * While gate is set, a GET sends the first half, then waits for the gate before the rest.
 */
public class FileServer implements AutoCloseable {

	/**
	 * 300 KiB, 307200 bytes, filled from a Random seeded with 7, so the content is the same on
	 * every run.
	 */
	public final byte[] body = new byte[300 * 1024];
	/**
	 * Volatile because tests set and clear these fields while handler threads read them.
	 */
	public volatile CountDownLatch gate;
	public volatile String lastRange;
	public volatile boolean ignoreRange;
	private final HttpServer server;

	public FileServer() throws IOException {
		new Random(7).nextBytes(body);
		// Port 0 lets the system pick a free port; url reads the chosen port back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			int from = 0;
			if (null != range && !ignoreRange) {
				lastRange = range;
				// Parses the start of an open-ended range; for example, "bytes=153600-" becomes
				// 153600. The full header is kept in lastRange for assertions.
				from = Integer.parseInt(range.replaceAll("\\D", ""));
			}
			int length = body.length - from;
			if ("HEAD".equals(exchange.getRequestMethod())) {
				exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
				// The length -1 means no body is sent, so Content-Length is set by hand to report
				// the size.
				exchange.sendResponseHeaders(200, -1);
			} else {
				// 206 marks a response that starts past zero, and the length sent is only the
				// remaining tail.
				exchange.sendResponseHeaders(0 == from ? 200 : 206, length);
				try (OutputStream out = exchange.getResponseBody()) {
					// Read once, so clearing gate during a request does not change how that
					// request ends.
					CountDownLatch wait = gate;
					// With a gate, a whole file sends 153600 bytes, then waits, then sends the
					// other 153600.
					int half = null == wait ? length : length / 2;
					out.write(body, from, half);
					out.flush();
					if (null != wait) {
						wait.await();
					}
					out.write(body, from + half, length - half);
				} catch (InterruptedException | IOException e) {
					// the client went away
				}
			}
			exchange.close();
		});
		// A cached pool keeps a GET blocked on the gate from stalling the HEAD and GET requests of
		// other downloads.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public String url(String name) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	@Override
	public void close() {
		// Stops at once, without waiting for open exchanges.
		server.stop(0);
	}
}
