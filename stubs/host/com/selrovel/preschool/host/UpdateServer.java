/*
 * Stand-in for the app's update server, which can't be had here: it serves the files of one
 * folder over HTTP on this machine. Runs and tests reach it as the JVM's HTTP proxy
 * (http.proxyHost/http.proxyPort), so the addresses that the app names stay as they are.
 */
package com.selrovel.preschool.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer {

	/**
	 * Serves folder at port on 127.0.0.1: a GET of any address answers the file at its path, or
	 * 404.
	 */
	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, exchange.getRequestURI().getPath());
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					exchange.getResponseBody().write(body);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	/**
	 * The port that the JVM's proxy setting names.
	 */
	public static int proxyPort() {
		return Integer.parseInt(System.getProperty("http.proxyPort"));
	}
}
