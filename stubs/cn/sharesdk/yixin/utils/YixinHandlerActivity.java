// Stand-in for ShareSDK's YixinHandlerActivity, which no registry serves: an Activity that hands
// the incoming intent to onReceiveMessageFromYX as a YXMessage and closes.
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

public abstract class YixinHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onReceiveMessageFromYX(new YXMessage(getIntent().getExtras()));
		finish();
	}

	public abstract void onReceiveMessageFromYX(YXMessage message);
}
