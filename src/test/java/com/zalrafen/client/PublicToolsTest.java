/*
 * Checks PublicTools' byte helpers and clock: gzip round trips, bounded reads of a request body,
 * and the 17-digit timestamp.
 */
package com.zalrafen.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class PublicToolsTest {

	@Test
	public void unGZipRoundTripsAndGivesNullForBadInput() throws Exception {
		// Four three-byte UTF-8 characters repeated 500 times give 6000 bytes.
		byte[] plain = ("掌上城市".repeat(500)).getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(plain);
		}
		assertArrayEquals(plain, PublicTools.unGZip(out.toByteArray()));
		assertNull(PublicTools.unGZip("not gzip".getBytes()));
	}

	@Test
	public void getPostStringReadsTheGivenLengthOrWhatIsAvailable() throws Exception {
		byte[] b = "中文abc|rest".getBytes(StandardCharsets.UTF_8);
		// 9 bytes is the two Chinese characters (6 bytes) plus abc (3), so the read stops just
		// before the '|'.
		assertEquals("中文abc", PublicTools.getPostString(new ByteArrayInputStream(b), 9));
		assertEquals("中文abc|rest", PublicTools.getPostString(new ByteArrayInputStream(b), 0));
	}

	/**
	 * The timeout fails the test instead of letting it hang if reading never ends.
	 */
	@Test(timeout = 10000)
	public void getPostStringReadsABodyInChunksAndEndsAtAnEmptyStream() throws Exception {
		byte[] b = "中文abc|rest".getBytes(StandardCharsets.UTF_8);
		// a network stream hands the body over a few bytes at a time
		InputStream chunked = new FilterInputStream(new ByteArrayInputStream(b)) {
			@Override
			public int read(byte[] buf, int off, int len) throws IOException {
				// Capping each read at 4 bytes splits the 14-byte body into reads of 4, 4, 4 and
				// 2, so a single read is not enough.
				return super.read(buf, off, Math.min(len, 4));
			}
		};
		assertEquals("中文abc|rest", PublicTools.getPostString(chunked, b.length));
		assertEquals("", PublicTools.getPostString(new ByteArrayInputStream(new byte[0]), 0));
	}

	@Test
	public void getSystemTimeIsNowIn17Digits() throws Exception {
		String t = PublicTools.getSystemTime();
		assertTrue(t, t.matches("\\d{17}"));
		// Parsing the value back with the same 17-digit pattern must land within a minute of now.
		long at = new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(t).getTime();
		assertTrue(Math.abs(at - System.currentTimeMillis()) < 60000);
	}
}
