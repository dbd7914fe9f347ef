package unnamed;

/**
 * A number kept as a string; log, sinh and atan replace it in place (CLDC has no Math.log).
 */
public final class DecimalString {

    private static final double LN2 = 0.6931471805599453;

    private String value;

    public DecimalString(String value) {
        this.value = value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String toString() {
        return value;
    }

    /**
     * Natural log: x = m * 2^k with m in [0.7, 1.42), then Halley steps on e^y = m.
     */
    public final void log() {
        double x = Double.parseDouble(value);
        double r;
        if (x == 0) {
            r = Double.NEGATIVE_INFINITY;
        } else if (!(x > 0) || x == Double.POSITIVE_INFINITY) {
            r = x > 0 ? x : Double.NaN;
        } else {
            int k = 0;
            while (x >= 2) {
                x /= 2;
                k++;
            }
            while (x < 1) {
                x *= 2;
                k--;
            }
            // Moves m from (1.414, 2) into (0.707, 1), so |y| stays below about 0.35.
            if (x > 1.4142135623730951) {
                x /= 2;
                k++;
            }
            double y = x - 1;
            for (int i = 0; i < 5; i++) {
                double e = FdlibmMath.exp(y);
                // Halley step for e^y = x. e.g. x = 8 gives k = 3, m = 1, y = 0, so r = 3 * LN2.
                y += 2 * (x - e) / (x + e);
            }
            r = k * LN2 + y;
        }
        value = String.valueOf(r);
    }

    public final void sinh() {
        // One exp call serves both terms, since e^-x = 1 / e^x.
        double e = FdlibmMath.exp(Double.parseDouble(value));
        value = String.valueOf((e - 1 / e) / 2);
    }

    public final void atan() {
        value = String.valueOf(FdlibmMath.atan(Double.parseDouble(value)));
    }
}
