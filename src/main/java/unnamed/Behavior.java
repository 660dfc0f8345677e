/*
 * Declares two abstract hooks for subclasses to implement: run(), and runWith, which receives an
 * lcdui Graphics context.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Behavior
{

	public abstract void run();

	public abstract void runWith(Graphics context);
}
