/*
 * Abstract base class whose constructor accepts a byte type and ignores it.
 */
package unnamed;

public abstract class BaseResource {

    public BaseResource(byte type) {
    }
}
