/*
 * Activity that the Yixin share SDK calls back into; it ignores incoming messages.
 */
package com.qf365.palmcity00086.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

/**易信回调Activity
 */
public class YXEntryActivity extends YixinHandlerActivity {

	@Override
	public void onReceiveMessageFromYX(YXMessage message) {
		// do nothing
	}

}
