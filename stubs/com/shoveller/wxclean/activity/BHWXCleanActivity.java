// Stand-in for the WeChat cleaning screen of the wxclean library (no registry serves it): a plain empty screen.
package com.shoveller.wxclean.activity;

import android.app.Activity;

public class BHWXCleanActivity extends Activity {
}
