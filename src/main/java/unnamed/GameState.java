/*
 * Keeps one static current state code; isCurrentAny scans the whole array and returns false for an
 * empty one.
 */
package unnamed;

public final class GameState {
  public static int current;

  public static boolean isCurrent(int state) {
    return current == state;
  }

  public static boolean isCurrentAny(int[] states) {
    boolean found = false;
    for (int idx = 0; idx < states.length; idx++) {
      if (current == states[idx]) found = true;
    }
    return found;
  }
}
