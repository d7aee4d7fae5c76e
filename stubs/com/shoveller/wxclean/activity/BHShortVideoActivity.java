// Stand-in for the short-video cleaning screen of the wxclean library (no registry serves it): a plain empty screen.
package com.shoveller.wxclean.activity;

import android.app.Activity;

public class BHShortVideoActivity extends Activity {
}
