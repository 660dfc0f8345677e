/*
 * Abstract base whose constructor takes a GameScreen but keeps nothing.
 */
package unnamed;

public abstract class ScreenBase {
    public ScreenBase(GameScreen screen) { }
}
