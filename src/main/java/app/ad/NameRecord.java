/*
 * A plain mutable holder of an id, a time and a name, with no checks.
 */
package app.ad;

public class NameRecord {
    public long id;
    public long time;
    public String name;
}
