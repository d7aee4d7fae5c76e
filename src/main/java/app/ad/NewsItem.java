package app.ad;

// An entry of the news feed.
public interface NewsItem {
}
