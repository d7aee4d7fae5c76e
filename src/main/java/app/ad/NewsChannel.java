/*
 * Pairs a tab title with a numeric channel id. NewsPagerAdapter compares channels by identity, so
 * a new instance with equal values is not treated as one of the shared constants.
 */
package app.ad;

// A tab of the news feed.
public class NewsChannel {
    public static final NewsChannel CHANNEL_NEWS = new NewsChannel("News", 1);
    public static final NewsChannel CHANNEL_STORY = new NewsChannel("Stories", 2);

    public final String title;
    public final int channelId;

    public NewsChannel(String title, int channelId) {
        this.title = title;
        this.channelId = channelId;
    }
}
