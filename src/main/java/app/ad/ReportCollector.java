/*
 * Only the nested name, value and sub-value holder; the outer class has no members.
 */
package app.ad;

// Holder of the report entries AdJsonHelper turns into a report.
public class ReportCollector {
    public static class ReportEntry {
        public String name;
        public String value;
        public String subValue;
    }
}
