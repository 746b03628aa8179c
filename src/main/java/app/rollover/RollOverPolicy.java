/*
 * Pairs a test for whether to roll over with the roll over itself.
 */
package app.rollover;

public interface RollOverPolicy {

    boolean shouldRollOver();

    void rollOver();
}
