/*
 * A single mutable static debug flag, false unless some code sets it.
 */
package app.ad;

public class Config {
    public static boolean debug = false;
}
