/*
 * Two shared ConditionSupplier lambdas whose results are fixed at true and false.
 */
package app.ad;

public class BoolValue {
    public static final ConditionSupplier<Boolean> ALWAYS_TRUE = () -> true;
    public static final ConditionSupplier<Boolean> ALWAYS_FALSE = () -> false;
}
