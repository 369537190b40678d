// Stand-in for ShareSDK's YXMessage, which no registry serves: the message a Yixin callback
// carries, here the extras of the intent that started the callback activity.
package cn.sharesdk.yixin.utils;

import android.os.Bundle;

public class YXMessage {
	public final Bundle extras;

	public YXMessage(Bundle extras) {
		this.extras = extras;
	}
}
