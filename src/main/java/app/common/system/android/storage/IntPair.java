package app.common.system.android.storage;

public class IntPair {
    public int first;
    public int second;
    /**
     * A pair consisting of two integers.
     *
     * @param x The first integer.
     * @param y The second integer.
     */
    public IntPair(final int x, final int y) {
        first = x;
        second = y;
    } // end IntPair
    //===========================================================================
    /**
     * Gets the second integer of this pair.
     *
     * @return The second integer of this pair.
     */
    public int getSecond() {
        return second;
    }
    //===========================================================================
    /**
     * Gets the first integer of this pair.
     *
     * @return The first integer of this pair.
     */
    public int getFirst() {
        return first;
    }
    //===========================================================================
} // end class
