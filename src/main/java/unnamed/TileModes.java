package unnamed;

public final class TileModes {
  /**
   * Mutable statics; every request is created with viewMode.
   */
  public static int viewMode = 2;
  public static int mapType = 3;
}
