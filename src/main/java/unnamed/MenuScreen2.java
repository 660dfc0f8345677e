package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Subclasses supply dispose, key handling and message handling. context is the GameScreen given at
 * construction.
 */
public abstract class MenuScreen2 {

   public GameScreen context;

   public MenuScreen2(GameScreen context)
   {
      this.context = context;
   }

   public abstract void dispose();

   public abstract void handleInput(int key);

   public abstract void handleMessage(Graphics g);
}
