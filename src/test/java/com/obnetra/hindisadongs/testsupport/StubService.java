package com.obnetra.hindisadongs.testsupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

/**
 * Starts the stand-in web service (stubs/service/StubMusicService.java) once per JVM on a free
 * loopback port and points the app at it through the system property musicapp.url. No Android
 * classes, so it loads in Robolectric's sandbox and outside it alike.
 */
public final class StubService {

	/** Holds the running service's URL JVM-wide (the sandbox may load this class more than once). */
	private static final String STARTED = "musicapp.stub.url";

	private StubService() {
	}

	/** Returns the service's SOAP URL, starting the service on the first call. */
	public static synchronized String start() {
		String url = System.getProperty(STARTED);
		if (url == null) {
			try {
				File root = new File(System.getProperty("user.dir")).getAbsoluteFile();
				while (!new File(root, "stubs/service/StubMusicService.java").isFile()) {
					root = root.getParentFile();
					if (root == null) {
						throw new IllegalStateException("stubs/service/StubMusicService.java not found above " + System.getProperty("user.dir"));
					}
				}
				String java = ProcessHandle.current().info().command()
						.orElse(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
				final Process p = new ProcessBuilder(java, "stubs/service/StubMusicService.java", "0")
						.directory(root).redirectError(ProcessBuilder.Redirect.INHERIT).start();
				Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
				String line = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8)).readLine();
				if (line == null || !line.startsWith("READY ")) {
					throw new IllegalStateException("stand-in web service did not start: " + line);
				}
				url = line.substring(6).trim();
				System.setProperty(STARTED, url);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty("musicapp.url", url);
		return url;
	}
}
