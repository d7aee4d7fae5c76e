/*
 * Base activity that keeps at most one live instance of each concrete class. onCreate finishes any
 * earlier instance recorded under the same class name and puts itself into a static registry of
 * weak references, and onDestroy removes the entry only while it still points to this instance. It
 * also reads a clean-mode flag from the launching intent and offers a launch helper that marks the
 * intent and applies a fade transition.
 */
package com.app.booster.ui.similar_image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.ad.StringDecoder;

/**
 * Keeps only one open instance of each activity class
 */

public abstract class SingleActivity extends BaseActivity {
  public static final String KEY_IS_CLEAN = StringDecoder.decode("");
  public static final String EXTRA_HAS_ANIM = StringDecoder.decode("");

  private final String className = this.getClass().getName();

  /**
   * Keyed by class name; weak references keep the registry from holding destroyed activities in
   * memory.
   */
  private static HashMap<String, WeakReference<SingleActivity>> activityRegistry = new HashMap<>();

  public boolean isCleanMode = false;

  private SingleActivity findActivityByName(String tagName) {
    WeakReference<SingleActivity> ref = activityRegistry.get(tagName);
    if (ref == null) {
      return null;
    }
    return ref.get();
  }

  public final void applyFadeTransition() {
    super.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isCleanMode = getIntent().getBooleanExtra(KEY_IS_CLEAN, false);
    Activity activity = findActivityByName(className);
    if (null != activity) {
      activity.finish();
    }

    activityRegistry.put(className, new WeakReference<>(this));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A newer instance may already have replaced the entry before this older one's onDestroy runs,
    // so the entry is removed only if it is still this instance.
    if (findActivityByName(className) == this) {
      activityRegistry.remove(className);
    }
  }

  /**
   * @param intent      Jump from the activity intent
   * @param requestCode requestcode
   */
  public void startActivityForResultWithAnim(Intent intent, int requestCode) {
    // The extra is set before the launch so that the target activity can read it from its intent.
    intent.putExtra(EXTRA_HAS_ANIM, true);
    startActivityForResult(intent, requestCode);

    applyFadeTransition();
  }
}
