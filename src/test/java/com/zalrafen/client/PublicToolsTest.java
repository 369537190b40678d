package com.zalrafen.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class PublicToolsTest {

	@Test
	public void unGZipRoundTripsAndGivesNullForBadInput() throws Exception {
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
		assertEquals("中文abc", PublicTools.getPostString(new ByteArrayInputStream(b), 9));
		assertEquals("中文abc|rest", PublicTools.getPostString(new ByteArrayInputStream(b), 0));
	}

	@Test
	public void getSystemTimeIsNowIn17Digits() throws Exception {
		String t = PublicTools.getSystemTime();
		assertTrue(t, t.matches("\\d{17}"));
		long at = new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(t).getTime();
		assertTrue(Math.abs(at - System.currentTimeMillis()) < 60000);
	}
}
