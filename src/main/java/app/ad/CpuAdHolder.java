/*
 * Three public mutable fields with no logic, defaulting to null, 0 and false.
 */
package app.ad;

// Book-keeping for a Baidu content-feed ad item shown in a list.
public class CpuAdHolder {
    public String adType;
    public int position;
    public boolean shown;
}
