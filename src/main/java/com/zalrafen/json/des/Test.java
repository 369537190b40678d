/*
 * Manual run that passes a fixed string to DesTool.EncryptString and ignores the returned value.
 */
package com.zalrafen.json.des;

public class Test {
	public static void main(String[] args) throws Exception {
		DesTool.EncryptString("行阿防守对方");
	}
}
