package app.ad;

/**
 * Quality levels AppPrefs counts; no level is named by the code yet.
 */
public enum QualityLevel {
    ;

    public final String key;

    QualityLevel(String key) {
        this.key = key;
    }
}
