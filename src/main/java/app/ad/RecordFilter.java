/*
 * A single-method predicate that decides whether a record is kept.
 */
package app.ad;

public interface RecordFilter<T> {
    boolean accept(T record);
}
