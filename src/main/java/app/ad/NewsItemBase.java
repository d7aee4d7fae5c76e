/*
 * Abstract base that implements NewsItem and adds no members of its own.
 */
package app.ad;

public abstract class NewsItemBase implements NewsItem {
}
