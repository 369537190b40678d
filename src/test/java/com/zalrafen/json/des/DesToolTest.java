/*
 * Runs DesTool's sample main and checks that EncryptString is deterministic and gives upper-case
 * hex of whole 8-byte blocks: 16 digits for empty input, 32 for eight bytes.
 */
package com.zalrafen.json.des;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class DesToolTest {

	@org.junit.Test
	public void mainRuns() throws Exception {
		Test.main(new String[0]);
	}

	@org.junit.Test
	public void encryptsToDesBlocks() throws Exception {
		String a = DesTool.EncryptString("行阿防守对方");
		assertEquals(a, DesTool.EncryptString("行阿防守对方"));
		assertNotEquals(a, DesTool.EncryptString("行阿防守对方!"));
		assertTrue(a.matches("[0-9A-F]{48}"));
		assertEquals(16, DesTool.EncryptString("").length());
		assertEquals(32, DesTool.EncryptString("12345678").length());
	}
}
