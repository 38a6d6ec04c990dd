/*
 * Stand-in for the game center's server, which can't be had: a small HTTP server that serves the
 * files of a folder (games.json, games/<abbreviation>.json, icons, screenshots and APKs), with
 * Range requests for resumed downloads. It listens on 127.0.0.1 at the port of Utils.SERVER_URL.
 */
package com.uc108.mobile.gamecenter.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.uc108.mobile.gamecenter.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URI;

public class StubServer {

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "stubs/server-data");
		start(folder);
		System.out.println("Serving " + folder.getAbsolutePath() + " at " + Utils.SERVER_URL);
	}

	public static HttpServer start(final File folder) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress("127.0.0.1", URI.create(Utils.SERVER_URL).getPort()), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(folder, exchange);
			}
		});
		server.start();
		return server;
	}

	private static void serve(File folder, HttpExchange exchange) throws IOException {
		File file = new File(folder, exchange.getRequestURI().getPath());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		long length = file.length();
		long from = 0;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			// Only the start of the range is read, and the reply always runs on to the end of the
			// file.
			from = Long.parseLong(range.substring(6, range.indexOf('-')));
			if (from >= length) {
				exchange.sendResponseHeaders(416, -1);
				exchange.close();
				return;
			}
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + from + "-" + (length - 1) + "/" + length);
		}
		exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
		exchange.sendResponseHeaders(range != null ? 206 : 200, length - from);
		RandomAccessFile in = new RandomAccessFile(file, "r");
		OutputStream out = exchange.getResponseBody();
		try {
			in.seek(from);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	private static String contentType(String name) {
		if (name.endsWith(".json")) {
			return "application/json; charset=UTF-8";
		} else if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}
}
