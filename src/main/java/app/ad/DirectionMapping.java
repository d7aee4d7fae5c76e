/*
 * Maps each Direction constant's ordinal to a switch case number: TOP_DOWN to 1, BOTTOM_UP to 2,
 * any other constant to 0.
 */
package app.ad;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 4, 1})
public final class DirectionMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[Direction.values().length];

    static {
        $EnumSwitchMapping$0[Direction.TOP_DOWN.ordinal()] = 1;
        $EnumSwitchMapping$0[Direction.BOTTOM_UP.ordinal()] = 2;
    }
}
