// Stand-in for the Umeng push SDK's vendor-channel landing activity: no vendor channel delivers, so onMessage is not called.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

public class UmengNotifyClickActivity extends Activity {
    public void onMessage(Intent intent) {
    }
}
