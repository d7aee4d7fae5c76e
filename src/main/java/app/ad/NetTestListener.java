/*
 * Callbacks for a test's checks, keyed by index; NetTester calls them on its own worker thread,
 * not the main thread.
 */
package app.ad;

public interface NetTestListener {
    void onItemPrepare(int index);

    void onItemStart(int index);

    void onItemProgress(int index, NetResultItem item);

    void onItemResult(int index, NetResultItem item);
}
