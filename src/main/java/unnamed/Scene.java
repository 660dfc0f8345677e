/*
 * Abstract lifecycle base whose subclasses supply start and stop.
 */
package unnamed;

public abstract class Scene {
   public abstract void start();

   public abstract void stop();
}
