package unnamed;

public final class TileModes {
  /**
   * Mutable statics; every request is created with modeSmall.
   */
  public static int modeSmall = 2;
  public static int modeDefault = 3;
}
