/*
 * Shared mutable maps from unit, slot, placement and scenario keys to scene kinds, plus each
 * unit's ad source name. Extending AdScenes lets ScenarioKind be named unqualified. A missing key
 * reads as null.
 */
package app.ad;

import java.util.HashMap;
import java.util.Map;

/** Which ad scene governs each ad unit, slot and placement, and each unit's ad source; the scenes are AdScenes'. */
public class AdConfig2 extends AdScenes {
    public static final Map<String, ScenarioKind> strategyConfigs = new HashMap<>();
    public static final Map<String, ScenarioKind> configs = new HashMap<>();
    public static final Map<String, ScenarioKind> placements = new HashMap<>();
    public static final Map<String, ScenarioKind> scenarios = new HashMap<>();
    public static final Map<String, String> adSources = new HashMap<>();
}
