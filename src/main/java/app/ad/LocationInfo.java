/*
 * Holds the city and region that Gson fills from the location answer.
 */
package app.ad;

/** The location answer of the config server (queryLocation's data). */
public class LocationInfo {
    private String city;
    private String region;

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }
}
