/*
 * Keeps parallel lists of channels and fragments that setChannels fills together, so position i
 * always pairs a title with its page. Pages are created eagerly for every channel when the list is
 * set. getItem returns those stored instances rather than creating new ones. subtitleKey must be
 * set before setChannels for the news pages to receive it.
 */
package app.ad;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.booster.ui.CustomizeStoryFragment;
import com.app.booster.ui.hot.NewsListFragment;

import java.util.ArrayList;
import java.util.List;

// One page per feed tab: the story tab shows the novel content, the others a news list.
public class NewsPagerAdapter extends FragmentPagerAdapter {
    private final List<NewsChannel> channels = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();
    private boolean showClock;
    private boolean showNativeAd;
    private String subtitleKey;
    private Activity activity;

    public NewsPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void setShowClock(boolean showClock) {
        this.showClock = showClock;
    }

    public void setShowNativeAd(boolean showNativeAd) {
        this.showNativeAd = showNativeAd;
    }

    public void setSubtitleKey(String subtitleKey) {
        this.subtitleKey = subtitleKey;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setChannels(List<NewsChannel> list) {
        channels.clear();
        pages.clear();
        channels.addAll(list);
        for (NewsChannel channel : channels) {
            // An identity check: only the shared CHANNEL_STORY constant gets the story page, and
            // every other channel gets a news list built from its id.
            pages.add(channel == NewsChannel.CHANNEL_STORY ? CustomizeStoryFragment.newInstance("")
                    : NewsListFragment.newInstance(channel.channelId, subtitleKey));
        }
        // Both lists are cleared and refilled before notifying, so the count, the titles and the
        // pages always agree.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).title;
    }
}
