// Stand-in for the Tencent GDT ad SDK's activity: a plain activity, shows nothing.
package com.qq.e.ads;

import android.app.Activity;

public class RewardvideoPortraitADActivity extends Activity {
}
