package unnamed;

/**
 * Subclasses supply refresh, key handling and message handling. context is the GameScreen given at
 * construction.
 */
public abstract class MenuScreen2 {

   public GameScreen context;

   public MenuScreen2(GameScreen context)
   {
      this.context = context;
   }

   public abstract void refresh();

   public abstract void handleInput(int key);

   public abstract void handleMessage(a.a.b.ab g);
}
