/*
 * All three callbacks do nothing; the two without @Override still implement the interface methods,
 * so subclasses override whichever they need.
 */
package app.ad;

import androidx.viewpager.widget.ViewPager;

/**
 * A no-op implementation of {@link ViewPager.OnPageChangeListener} that subclasses can extend when
 * they want to listen for page changes and intend to override only a few of the callback methods.
 */
public abstract class SimpleOnPageChangeListener implements ViewPager.OnPageChangeListener {

  public void onPageScrolled(int pos, float offset, int offsetPixels) {}

  public void onPageSelected(int pos) {}

  @Override public void onPageScrollStateChanged(int state) {}
}
