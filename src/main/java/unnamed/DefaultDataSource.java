/*
 * Adds nothing to ScreenBase; constructing it only hands the owner screen to ScreenBase.
 */
package unnamed;

public final class DefaultDataSource extends ScreenBase {
    public DefaultDataSource(MainMenuScreen3 owner) {
        super(owner);
    }
}
