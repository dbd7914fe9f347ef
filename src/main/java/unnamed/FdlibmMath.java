/*
 * Computes exp and atan from the high 32-bit word of each double's IEEE bits, with hi/lo constant
 * pairs to keep extra precision. exp writes the argument as k*ln2 + r, approximates e^r with a
 * polynomial and applies 2^k by adding k to the exponent bits. atan maps the argument into one of
 * four ranges around fixed points, sums an odd polynomial built from aT and adds the stored arc
 * tangent of that point.
 */
package unnamed;

public abstract class FdlibmMath {

  private static final double half[] = new double[] { 0.5, -0.5
                                     };

  private static final double[] two_hi = new double[] { 0.6931471803691238,
      -0.6931471803691238
  };

  private static final double[] two_lo = new double[] { 1.9082149292705877e-10,
      -1.9082149292705877e-10
  };

  private static final double one_or_threehalf[] = new double[] { 1.0, 1.5
                                                 };

  private static final double threeover2arctanhalf[] = new double[] { 0.0,
      0.5849624872207642
  };

  private static final double threeover2arctanhalflo[] = new double[] { 0.0,
      1.350039202129749e-08
  };

  private static final double[] athfhi = new double[] { 0.4636476090008061,
      0.7853981633974483,
      0.982793723247329,
      1.5707963267948966
  };

  private static final double[] athflo = new double[] { 2.2698777452961687e-17,
      3.061616997868383e-17,
      1.3903311031230998e-17,
      6.123233995736766e-17
  };

  private static final double[] aT = new double[] { 0.3333333333333293,
      -0.19999999999876483,
      0.14285714272503466,
      -0.11111110405462356,
      0.09090887133436507,
      -0.0769187620504483,
      0.06661073137387531,
      -0.058335701337905735,
      0.049768779946159324,
      -0.036531572744216916,
      0.016285820115365782
  };

  /**
   * Returns <i>e</i> raised to the power of the argument.
   * 
   * @return The value <i>e</i><sup>arg</sup>.
   */
  public static final double exp(double arg) {

    double hi = 0.0;
    double lo = 0.0;
    int k = 0;
    double t;
    double c;
    double y;

    final int hx = (int) (Double.doubleToLongBits(arg) >>> 32);

    // sign of argument
    final int signIndex = (hx >> 31) & 1;

    // filter out non-finite argument
    final int upper_word = hx & 0x7fffffff; // upper half

    if (upper_word >= 0x40862e42) { // if |arg| >= 709.78...
      if (upper_word >= 0x7ff00000) {

        // A nonzero mantissa means NaN; zero means an infinity.
        final long ux = (Double.doubleToLongBits(arg) & 0x00000000ffffffffL) | (hx & 0x000fffff);

        if (ux != 0) {
          return arg + arg;
        } // NaN
        // +Inf is returned as is; -Inf gives 0.
        return (signIndex == 0) ? arg : 0.0; // exp(-Inf) = 0
      }
      else if (arg > 709.782712893384) {
        return Double.POSITIVE_INFINITY; // overflow
      }
      else if (arg < -745.1332191019411) {
        return 0.0; // underflow
      }
    }

    // argument reduction

    if (upper_word > 0x3fd62e42) { // if |arg| > 0.5 ln2
      if (upper_word < 0x3ff0a2b2) { // and |arg| < 1.5 ln2
        hi = arg - two_hi[signIndex];
        lo = two_lo[signIndex];
        // k is +1 for positive and -1 for negative arguments, e.g. arg = 1.0 gives k = 1 and hi =
        // 1.0 - two_hi[0].
        k = 1 - signIndex - signIndex;
      }
      else {
        // Adding +0.5 or -0.5 before truncation rounds arg/ln2 to the nearest integer: arg = 5
        // gives 7.21 + 0.5 → 7, arg = -5 gives -7.21 - 0.5 → -7.
        k = (int) (1.4426950408889634 * arg + half[signIndex]);
        t = k;
        hi = arg - t * two_hi[0]; // t*ln2HI is exact here
        lo = t * two_lo[0];

      }
      arg = hi - lo;
    }
    else if (upper_word < 0x3e300000) { // when |arg|<2**-28
      // Always true for a finite tiny arg, so 1 + arg is returned.
      if (1E300 + arg > 1.0) {
        return 1.0 + arg; // trigger inexact
      }
    }

    // ///////////////// compute expm1

    c = arg * arg;

    y = arg
        - (c * (0.16666666666666602 + c
            * (-0.0027777777777015593 + c
                * (6.613756321437934e-05 + c
                    * (-1.6533902205465252e-06 + c * 4.1381367970572385e-08)))));
    // No reduction was done, so the result is formed directly without the 2^k scaling.
    if (k == 0) {
      return 1.0 - ((arg * y / (y - 2.0)) - arg);
    }
    t = 1.0 - ((lo - (arg * y / (2.0 - y))) - hi);

    // ///////////////// scale t of type double by 2**k

    final long lx = Double.doubleToLongBits(t);
    // Adding k << 52 adds k to the exponent field; below -1021 the result would be subnormal, so k
    // + 1000 is applied first and the rest by multiplication.
    if (k >= -1021) {
      t = Double.longBitsToDouble(lx + (((long) k) << 52));
    }
    else {
      t = Double.longBitsToDouble(lx + (((long) (k + 1000)) << 52));
      t *= 9.332636185032189e-302; // 2**-1000
    }

    return t;
  }

  /**
   * Returns the arc tangent of the argument.
   * 
   * @return The arc tangent of arg, in radians.
   */
  public static final double atan(double arg) {

    // sign of argument
    final int hx = (int) (Double.doubleToLongBits(arg) >>> 32);

    final int ix = hx & 0x7fffffff; // upper half

    if (ix >= 0x44100000) { // if |arg| >= 2^66

      if (ix > 0x7ff00000 || ((ix == 0x7ff00000) && !((Double.doubleToLongBits(arg) & 0x00000000ffffffffL) == 0))) {
        return arg + arg; // NaN
      }
      // Huge arguments return the limit stored at index 3, with the argument's sign.
      if (hx > 0) {
        return athfhi[3] + athflo[3];
      }
      else {
        return -athfhi[3] - athflo[3];
      }
    }

    int id;
    double y;
    // id = -1 marks arguments small enough to use the polynomial without reduction.
    if (ix < 0x3fdc0000) { // |arg| < 0.4375
      if (ix < 0x3e200000) { // |arg| < 2^-29
        if (1E300 + arg > 1.0) {
          return arg; // raise inexact
        }
      }
      id = -1;
    }
    else {
      y = Math.abs(arg);
      if (ix < 0x3ff30000) { // |arg| < 1.1875
        if (ix < 0x3fe60000) { // 7/16 <=|arg|<11/16
          id = 0;
          // Uses atan(y) = atan(c) + atan((y - c)/(1 + c*y)) with c = 0.5; the other branches use
          // c = 1, c = 1.5 and, for large y, atan(-1/y) added to the index 3 entry.
          arg = (2.0 * y - 1.0) / (2.0 + y);
        }
        else { // 11/16<=|arg|< 19/16
          id = 1;
          arg = (y - 1.0) / (y + 1.0);
        }
      }
      else {
        if (ix < 0x40038000) { // |arg| < 2.4375
          id = 2;
          arg = (y - 1.5) / (1.0 + 1.5 * y);
        }
        else { // 2.4375 <= |arg|<2^66
          id = 3;
          arg = -1.0 / y;
        }
      }
    }
    {
      final double z = arg * arg;
      final double w = z * z;
      // The polynomial is split into even and odd powers of w = z*z so both halves use shorter
      // Horner chains.
      final double s1 = z
          * (aT[0] + (w * (aT[2] + (w * (aT[4] + (w * (aT[6] + (w * (aT[8] + (w * aT[10]))))))))));
      final double s2 = w * (aT[1] + (w * (aT[3] + (w * (aT[5] + (w * (aT[7] + (w * aT[9]))))))));
      if (id < 0) {
        return arg - arg * (s1 + s2);
      }
      else {
        final double value = athfhi[id] - ((arg * (s1 + s2) - athflo[id]) - arg);
        // Reduction worked on |arg|, so the original sign from hx is restored here.
        return (hx < 0) ? -value : value;
      }
    }
  }
}
