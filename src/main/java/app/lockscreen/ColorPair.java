package app.lockscreen;

/** The two colours of a lock-screen gradient. */
public final class ColorPair {
    /**
     * Both colours are fixed at construction.
     */
    public final int start;
    public final int end;

    public ColorPair(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
