/*
 * Each constant carries a string key, fixed by its constructor.
 */
package app.ad;

/**
 * Quality levels AppPrefs counts; the code names none.
 */
public enum QualityLevel {
    ;

    public final String key;

    QualityLevel(String key) {
        this.key = key;
    }
}
