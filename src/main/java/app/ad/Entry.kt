/*
 * An immutable pair of sort info and a value; the Info key may be null.
 */
package app.ad

/** A queued entry; [info] carries the key its comparators sort by. */
class Entry<T>(val info: Info, val value: T) {
    class Info(val key: Comparable<*>?)
}
