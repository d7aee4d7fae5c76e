/*
 * Builds a NetTester bound to the application instance, whatever string is passed in.
 */
package app.ad;

import com.app.booster.app.BoostApplication;

public class NetTesterFactory {
    /** The callers describe the connection (type, gateway...); the tester reads the connection itself. */
    public static NetTester create(String connection) {
        return new NetTester(BoostApplication.getInstance());
    }
}
