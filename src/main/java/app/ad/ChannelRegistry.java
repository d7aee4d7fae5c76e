/*
 * Arrays.asList gives a fixed-size list: add or remove throws UnsupportedOperationException, while
 * set still replaces an entry.
 */
package app.ad;

import java.util.Arrays;
import java.util.List;

// The tabs of the news feed, in order; the story tab is second.
public class ChannelRegistry {
    public static final List<NewsChannel> channels = Arrays.asList(NewsChannel.CHANNEL_NEWS, NewsChannel.CHANNEL_STORY);
}
