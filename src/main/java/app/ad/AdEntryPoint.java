/*
 * The screens from which an ad flow can be entered.
 */
package app.ad;

public enum AdEntryPoint {
    WIFI_CHECK, WIFI_CENG_NET, PING_TEST
}
