package com.mivorio.dev92909.app101875;

import java.io.File;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;

import standin.StandInServer;

/**
 * Plays the host's network for the tests: starts the stand-in server and points the JVM's HTTP
 * proxy at it, so the app's real http:// addresses reach it.
 */
final class StandIn {
	private StandIn() {
	}

	static StandInServer start(int budget) throws IOException {
		StandInServer server = new StandInServer(0, new File("stubs/data"), budget, 3600);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", Integer.toString(server.getPort()));
		try {
			// As on Android, URLConnection.getContent() gives the body's stream whatever its type;
			// the JVM would turn images into AWT image producers.
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection connection) throws IOException {
					return connection.getInputStream();
				}
			});
		} catch (Error alreadySet) {
			// Set by an earlier test in this JVM.
		}
		return server;
	}
}
