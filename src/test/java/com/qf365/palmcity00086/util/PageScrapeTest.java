/*
 * Runs the main method of the util class Test with System.out redirected into a UTF-8 buffer, then
 * checks the printed page. The expected story must be present, the absolute apk link kept, and the
 * header, related-search block and footer gone.
 */
package com.qf365.palmcity00086.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import standin.StandInServer;

public class PageScrapeTest {

	@Test
	public void mainPrintsTheCleanedPage() throws Exception {
		StandInServer.start(0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			com.qf365.palmcity00086.util.Test.main(new String[0]);
		} finally {
			// The finally block puts System.out back even if main throws, so later tests print
			// normally.
			System.setOut(old);
		}
		String page = out.toString("UTF-8");
		assertTrue(page.contains("天津地铁新线开始试运行"));
		assertTrue(page.contains("href=\"http://m.news.so.com/app/news.apk\""));
		assertFalse(page.contains("<header") || page.contains("related-search") || page.contains("<footer"));
	}
}
