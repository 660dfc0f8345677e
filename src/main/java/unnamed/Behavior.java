package unnamed;

import a.a.b.ab;

public abstract class Behavior
{

	/**
	 * Implementations supply both a plain run and one given a context.
	 */
	public abstract void run();

	public abstract void runWith(ab context);
}
