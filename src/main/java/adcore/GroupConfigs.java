/*
 * Shared mutable map from group key to scene kind; a missing key reads as null.
 */
package adcore;

import java.util.HashMap;
import java.util.Map;

import app.ad.AdScenes;

// Which scene governs each ad group key.
public class GroupConfigs {
    public static final Map<String, AdScenes.ScenarioKind> configs = new HashMap<>();
}
