/*
 * Checks two rules outside any screen: UtilFunctions.getDuration's label format, and the text
 * webservice returns when nothing listens at the service address.
 */
package com.obnetra.hindisadongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvelia.audioplayer.UtilFunctions;

import java.net.ServerSocket;

import org.junit.Test;

/** Rules the screens rest on: the time labels' format and the web call's error answer. */
public class RulesTest {

	@Test
	public void durationsPadMinutesAndSecondsButNotHours() {
		// 65000 ms is 1 min 5 s, giving 01:05; 3725000 ms is 1 h 2 min 5 s, giving 1:02:05 with
		// the hour unpadded.
		assertEquals("01:05", UtilFunctions.getDuration(65000));
		assertEquals("1:02:05", UtilFunctions.getDuration(3725000));
	}

	@Test
	public void anUnreachableServiceAnswersErrorOccured() throws Exception {
		String url = System.getProperty("musicapp.url");
		int port;
		// Binding port 0 takes a free port, and closing the socket leaves nothing listening on it.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		System.setProperty("musicapp.url", "http://127.0.0.1:" + port + "/MusicAppService.asmx");
		try {
			String answer = webservice.invokeHelloWorldWS("{appDevId:14}", "wsAppGetAbout", "json");
			assertTrue(answer, answer.startsWith("Error occured"));
		} finally {
			// Restores the property as it was, or clears it if it was unset, so later tests reach
			// their own service.
			if (url == null) {
				System.clearProperty("musicapp.url");
			} else {
				System.setProperty("musicapp.url", url);
			}
		}
	}
}
