package com.zalrafen.json.des;

public class Test {
	public static void main(String[] args) throws Exception {
		// The instance is discarded; EncryptString is called statically.
		new DesTool();
		DesTool.EncryptString("行阿防守对方");
	}
}
