// Stand-in for the Baidu ad SDK's reward video activity: a plain activity, shows nothing.
package com.baidu.mobads.sdk.api;

import android.app.Activity;

public class MobRewardVideoActivity extends Activity {
}
