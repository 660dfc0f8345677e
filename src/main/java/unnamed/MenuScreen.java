/*
 * Runs the title and menu front end as a GameCanvas driven by its own frame thread. Each pass of
 * run draws the screen chosen by the int field state, then hands the key and touch events stored
 * by the input callbacks to a handler chosen by the same state. Handlers move state among the
 * intro, sound prompt, main menu, list, detail, help, sound, exit and pause screens. A subclass
 * supplies setupLayout and initResources, and the configure and set methods copy in the texts,
 * item actions and logo data the screens read. Leaving the menu goes through a loader-driven
 * transition or through returnToMain, and both free resources and stop the loop.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.MediaException;
import app.game.base.GameBase;

public abstract class MenuScreen extends GameCanvas implements Runnable {
	/**
	 * Frames counted on the extended intro screen; the three hint icons start animating once it
	 * passes 20.
	 */
	public int frameCount;
	/**
	 * Frames counted after the last extended intro icon finishes; once its old value passes 30 the
	 * main menu opens.
	 */
	public int idleTimer;
	/**
	 * When true, drawMainMenu paints the black background and overlays but skips the title,
	 * highlight bar and item text.
	 */
	public boolean hideMenu;
	/**
	 * Blink counter for the extended-mode prompt on the main menu; it is reset to 0 after passing
	 * 30, so it stays well inside the byte range.
	 */
	public byte animY;
	/**
	 * Action code for each menu item, parallel to textArrays7; confirming copies the selected
	 * entry's code into frmInit0.
	 */
	public int[] textArrays6;
	/**
	 * While true, processPressedKeys and handleStateKeys dispatch nothing and also leave the
	 * stored key and touch unreset.
	 */
	public boolean isWait;
	/**
	 * Progress through the first key sequence; each correct key moves it one step, and a wrong key
	 * returns it to 0.
	 */
	public int cheatState1;
	/**
	 * Progress through the second key sequence, stepped by the same keys as cheatState1 but in a
	 * different order.
	 */
	public int cheatState2;
	/**
	 * Set by the routes into state 8 and cleared by state 16; when leaving in free play without
	 * extendedMode it selects homeUrl over pageUrl.
	 */
	public boolean idleDebug;
	/**
	 * Frame counter for the state 12 loading text.
	 */
	public int loadingState;
	/**
	 * Colour of the selected item's text unless one of the red cases in drawMainMenu applies.
	 */
	private int textColor;
	/**
	 * Left and right inset of the highlight bar; the bar is the screen width minus twice this
	 * value.
	 */
	private int margin;
	/**
	 * Index 0 is drawn centred 30 px above mid-screen; indices 1 and 2 are drawn at the
	 * bottom-left and bottom-right corners.
	 */
	private String[] soundAskTexts;
	/**
	 * Exit confirmation texts; drawExitScreen draws index 0 and no other index.
	 */
	private String[] exitTexts;
	/**
	 * Background colour for each intro logo, indexed by animFrame.
	 */
	private int[] textArrays2;
	/**
	 * Indices 0 and 1 fill the sound screen, and index 2 is the help window body.
	 */
	private String[] bodyTexts;
	/**
	 * Latest code from keyPressed; -999 means no key and is written back after each handling pass,
	 * so only the last press within a frame is seen.
	 */
	private int lastKey;
	/**
	 * Latest released key; the help and detail screens pass it to messenger, and it is then reset
	 * to -999.
	 */
	private int releasedKey;
	/**
	 * Frames counted within the current second; it restarts at 0 on each second boundary.
	 */
	private int fps;
	/**
	 * Last pointer-down position; processPressedKeys resets it to -999 once it has been consumed.
	 */
	public int touchX;
	public int touchY;
	/**
	 * Last pointer-up position; processReleasedKeys resets it to -999.
	 */
	public int x2;
	public int y2;
	/**
	 * Keeps run looping. startThread sets it, and the transitions and the leave path clear it;
	 * hideNotify acts only while it is set.
	 */
	private boolean flag;
	/**
	 * Index of the intro logo currently shown.
	 */
	private int animFrame;
	/**
	 * Frames the current logo has been shown, compared with its delay in textArrays3.
	 */
	private int startupFrame;
	/**
	 * Number of intro logos; the constructor loads this many images, and the intro moves to the
	 * sound prompt after the last.
	 */
	private int logoCount;
	/**
	 * Menu item labels; the main menu draws just the selected one, and the sub-screens reuse it in
	 * angle brackets as their title.
	 */
	private String[] textArrays7;
	/**
	 * Top y of the single menu row; the highlight bar, the item text and the slider are all placed
	 * from it.
	 */
	private int animOriginY;
	/**
	 * Progress meter drawn in states 1 and 2, whose atThreshold and atMax flags trigger the
	 * resource release and the final hand-off. It is dereferenced without a check, so it must be
	 * assigned before either state is drawn.
	 */
	public Meter loader;
	/**
	 * When set, the next drawCurrentState runs the leave sequence instead of drawing a screen.
	 */
	public boolean returnToMain;
	/**
	 * Opened through the host by states 12 and 16, and when leaving free play without idleDebug.
	 */
	public String pageUrl;
	/**
	 * Opened from the state 13 screen when not in free play, and when leaving free play after a
	 * state 8 route.
	 */
	public String homeUrl;
	/**
	 * Confirming exit clears it, so the leave sequence then opens no page.
	 */
	public boolean isFree;
	/**
	 * Display delay in frames for each intro logo.
	 */
	public int[] textArrays3;
	/**
	 * Three texts for the state -1 message screen; index 0 is a title drawn in layout 1 only.
	 */
	public String[] textArrays4;
	/**
	 * When true, the constructor loads the press logo and drawMainMenu draws it bottom-right; fire
	 * and exit confirmations then lead to state 8.
	 */
	public boolean show;
	/**
	 * Per-logo x and y offset from the screen centre.
	 */
	public int[][] textArrays5;
	/**
	 * Suppresses the highlight bar behind the menu item.
	 */
	public boolean hideHighlight;
	/**
	 * True while the pause screen is up; it stops repeated hideNotify calls from overwriting
	 * savedState with the pause state 11.
	 */
	public boolean visible;
	/**
	 * State to return to when the pause screen is dismissed.
	 */
	public int savedState;
	/**
	 * Item index drawn in red; the initial -1 matches no index.
	 */
	public int highlight;
	/**
	 * Per-icon frame counters used by drawHoldItem, one for each of the three extended intro
	 * icons.
	 */
	public int[] vol_temp;
	/**
	 * Frame of imgR_0 chosen for each icon on its latest drawHoldItem call.
	 */
	public int[] buttonStates;
	/**
	 * Counter value at which each icon's animation ends.
	 */
	public int[] frm_x;
	/**
	 * Pending menu action code, or -1 for none; the input handlers set it, and drawMainMenu runs
	 * it and resets it.
	 */
	public int frmInit0;
	public final int frmInit;
	public final int frmDispose;
	public final int frmState;
	public final int frmPause;
	public final int frmUpdate_Engine;
	public final int frmLogo;
	public final int frmUpdate_Item;
	/**
	 * Owner of music, volume, URL opening, pausing and the stage; disposeAll nulls it.
	 */
	public GameBase host;
	/**
	 * Off-screen buffer of this GameCanvas; run draws into it and flushGraphics puts it on screen.
	 */
	private Graphics graphics;
	public Image imgPressLogo;
	public Image imgExit;
	public Image imgButton;
	public boolean change;
	/**
	 * Loaded only when both playIntro and extendedMode are true, and null otherwise, as are the
	 * imgG_ images, imgFinger, imgR_0 and imgXs below.
	 */
	public Image imgShow;
	public Image imgG_9;
	public Image imgG_7;
	public Image imgFinger;
	public Image imgG_4;
	public Image imgG_3;
	public Image imgG_5;
	public Image imgG_6;
	/**
	 * Three animation frames for the intro hint icons, picked through buttonStates.
	 */
	public Image[] imgR_0;
	public Image imgXs;
	/**
	 * Current screen; run draws it and routes input by it, and negative values (-3 detail, -1
	 * message) are also used.
	 */
	public int state;
	/**
	 * Scrolling text window shared by the help and detail screens.
	 */
	private MessageBox messenger;
	/**
	 * Scrollable list for the list screen; its selected index picks the detail texts.
	 */
	private MenuCursor lb;
	public Image imgTitle;
	/**
	 * Read once from BattleScene.isEnabled(). When false, items with action 1 are skipped while
	 * navigating and action 0 starts the transition directly.
	 */
	private boolean supportBattle;
	/**
	 * Index into textArrays6 and textArrays7; it starts at 1 when battle is supported.
	 */
	public int selectedItem;
	/**
	 * Intro logo images, loaded in non-extended mode only.
	 */
	private Image[] logoImg;
	// Menu item commands for setMenuActions, as drawMainMenu's switch on frmInit0 runs them.
	public static final int MENU_NEW_GAME = 0;
	public static final int MENU_CONTINUE = 1;
	public static final int MENU_HELP = 2;
	public static final int MENU_MUSIC = 3;
	public static final int MENU_ABOUT = 4;
	public static final int MENU_EXIT = 5;
	public static final int MENU_HOME = 6;
	
	/**
	 * Called from the constructor before show and logoCount are read, so the values they hold when
	 * it returns decide which images are loaded.
	 */
	public abstract void setupLayout();
	
	
	 /**
	  * Sets the frame constants, then calls setupLayout before loading anything. It picks the
	  * start state: state 9 for the logo sequence with playIntro and no extendedMode, state 10
	  * (the sound prompt) with both, otherwise state 0 (the main menu). initResources runs only
	  * after messenger and lb exist.
	  */
	 public MenuScreen(GameBase host, boolean playIntro) {
		 // GameCanvas(false) keeps the keyPressed and keyReleased callbacks delivered, and this
		 // class reads keys only through them.
		 super(false);
		 this.highlight = -1;
		this.vol_temp = new int[3];
		this.buttonStates = new int[3];
		this.frm_x = new int[] { 47, 37, 53 };
		this.frmInit0 = -1;
		this.frmInit = 0;
		this.frmDispose = 1;
		this.frmState = 2;
		this.frmPause = 3;
		this.frmUpdate_Engine = 4;
		this.frmLogo = 5;
		this.frmUpdate_Item = 8;
		 this.host = host;
		 setFullScreenMode(true);
		 graphics = getGraphics();
		 // The font is set once on the shared buffer; the drawString calls and the charWidth
		 // measurements in drawMainMenu both rely on defaultFont.
		 this.graphics.setFont(GameConfig2.defaultFont);
		 setupLayout();
		 if (this.show) {
		      this.imgPressLogo = RenderUtil.loadPng("/menu/pre");
		    }
		    if (GameConfig2.extendedMode)
		    {
		      this.imgExit = RenderUtil.loadPng("/g/exit");
		      this.imgButton = RenderUtil.loadPng("/g/button");
		    }
		    if (playIntro)
		    {
		      if (!GameConfig2.extendedMode)
		      {
		        // The array is sized from logoCount, and the images are numbered from one, so the
		        // paths are /menu/logo1 up to /menu/logoN.
		        this.logoImg = new Image[this.logoCount];
		        for (int i = 0; i < this.logoImg.length; i++) {
		          this.logoImg[i] = RenderUtil.loadPng("/menu/logo" + (i + 1));
		        }
		        host.playMidi("bei", true);
		        // In non-extended mode, state 9 plays the logo sequence, which ends at the sound
		        // prompt, state 10.
		        this.state = 9;
		      }
		      else
		      {
		        // Makes the main menu show a blinking prompt until any key or touch arrives.
		        this.change = true;
		        this.imgShow = RenderUtil.loadPng("/g/show");
		        this.imgG_9 = RenderUtil.loadPng("/g/G_9");
		        this.imgG_7 = RenderUtil.loadPng("/g/G_7");
		        this.imgFinger = RenderUtil.loadPng("/g/finger");
		        this.imgG_4 = RenderUtil.loadPng("/g/G_4");
		        this.imgG_3 = RenderUtil.loadPng("/g/G_3");
		        this.imgG_5 = RenderUtil.loadPng("/g/G_5");
		        this.imgG_6 = RenderUtil.loadPng("/g/G_6");
		        this.imgR_0 = new Image[3];
		        this.imgR_0[0] = RenderUtil.loadPng("/g/G_0");
		        this.imgR_0[1] = RenderUtil.loadPng("/g/G_1");
		        this.imgR_0[2] = RenderUtil.loadPng("/g/G_2");
		        this.imgXs = RenderUtil.loadPng("/g/xs");
		        host.playMidi("G_M", false);
		        // Extended mode asks about sound first; handleMenuKey then moves to state 9 for
		        // the icon animation.
		        this.state = 10;
		      }
		    }
		    else
		    {
		      host.playMidi("bei", true);
		      this.state = 0;
		    }
		    this.messenger = new MessageBox('*', '+', '#');
		    this.lb = new MenuCursor();
		    initResources();
		    this.imgTitle = RenderUtil.loadPng("/menu/menu");
		    // A BattleScene is constructed before isEnabled is queried; the instance is not kept.
		    new BattleScene();
		    this.supportBattle = BattleScene.isEnabled();
		    if (this.supportBattle) {
		      this.selectedItem = 1;
		    }
	 }
	 
	  // Draws one frame of the soft button strip, clipped to a 40x17 cell.
	  private void drawSoftButton(Graphics g, int x, int y, int frame)
	  {
	    g.setClip(x, y, 40, 17);
	    // Frame n sits n*17 px down the strip, so the image is shifted up by that amount; for
	    // frame 2 its top lands at y-34 and the clip shows rows 34 to 50. Anchor 20 is TOP|LEFT.
	    g.drawImage(this.imgButton, x, y - frame * 17, 20);
	    // The full-screen clip is restored so later drawing on the shared Graphics is not confined
	    // to the cell.
	    g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
	  }
	 
	/**
	 * Draws the pause screen that run shows in state 11 in place of drawCurrentState: a border
	 * plus header lines from GameConfig2.headers. It is static and reads only GameConfig2, so it
	 * still works after releaseResources. Layout 1 draws a title and two lines inside a four-line
	 * panel at y 120; layout 2 drops the title and puts the panel at panelY+35; any other layout
	 * gets the border alone.
	 */
	private static void drawLoadingScreen(Graphics g) {
	    g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
	    Hud.paintBorder(g);
	    if (GameConfig2.layoutX == 1)
	    {
	      // Anchor 17 is HCENTER|TOP, so x is the text centre; 16777215 is white.
	      RenderUtil.drawOutlinedText(g, GameConfig2.headers[0], GameConfig2.panelX + 153, GameConfig2.panelY + 17, 17, 16777215, 0);
	      
	      Hud.paintPanel(g, GameConfig2.panelX + 23, 120, 194, GameConfig2.defaultFont.getHeight() << 2, true);
	      RenderUtil.drawOutlinedText(g, GameConfig2.headers[1], GameConfig2.screenWidth >> 1, 125, 17, 16777215, 0);
	      // This line starts two font heights plus 130, leaving a gap of one line plus 5 px below
	      // the first line at 125.
	      RenderUtil.drawOutlinedText(g, GameConfig2.headers[2], GameConfig2.screenWidth >> 1, (GameConfig2.defaultFont.getHeight() << 1) + 130, 17, 16777215, 0);
	    }
	    else if (GameConfig2.layoutX == 2)
	    {
	      Hud.paintPanel(g, GameConfig2.panelX + 0, GameConfig2.panelY + 35, 176, GameConfig2.defaultFont.getHeight() << 2, true);
	      RenderUtil.drawOutlinedText(g, GameConfig2.headers[1], GameConfig2.screenWidth >> 1, GameConfig2.panelY + 40, 17, 16777215, 0);
	      RenderUtil.drawOutlinedText(g, GameConfig2.headers[2], GameConfig2.screenWidth >> 1, GameConfig2.panelY + ((GameConfig2.defaultFont.getHeight() << 1) + 45), 17, 16777215, 0);
	    }
	  }
	  
	 // Animates a hint icon; returns true once its frame counter has reached the limit.
	 private boolean drawHoldItem(Graphics g, int x, int y, int idx)
	  {
	    boolean bool = true;
	    // A zero counter means the icon has not started: icon 0 begins at 2 and icon 1 at 5, while
	    // icon 2 counts from 0. After the first call the counter is no longer zero.
	    if (this.vol_temp[idx] == 0)
	    {
	      if (idx == 1) {
	        this.vol_temp[idx] = 5;
	      } else if (idx == 0) {
	        this.vol_temp[idx] = 2;
	      }
	    }
	    // Counters map to frames 0, 1, 2 in runs of three up to 26, runs of two up to 44 and
	    // single steps up to 53, so the icon flips faster and faster; counters above 53 match no
	    // case and keep the last frame.
	    switch (this.vol_temp[idx])
	    {
	    case 0: 
	    case 1: 
	    case 2: 
	    case 9: 
	    case 10: 
	    case 11: 
	    case 18: 
	    case 19: 
	    case 20: 
	    case 27: 
	    case 28: 
	    case 33: 
	    case 34: 
	    case 39: 
	    case 40: 
	    case 45: 
	    case 48: 
	    case 51: 
	      this.buttonStates[idx] = 0;
	      break;
	    case 3: 
	    case 4: 
	    case 5: 
	    case 12: 
	    case 13: 
	    case 14: 
	    case 21: 
	    case 22: 
	    case 23: 
	    case 29: 
	    case 30: 
	    case 35: 
	    case 36: 
	    case 41: 
	    case 42: 
	    case 46: 
	    case 49: 
	    case 52: 
	      this.buttonStates[idx] = 1;
	      break;
	    case 6: 
	    case 7: 
	    case 8: 
	    case 15: 
	    case 16: 
	    case 17: 
	    case 24: 
	    case 25: 
	    case 26: 
	    case 31: 
	    case 32: 
	    case 37: 
	    case 38: 
	    case 43: 
	    case 44: 
	    case 47: 
	    case 50: 
	    case 53: 
	      this.buttonStates[idx] = 2;
	    }
	    // The icon is done once its counter reaches frm_x. Icon 0 (start 2, limit 47) draws on 45
	    // calls and returns true from the 46th; icon 1 draws 32 times; icon 2 draws 53 times.
	    if (this.vol_temp[idx] < this.frm_x[idx]) {
	      bool = false;
	    }
	    if (!bool) {
	      g.drawImage(this.imgR_0[this.buttonStates[idx]], x, y, 20);
	    }
	    // The counter keeps rising after completion, so later calls keep returning true without
	    // drawing.
	    this.vol_temp[idx] += 1;
	    return bool;
	  }
	  
	  /**
	   * Key handler for the state -1 message screen. Right enters the state 1 transition and stops
	   * the music, rewound to the start; fire returns to the main menu.
	   */
	  private void handleStateKey(int key)
	  {
	    if (key == GameConfig2.keyRight)
	    {
	      this.state = 1;
	      // With volume 0 or no player there is nothing to stop. A MediaException from stop or
	      // setMediaTime is only printed, and the state change stands.
	      if (this.host.volume != 0 && this.host.midiPlayer != null) {
	        try
	        {
	          this.host.midiPlayer.stop();
	          this.host.midiPlayer.setMediaTime(0L);
	        }
	        catch (MediaException me)
	        {
	          me.printStackTrace();
	        }
	      }
	    }
	    else if (key == GameConfig2.keyFire)
	    {
	      this.state = 0;
	    }
	  }
	  
	  /**
	   * Draws the state -1 screen from textArrays4 with the same layout as the pause screen, then
	   * button graphics 0 and 4.
	   */
	  private void drawMessageScreen(Graphics g)
	  {
	    Hud.paintBorder(g);
	    if (GameConfig2.layoutX == 1)
	    {
	      RenderUtil.drawOutlinedText(g, this.textArrays4[0], GameConfig2.panelX + 153, GameConfig2.panelY + 17, 17, 16777215, 0);
	      
	      Hud.paintPanel(g, GameConfig2.panelX + 23, 120, 194, GameConfig2.defaultFont.getHeight() << 2, true);
	      RenderUtil.drawOutlinedText(g, this.textArrays4[1], GameConfig2.screenWidth >> 1, 125, 17, 16777215, 0);
	      RenderUtil.drawOutlinedText(g, this.textArrays4[2], GameConfig2.screenWidth >> 1, (GameConfig2.defaultFont.getHeight() << 1) + 130, 17, 16777215, 0);
	    }
	    else if (GameConfig2.layoutX == 2)
	    {
	      Hud.paintPanel(g, GameConfig2.panelX + 0, GameConfig2.panelY + 35, 176, GameConfig2.defaultFont.getHeight() << 2, true);
	      RenderUtil.drawOutlinedText(g, this.textArrays4[1], GameConfig2.screenWidth >> 1, GameConfig2.panelY + 40, 17, 16777215, 0);
	      RenderUtil.drawOutlinedText(g, this.textArrays4[2], GameConfig2.screenWidth >> 1, GameConfig2.panelY + ((GameConfig2.defaultFont.getHeight() << 1) + 45), 17, 16777215, 0);
	    }
	    Hud.paintButtons(g, 0);
	    Hud.paintRightButtons(g, 4);
	  }
	  
	  /**
	   * Key handler for the state 10 sound prompt. Right turns sound on at level 1 in toggle-only
	   * mode or 2 otherwise and applies it; fire sets volume 0 without calling applyVolume. Both
	   * go to the extended icon intro (9) or straight to the main menu (0).
	   */
	  private void handleMenuKey(int key)
	  {
	    if (key == GameConfig2.keyRight)
	    {
	      if (GameConfig2.soundToggleOnly) {
	        this.host.volume = 1;
	      } else {
	        this.host.volume = 2;
	      }
	      this.host.applyVolume();
	      if (GameConfig2.extendedMode) {
	        this.state = 9;
	      } else {
	        this.state = 0;
	      }
	    }
	    else if (key == GameConfig2.keyFire)
	    {
	      this.host.volume = 0;
	      if (GameConfig2.extendedMode) {
	        this.state = 9;
	      } else {
	        this.state = 0;
	      }
	    }
	  }
	  
	  /**
	   * Extended mode shows a black screen with imgG_7: three static icons for the first 20
	   * frames, then three icons animated by drawHoldItem, each swapped for a final image once
	   * done. Non-extended mode steps through the configured logos.
	   */
	  private void drawLogoScreen(Graphics g)
	  {
	    if (GameConfig2.extendedMode)
	    {
	      boolean bool = false;
	      
	      // Subtraction binds before the shift, so this is ((width-176)>>1)-32; at 240x320 it
	      // gives x=0 and y=(112>>1)-50=6.
	      int x = (GameConfig2.screenWidth - 176 >> 1) - 32;
	      int y = (GameConfig2.screenHeight - 208 >> 1) - 50;
	      g.setColor(0);
	      g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
	      g.drawImage(this.imgG_7, x + 0, y + 50, 20);
	      this.frameCount += 1;
	      if (this.frameCount > 20)
	      {
	        if (drawHoldItem(g, x + 42, y + 121, 0)) {
	          g.drawImage(this.imgG_5, x + 42, y + 131, 20);
	        }
	        if (drawHoldItem(g, x + 94, y + 121, 1)) {
	          g.drawImage(this.imgFinger, x + 95, y + 128, 20);
	        }
	        if (drawHoldItem(g, x + 146, y + 121, 2))
	        {
	          g.drawImage(this.imgG_6, x + 148, y + 131, 20);
	          // Only the third icon's completion counts; it has the longest animation, so the
	          // other two are already done by then.
	          bool = true;
	        }
	      }
	      else
	      {
	        g.drawImage(this.imgFinger, x + 43, y + 128, 20);
	        g.drawImage(this.imgG_4, x + 95, y + 136, 20);
	        g.drawImage(this.imgG_3, x + 147, y + 136, 20);
	      }
	      if (bool)
	      {
	        // idleTimer is compared before it is incremented, so on the 32nd frame after the third
	        // icon finishes the menu opens with "bei" looping at the chosen volume.
	        if (this.idleTimer++ > 30)
	        {
	          this.state = 0;
	          this.host.playMidi("bei", true);
	          this.host.applyVolume();
	        }
	      }
	    }
	    else
	    {
	      // startupFrame is compared before it is incremented; with a delay of 20 the first logo
	      // shows for 21 frames and each later one for 22.
	      if (this.startupFrame++ > this.textArrays3[this.animFrame])
	      {
	        this.startupFrame = 0;
	        this.animFrame += 1;
	      }
	      // Past the last logo the sound prompt follows, and this frame draws nothing new.
	      // textArrays2, textArrays3 and textArrays5 need at least logoCount entries.
	      if (this.animFrame >= this.logoCount)
	      {
	        this.state = 10;
	      }
	      else
	      {
	        g.setColor(this.textArrays2[this.animFrame]);
	        g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
	        
	        Image img = this.logoImg[this.animFrame];
	        int x = GameConfig2.screenWidth >> 1;
	        x += this.textArrays5[this.animFrame][0];
	        int y = GameConfig2.screenHeight >> 1;
	        
	        // Anchor 3 is HCENTER|VCENTER, so the logo is centred on the screen centre plus its
	        // offset.
	        g.drawImage(img, x, this.textArrays5[this.animFrame][1] + y, 3);
	      }
	    }
	  }
	  
	  /**
	   * Touch counterpart of handleStateKey: the kindFourth hitbox acts as right and the kindFifth
	   * hitbox as fire.
	   */
	  private void handlePointerLogo(int pointerX, int pointerY)
	  {
	    if (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindFourth, true))
	    {
	      this.state = 1;
	      if (this.host.volume != 0 && this.host.midiPlayer != null) {
	        try
	        {
	          this.host.midiPlayer.stop();
	          this.host.midiPlayer.setMediaTime(0L);
	        }
	        catch (MediaException me)
	        {
	          me.printStackTrace();
	        }
	      }
	    }
	    else if (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindFifth, true)) {
	      this.state = 0;
	    }
	  }
	  
	  /**
	   * Extended mode draws the prompt images and soft-button frames 0 and 1 at the bottom
	   * corners; otherwise it draws soundAskTexts with anchors 36 (BOTTOM|LEFT) and 40
	   * (BOTTOM|RIGHT), inset a few pixels from the edges.
	   */
	  private void drawSoundAskScreen(Graphics g)
	  {
	    g.setColor(0);
	    g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
	    if (GameConfig2.extendedMode)
	    {
	      g.drawImage(this.imgShow, GameConfig2.screenWidth >> 1, 30, 17);
	      // imgXs is placed 5 px below the bottom of imgShow, which starts at y 30.
	      g.drawImage(this.imgXs, GameConfig2.screenWidth >> 1, this.imgShow.getHeight() + 30 + 5, 17);
	      g.drawImage(this.imgG_9, GameConfig2.screenWidth >> 1, GameConfig2.screenHeight - 50, 17);
	      drawSoftButton(g, 0, GameConfig2.screenHeight - 18, 0);
	      drawSoftButton(g, GameConfig2.screenWidth - 40, GameConfig2.screenHeight - 18, 1);
	    }
	    else
	    {
	      RenderUtil.drawOutlinedText(g, this.soundAskTexts[0], GameConfig2.screenWidth >> 1, (GameConfig2.screenHeight >> 1) - 30, 17, 16777215, 0);
	      RenderUtil.drawOutlinedText(g, this.soundAskTexts[1], 6, GameConfig2.screenHeight - 3, 36, 16777215, 0);
	      RenderUtil.drawOutlinedText(g, this.soundAskTexts[2], GameConfig2.screenWidth - 3, GameConfig2.screenHeight - 3, 40, 16777215, 0);
	    }
	  }
	  
	  /**
	   * Touch counterpart of handleMenuKey, tested with isInSideZone rather than hitboxes: the
	   * kindFourth zone acts as right and the kindFifth zone as fire.
	   */
	  private void handleMenuPointer(int pointerX, int pointerY)
	  {
	    if (RenderUtil.isInSideZone(pointerX, pointerY, GameConfig2.kindFourth))
	    {
	      if (GameConfig2.soundToggleOnly) {
	        this.host.volume = 1;
	      } else {
	        this.host.volume = 2;
	      }
	      this.host.applyVolume();
	      if (GameConfig2.extendedMode) {
	        this.state = 9;
	      } else {
	        this.state = 0;
	      }
	    }
	    else if (RenderUtil.isInSideZone(pointerX, pointerY, GameConfig2.kindFifth))
	    {
	      this.host.volume = 0;
	      if (GameConfig2.extendedMode) {
	        this.state = 9;
	      } else {
	        this.state = 0;
	      }
	    }
	  }
	  
	  /**
	   * Draws the main menu: the title, a single row holding the selected item over a highlight
	   * bar and slider, and optional overlays. It then runs any pending action from frmInit0.
	   */
	  private void drawMainMenu(Graphics g)
	  {
	    g.setColor(0);
	    g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
	    if (!this.hideMenu)
	    {
	      g.drawImage(this.imgTitle, GameConfig2.screenWidth >> 1, GameConfig2.screenHeight >> 1, 3);
	      // In the prompt phase the method returns early, so the overlays and the action switch
	      // are skipped until change is cleared.
	      if ((this.change) && (GameConfig2.extendedMode))
	      {
	        this.animY += 1;
	        // animY climbs 1 to 14 with the text shown and 15 to 30 with it hidden, then wraps
	        // after 31, giving a 31-frame blink.
	        if (this.animY < 15)
	        {
	          RenderUtil.drawOutlinedText(g, "\u1ea4n ph\u00edm b\u1ea5t k\u1ef3 \u0111\u1ec3 ti\u1ebfp t\u1ee5c", GameConfig2.screenWidth >> 1, GameConfig2.screenHeight - 40, 17, 16777215, 0);
	          
	          return;
	        }
	        if (this.animY > 30) {
	          this.animY = 0;
	        }
	        return;
	      }
	      if (!this.hideHighlight)
	      {
	        if (GameConfig2.enableMusic) {
	          // The bar spans the screen between the two margins and is one font height plus 3 px
	          // tall; the colour argument depends on enableMusic.
	          RenderUtil.drawBlocks(g, this.margin, this.animOriginY, GameConfig2.screenWidth - (this.margin << 1), GameConfig2.defaultFont.getHeight() + 3, -939524096);
	        } else {
	          RenderUtil.drawBlocks(g, this.margin, this.animOriginY, GameConfig2.screenWidth - (this.margin << 1), GameConfig2.defaultFont.getHeight() + 3, -1);
	        }
	      }
	      // 16711680 is red; it marks an item whose action is 8 in extended mode, or the item at
	      // the highlight index, which overrides textColor.
	      if ((this.textArrays6[this.selectedItem] == 8) && (GameConfig2.extendedMode)) {
	        g.setColor(16711680);
	      } else {
	        g.setColor(this.textColor);
	      }
	      if (this.selectedItem == this.highlight) {
	        g.setColor(16711680);
	      }
	      g.drawString(this.textArrays7[this.selectedItem], GameConfig2.screenWidth >> 1, this.animOriginY + 1, 17);
	      
	      // The slider width is three widths of one fixed wide character plus the item text width.
	      // For a 12 px glyph and 48 px of text, kunW is 84 and the slider starts 42 px left of
	      // centre.
	      int kunW = 0;
	      for (int i = 0; i < 3; i++) {
	        kunW = GameConfig2.defaultFont.charWidth('\u56fd') + kunW;
	      }
	      for (int i = 0; i < this.textArrays7[this.selectedItem].length(); i++) {
	        kunW += GameConfig2.defaultFont.charWidth(this.textArrays7[this.selectedItem].charAt(i));
	      }
	      
	      // The y value centres the slider's alert height inside the bar height.
	      Hud.paintSlider(g, (GameConfig2.screenWidth >> 1) - (kunW >> 1), this.animOriginY + (GameConfig2.defaultFont.getHeight() + 3 >> 1) - (Hud.getAlertHeight() >> 1), kunW, true);
	    }
	    if (this.show) {
	      g.drawImage(this.imgPressLogo, GameConfig2.screenWidth, GameConfig2.screenHeight, 40);
	    }
	    if (GameConfig2.debugMode) {
	      RenderUtil.drawOutlinedText(g, "DeBug", 0, 0, 20, 16777215, 0);
	    }
	    if (GameConfig2.freeMode) {
	      RenderUtil.drawOutlinedText(g, "Free", 0, 20, 20, 16777215, 0);
	    }
	    // The input handlers run after drawing in each frame, so an action confirmed in one frame
	    // is carried out here in the next.
	    switch (this.frmInit0)
	    {
	    case 0: 
	      // With battle support, action 0 opens the state -1 message screen first; otherwise it
	      // goes straight into the state 1 transition with the music stopped.
	      if (this.supportBattle)
	      {
	        this.state = -1;
	      }
	      else
	      {
	        this.state = 1;
	        if (this.host.volume != 0 && this.host.midiPlayer != null) {
	          try
	          {
	            this.host.midiPlayer.stop();
	            this.host.midiPlayer.setMediaTime(0L);
	          }
	          catch (MediaException me)
	          {
	            me.printStackTrace();
	          }
	        }
	      }
	      break;
	    case 1: 
	      // Action 1 enters the state 2 continue transition with the music stopped and rewound.
	      this.state = 2;
	      if (this.host.volume != 0 && this.host.midiPlayer != null) {
	        try
	        {
	          this.host.midiPlayer.stop();
	          this.host.midiPlayer.setMediaTime(0L);
	        }
	        catch (MediaException me)
	        {
	          me.printStackTrace();
	        }
	      }
	      break;
	    case 2: 
	      this.state = 3;
	      break;
	    case 3: 
	      this.state = 4;
	      break;
	    case 4: 
	      this.state = 5;
	      break;
	    case 5: 
	      this.state = 6;
	      break;
	    case 6: 
	      this.state = 16;
	      break;
	    case 7: 
	      // Action 7 takes the same route as fire with show: idleDebug set, then state 8.
	      this.idleDebug = true;
	      this.state = 8;
	      break;
	    case 8: 
	      // Action 8 shows the state 12 loading text, which then opens pageUrl.
	      this.state = 12;
	      break;
	    case 9: 
	      this.state = 15;
	      break;
	    case 10: 
	      this.state = 14;
	      break;
	    default: 
	      break;
	    }
	    // Cleared every frame so that each action runs once.
	    this.frmInit0 = -1;
	  }
	  
	  /**
	   * Key handler for the main menu. It first dismisses the prompt, then handles navigation,
	   * confirm and fire, and also tracks the two key sequences.
	   */
	  private void handleMainKey(int key)
	  {
	    if ((this.change) && (GameConfig2.extendedMode))
	    {
	      // -999 is the no-key value, so any real key dismisses the prompt and is consumed by
	      // that.
	      if (key > -999) {
	        this.change = false;
	      }
	    }
	    else
	    {
	      if ((key == GameConfig2.keyUp) || (key == GameConfig2.keyCode2) || (key == GameConfig2.keyLeftSoft) || (key == GameConfig2.keyCode1))
	      {
	        this.selectedItem -= 1;
	        if (this.selectedItem < 0) {
	          // Moving up from index 0 wraps to the last item.
	          this.selectedItem = (this.textArrays6.length - 1);
	        }
	        // Without battle support, an item with action 1 is stepped over once. With actions
	        // {0,1,2,5}, going up from index 2 lands on 0.
	        if ((!this.supportBattle) && (this.textArrays6[this.selectedItem] == 1)) {
	          this.selectedItem -= 1;
	        }
	      }
	      else if ((key == GameConfig2.keyDown) || (key == GameConfig2.keyCode3) || (key == GameConfig2.keyRightSoft) || (key == GameConfig2.keyCode4))
	      {
	        this.selectedItem += 1;
	        if (this.selectedItem > this.textArrays6.length - 1) {
	          this.selectedItem = 0;
	        }
	        if ((!this.supportBattle) && (this.textArrays6[this.selectedItem] == 1)) {
	          this.selectedItem += 1;
	        }
	      }
	      else if ((key == GameConfig2.keyLeft) || (key == GameConfig2.keyCode5) || (key == GameConfig2.keyRight))
	      {
	        // Left, keyCode5 and right confirm; the item's action code waits in frmInit0 until the
	        // next drawMainMenu.
	        this.frmInit0 = this.textArrays6[this.selectedItem];
	      }
	      else if ((key == GameConfig2.keyFire) && 
	        (this.show))
	      {
	        this.idleDebug = true;
	        this.state = 8;
	      }
	      // Key sequence 1-0-0-2-0-0 enables debug mode, 2-0-0-1-0-0 enables free mode.
	      if (key == 49)
	      {
	        // 49, 50 and 48 are the MIDP codes for keys 1, 2 and 0. Both sequences are tracked at
	        // once, and any key out of order returns a counter to 0.
	        if (this.cheatState1 == 0) {
	          this.cheatState1 = 1;
	        } else {
	          this.cheatState1 = 0;
	        }
	        if (this.cheatState2 == 3) {
	          this.cheatState2 = 4;
	        } else {
	          this.cheatState2 = 0;
	        }
	      }
	      else if (key == 50)
	      {
	        if (this.cheatState1 == 3) {
	          this.cheatState1 = 4;
	        } else {
	          this.cheatState1 = 0;
	        }
	        if (this.cheatState2 == 0) {
	          this.cheatState2 = 1;
	        } else {
	          this.cheatState2 = 0;
	        }
	      }
	      else if (key == 48)
	      {
	        // For the first sequence, 1, 0, 0 move cheatState1 to 1, 2, 3; 2 moves it to 4; the
	        // next 0 moves it to 5; and the final 0 sets debugMode and resets the counter.
	        if (this.cheatState1 == 1) {
	          this.cheatState1 = 2;
	        } else if (this.cheatState1 == 2) {
	          this.cheatState1 = 3;
	        } else if (this.cheatState1 == 4) {
	          this.cheatState1 = 5;
	        } else if (this.cheatState1 == 5)
	        {
	          this.cheatState1 = 0;
	          GameConfig2.debugMode = true;
	        }
	        else
	        {
	          this.cheatState1 = 0;
	        }
	        if (this.cheatState2 == 1) {
	          this.cheatState2 = 2;
	        } else if (this.cheatState2 == 2) {
	          this.cheatState2 = 3;
	        } else if (this.cheatState2 == 4) {
	          this.cheatState2 = 5;
	        } else if (this.cheatState2 == 5)
	        {
	          this.cheatState2 = 0;
	       
	          GameConfig2.freeMode = true;
	        }
	        else
	        {
	          this.cheatState2 = 0;
	        }
	      }
	    }
	  }
	  
	  /**
	   * Touch counterpart of handleMainKey. kindNone and kindSecond step up, kindFirst and
	   * kindThird step down, and kindFourth confirms; the route to state 8 uses kindEighth or
	   * kindFifth depending on whether pressImage is null, so just one of the two zones acts.
	   */
	  private void handleMainPointer(int pointerX, int pointerY)
	  {
	    if ((this.change) && (GameConfig2.extendedMode))
	    {
	      if ((pointerX > 0) && (pointerY > 0)) {
	        this.change = false;
	      }
	    }
	    else if ((RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindNone, true)) || (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindSecond, true)))
	    {
	      this.selectedItem -= 1;
	      if (this.selectedItem < 0) {
	        this.selectedItem = (this.textArrays6.length - 1);
	      }
	      if ((!this.supportBattle) && (this.textArrays6[this.selectedItem] == 1)) {
	        this.selectedItem -= 1;
	      }
	    }
	    else if ((RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindFirst, true)) || (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindThird, true)))
	    {
	      this.selectedItem += 1;
	      if (this.selectedItem > this.textArrays6.length - 1) {
	        this.selectedItem = 0;
	      }
	      if ((!this.supportBattle) && (this.textArrays6[this.selectedItem] == 1)) {
	        this.selectedItem += 1;
	      }
	    }
	    else if (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindFourth, true))
	    {
	      this.frmInit0 = this.textArrays6[this.selectedItem];
	    }
	    else if (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindEighth, true))
	    {
	      if ((this.show) && (GameConfig2.pressImage != null))
	      {
	        this.idleDebug = true;
	        this.state = 8;
	      }
	    }
	    else if (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindFifth, true))
	    {
	      if ((this.show) && (GameConfig2.pressImage == null))
	      {
	        this.idleDebug = true;
	        this.state = 8;
	      }
	    }
	  }
	  
	  /**
	   * Draws the loader each frame. On atThreshold it clears the flag, frees menu resources,
	   * requests collection and calls setPaused(true); on a later frame atMax applies volume,
	   * stops the run loop, clears the stage and drops host, loader and graphics.
	   */
	  private void drawTransition(Graphics g)
	  {
	    this.loader.draw(g);
	    if (this.loader.atThreshold)
	    {
	      this.loader.atThreshold = false;
	      releaseResources();
	      System.gc();
	      this.host.setPaused(true);
	    }
	    else if (this.loader.atMax)
	    {
	      this.host.applyVolume();
	      
	      // The loop exits after this frame; states 1 and 2 have no input handling, so the rest of
	      // this pass does not touch the nulled fields.
	      this.flag = false;
	      this.host.clearStage();
	      disposeAll();
	    }
	  }
	  
	  /**
	   * Drops references to menu images, texts and helpers so that the System.gc that follows can
	   * reclaim them. host, loader and graphics are left for disposeAll. Callers either stay on a
	   * loader state or stop the loop afterwards.
	   */
	  private void releaseResources()
	  {
	    if (this.messenger != null) {
	      this.messenger = null;
	    }
	    if (this.imgTitle != null) {
	      this.imgTitle = null;
	    }
	    if (this.logoImg != null)
	    {
	      for (int i = 0; i < this.logoImg.length; i++) {
	        this.logoImg[i] = null;
	      }
	      this.logoImg = null;
	    }
	    if (this.textArrays7 != null)
	    {
	      for (int i = 0; i < this.textArrays7.length; i++) {
	        this.textArrays7[i] = null;
	      }
	      this.textArrays7 = null;
	    }
	    if (this.pageUrl != null) {
	      this.pageUrl = null;
	    }
	    if (this.homeUrl != null) {
	      this.homeUrl = null;
	    }
	    if (this.soundAskTexts != null)
	    {
	      for (int i = 0; i < this.soundAskTexts.length; i++) {
	        this.soundAskTexts[i] = null;
	      }
	      this.soundAskTexts = null;
	    }
	    if (this.exitTexts != null)
	    {
	      for (int i = 0; i < this.exitTexts.length; i++) {
	        this.exitTexts[i] = null;
	      }
	      this.exitTexts = null;
	    }
	    if (this.lb != null) {
	      this.lb = null;
	    }
	    if (this.textArrays2 != null) {
	      this.textArrays2 = null;
	    }
	    if (this.textArrays4 != null)
	    {
	      for (int i = 0; i < this.textArrays4.length; i++) {
	        this.textArrays4[i] = null;
	      }
	      this.textArrays4 = null;
	    }
	    if (this.bodyTexts != null)
	    {
	      for (int i = 0; i < this.bodyTexts.length; i++) {
	        this.bodyTexts[i] = null;
	      }
	      this.bodyTexts = null;
	    }
	    if (this.textArrays3 != null) {
	      this.textArrays3 = null;
	    }
	    if (this.imgR_0 != null)
	    {
	      for (int i = 0; i < this.imgR_0.length; i++) {
	        this.imgR_0[i] = null;
	      }
	      this.imgR_0 = null;
	    }
	    if (this.imgFinger != null) {
	      this.imgFinger = null;
	    }
	    if (this.imgG_4 != null) {
	      this.imgG_4 = null;
	    }
	    if (this.imgG_3 != null) {
	      this.imgG_3 = null;
	    }
	    if (this.imgG_5 != null) {
	      this.imgG_5 = null;
	    }
	    if (this.imgG_6 != null) {
	      this.imgG_6 = null;
	    }
	    if (this.imgShow != null) {
	      this.imgShow = null;
	    }
	    if (this.imgG_9 != null) {
	      this.imgG_9 = null;
	    }
	    if (this.imgG_7 != null) {
	      this.imgG_7 = null;
	    }
	    if (this.imgExit != null) {
	      this.imgExit = null;
	    }
	    if (this.imgButton != null) {
	      this.imgButton = null;
	    }
	    if (this.imgXs != null) {
	      this.imgXs = null;
	    }
	    if (this.vol_temp != null) {
	      this.vol_temp = null;
	    }
	    if (this.buttonStates != null) {
	      this.buttonStates = null;
	    }
	    if (this.frm_x != null) {
	      this.frm_x = null;
	    }
	    if (this.imgPressLogo != null) {
	      this.imgPressLogo = null;
	    }
	    if (this.textArrays5 != null)
	    {
	      for (int i = 0; i < this.textArrays5.length; i++) {
	        this.textArrays5[i] = null;
	      }
	      this.textArrays5 = null;
	    }
	    if (this.textArrays6 != null) {
	      this.textArrays6 = null;
	    }
	  }
	  
	  /**
	   * Every key goes to lb first for scrolling. Fire resets the list and returns to the menu;
	   * left, keyCode5 and right open the detail screen for lb's selection.
	   */
	  private void handleListKey(int key)
	  {
	    this.lb.handleKey(key);
	    if (key == GameConfig2.keyFire) {
	      this.lb.reset();
	      this.state = 0;
	    } else if ((key == GameConfig2.keyLeft) || (key == GameConfig2.keyCode5) || (key == GameConfig2.keyRight)) {
	      this.state = -3;
	    }
	  }
	  
	  /**
	   * Touch counterpart of handleListKey: kindFifth goes back and kindFourth opens the detail
	   * screen.
	   */
	  private void handleListPointer(int pointerX, int pointerY)
	  {
	    this.lb.handlePointer(pointerX, pointerY);
	    if (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindFifth, true))
	    {
	      this.lb.reset();
	      this.state = 0;
	    }
	    else if (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindFourth, true))
	    {
	      this.state = -3;
	    }
	  }
	  
	  /**
	   * Without battle support this is drawTransition, ending in setPaused(true). With it, the
	   * same steps call setPaused(false) instead.
	   */
	  private void drawContinue(Graphics g)
	  {
	    if (!this.supportBattle)
	    {
	      drawTransition(g);
	    }
	    else
	    {
	      this.loader.draw(g);
	      if (this.loader.atThreshold)
	      {
	        this.loader.atThreshold = false;
	        releaseResources();
	        System.gc();
	        this.host.setPaused(false);
	      }
	      else if (this.loader.atMax)
	      {
	        this.host.applyVolume();
	        this.flag = false;
	        this.host.clearStage();
	        disposeAll();
	      }
	    }
	  }
	  
	  /**
	   * Final step of a transition: it calls loader.update once before dropping the loader, then
	   * the host and Graphics references.
	   */
	  private void disposeAll()
	  {
	    if (this.graphics != null) {
	      this.graphics = null;
	    }
	    if (this.host != null) {
	      this.host = null;
	    }
	    if (this.loader != null)
	    {
	      this.loader.update();
	      this.loader = null;
	    }
	  }
	  
	  /**
	   * Detail screen keys: messenger scrolls, and fire, left or keyCode5 return to the list with
	   * the scroll reset so the next detail opens at the top.
	   */
	  private void handleOptionKey(int key)
	  {
	    this.messenger.handleKeyDown(key);
	    if ((key == GameConfig2.keyFire) || (key == GameConfig2.keyLeft) || (key == GameConfig2.keyCode5))
	    {
	      this.state = 3;
	      this.messenger.resetScroll();
	    }
	  }
	  
	  /**
	   * Touch counterpart of handleOptionKey; the kindFifth hitbox goes back to the list.
	   */
	  private void handleOptionPointer(int pointerX, int pointerY)
	  {
	    this.messenger.handleClick(pointerX, pointerY);
	    if (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindFifth, true))
	    {
	      this.state = 3;
	      this.messenger.resetScroll();
	    }
	  }
	  
	  /**
	   * Draws the list of GuideText.labels[0] through lb in a panel whose position depends on the
	   * layout; layout 1 also draws the item title.
	   */
	  private void drawListScreen(Graphics g)
	  {
	    Hud.paintBorder(g);
	    Hud.paintButtons(g, 0);
	    Hud.paintRightButtons(g, 1);
	    if (GameConfig2.layoutX == 1)
	    {
	      RenderUtil.drawOutlinedText(g, "<" + this.textArrays7[this.selectedItem] + ">", GameConfig2.panelX + 153, GameConfig2.panelY + 17, 17, 16777215, 0);
	      
	      this.lb.drawScrollMenu(g, GuideText.labels[0], GameConfig2.panelX + 23, GameConfig2.panelY + 120, 194, 3);
	    }
	    else if (GameConfig2.layoutX == 2)
	    {
	      this.lb.drawScrollMenu(g, GuideText.labels[0], GameConfig2.panelX + 0, GameConfig2.panelY + 30, 176, 3);
	    }
	  }
	  
	  /**
	   * Help screen keys: the same scrolling and back keys as the detail screen, but they return
	   * to the main menu.
	   */
	  private void handleHelpKey(int key)
	  {
	    this.messenger.handleKeyDown(key);
	    if ((key == GameConfig2.keyFire) || (key == GameConfig2.keyLeft) || (key == GameConfig2.keyCode5))
	    {
	      this.state = 0;
	      this.messenger.resetScroll();
	    }
	  }
	  
	  private void handleHelpPointer(int pointerX, int pointerY)
	  {
	    this.messenger.handleClick(pointerX, pointerY);
	    if (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindFifth, true))
	    {
	      this.state = 0;
	      this.messenger.resetScroll();
	    }
	  }
	  
	   /**
	    * The window shows GuideText.labels[0] and labels[1] at lb's selected index, so both rows
	    * need an entry for every list item.
	    */
	   private void drawOptionScreen(Graphics g) {
			Hud.paintBorder(g);
			if (GameConfig2.layoutX == 1) {
				RenderUtil.drawOutlinedText(g, "<" + this.textArrays7[this.selectedItem] + ">",
						GameConfig2.panelX + 153, GameConfig2.panelY + 17, 17, 16777215, 0);
			}
			Hud.paintButtons(g, 0);
			this.messenger.drawWindow(g, GuideText.labels[0][this.lb.selectedIndex()],
					GuideText.labels[1][this.lb.selectedIndex()]);
		}
	  
	  /**
	   * Sound screen keys. In toggle-only mode up and down both flip volume between 0 and 1;
	   * otherwise up lowers and down raises it, clamped to 0..3, so down at 3 stays at 3. Each
	   * change is applied at once, and fire returns to the menu.
	   */
	  private void handleSoundKey(int key)
	  {
	    if ((key == GameConfig2.keyUp) || (key == GameConfig2.keyCode2) || (key == GameConfig2.keyLeftSoft) || (key == GameConfig2.keyCode1))
	    {
	      if (GameConfig2.soundToggleOnly)
	      {
	        if (this.host.volume == 0) {
	          this.host.volume = 1;
	        } else if (this.host.volume == 1) {
	          this.host.volume = 0;
	        }
	      }
	      else
	      {
	        this.host.volume -= 1;
	        if (this.host.volume < 0) {
	          this.host.volume = 0;
	        }
	      }
	      this.host.applyVolume();
	    }
	    else if ((key == GameConfig2.keyDown) || (key == GameConfig2.keyCode3) || (key == GameConfig2.keyRightSoft) || (key == GameConfig2.keyCode4))
	    {
	      if (GameConfig2.soundToggleOnly)
	      {
	        if (this.host.volume == 0) {
	          this.host.volume = 1;
	        } else if (this.host.volume == 1) {
	          this.host.volume = 0;
	        }
	      }
	      else
	      {
	        this.host.volume += 1;
	        if (this.host.volume > 3) {
	          this.host.volume = 3;
	        }
	      }
	      this.host.applyVolume();
	    }
	    else if (key == GameConfig2.keyFire)
	    {
	      this.state = 0;
	    }
	  }
	  
	  /**
	   * Touch counterpart of handleSoundKey: kindNone lowers, kindFirst raises and kindFifth goes
	   * back.
	   */
	  private void handleSoundPointer(int pointerX, int pointerY)
	  {
	    if (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindNone, true))
	    {
	      if (GameConfig2.soundToggleOnly)
	      {
	        if (this.host.volume == 0) {
	          this.host.volume = 1;
	        } else if (this.host.volume == 1) {
	          this.host.volume = 0;
	        }
	      }
	      else
	      {
	        this.host.volume -= 1;
	        if (this.host.volume < 0) {
	          this.host.volume = 0;
	        }
	      }
	      this.host.applyVolume();
	    }
	    else if (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindFirst, true))
	    {
	      if (GameConfig2.soundToggleOnly)
	      {
	        if (this.host.volume == 0) {
	          this.host.volume = 1;
	        } else if (this.host.volume == 1) {
	          this.host.volume = 0;
	        }
	      }
	      else
	      {
	        this.host.volume += 1;
	        if (this.host.volume > 3) {
	          this.host.volume = 3;
	        }
	      }
	      this.host.applyVolume();
	    }
	    else if (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindFifth, true))
	    {
	      this.state = 0;
	    }
	  }
	  
	  /**
	   * Draws the help window with bodyTexts[2] as the body and GuideText.title.
	   */
	  private void drawHelpScreen(Graphics g)
	  {
	    Hud.paintBorder(g);
	    Hud.paintButtons(g, 0);
	    if (GameConfig2.layoutX == 1) {
	      RenderUtil.drawOutlinedText(g, "<" + this.textArrays7[this.selectedItem] + ">", GameConfig2.panelX + 153, GameConfig2.panelY + 17, 17, 16777215, 0);
	    }
	  
	    this.messenger.drawWindow(g, this.bodyTexts[2], GuideText.title);
	  }
	  
	  /**
	   * Exit confirmation keys. Fire leaves, except in non-extended mode with show, where it takes
	   * the state 8 route; right returns to the menu.
	   */
	  private void handleExitKey(int key)
	  {
	    if (key == GameConfig2.keyFire)
	    {
	      if (GameConfig2.extendedMode)
	      {
	        this.isFree = false;
	        this.returnToMain = true;
	      }
	      else if (this.show)
	      {
	        this.idleDebug = true;
	        this.state = 8;
	      }
	      else
	      {
	        this.isFree = false;
	        this.returnToMain = true;
	      }
	    }
	    else if (key == GameConfig2.keyRight) {
	      this.state = 0;
	    }
	  }
	  
	  /**
	   * Which hitbox confirms depends on pressImage: when it is null kindFifth confirms, and in
	   * extended mode that opens the state 13 screen instead of leaving. Otherwise kindFourth
	   * confirms and leaves as the fire key does.
	   */
	  private void handleExitPointer(int pointerX, int pointerY)
	  {
	    if (GameConfig2.pressImage == null)
	    {
	      if (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindFifth, true))
	      {
	        if (GameConfig2.extendedMode) {
	          this.state = 13;
	        } else if (this.show)
	        {
	          this.idleDebug = true;
	          this.state = 8;
	        }
	        else
	        {
	          this.isFree = false;
	          this.returnToMain = true;
	        }
	      }
	      else if (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindFourth, true)) {
	        this.state = 0;
	      }
	    }
	    else if (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindFourth, true))
	    {
	      if (GameConfig2.extendedMode)
	      {
	        this.isFree = false;
	        this.returnToMain = true;
	      }
	      else if (this.show)
	      {
	        this.idleDebug = true;
	        this.state = 8;
	      }
	      else
	      {
	        this.isFree = false;
	        this.returnToMain = true;
	      }
	    }
	    else if (RenderUtil.isInHitbox(pointerX, pointerY, GameConfig2.kindFifth, true)) {
	      this.state = 0;
	    }
	  }
	  
	  /**
	   * Shows the level name host.params[volume] between angle brackets after a full-width colon,
	   * so params needs an entry for every volume the sound handlers can set (0..3).
	   */
	  private void drawSoundScreen(Graphics g)
	  {
	    Hud.paintBorder(g);
	    if (GameConfig2.layoutX == 1)
	    {
	      RenderUtil.drawOutlinedText(g, "<" + this.textArrays7[this.selectedItem] + ">", GameConfig2.panelX + 153, GameConfig2.panelY + 17, 17, 16777215, 0);
	      
	      Hud.paintPanel(g, GameConfig2.panelX + 23, 120, 194, GameConfig2.defaultFont.getHeight() << 2, true);
	      RenderUtil.drawOutlinedText(g, this.bodyTexts[0] + "\uff1a< " + this.host.params[this.host.volume] + " >", GameConfig2.screenWidth >> 1, 125, 17, 16777215, 0);
	      RenderUtil.drawOutlinedText(g, this.bodyTexts[1], GameConfig2.screenWidth >> 1, (GameConfig2.defaultFont.getHeight() << 1) + 130, 17, 16777215, 0);
	    }
	    else if (GameConfig2.layoutX == 2)
	    {
	      Hud.paintPanel(g, GameConfig2.panelX + 0, GameConfig2.panelY + 35, 176, GameConfig2.defaultFont.getHeight() << 2, true);
	      RenderUtil.drawOutlinedText(g, this.bodyTexts[0] + "\uff1a< " + this.host.params[this.host.volume] + " >", GameConfig2.screenWidth >> 1, GameConfig2.panelY + 40, 17, 16777215, 0);
	      RenderUtil.drawOutlinedText(g, this.bodyTexts[1], GameConfig2.screenWidth >> 1, GameConfig2.panelY + ((GameConfig2.defaultFont.getHeight() << 1) + 45), 17, 16777215, 0);
	    }
	    Hud.paintButtons(g, 0);
	  }
	  
	  /**
	   * In layout 1, with a 16 px font on a 320 px screen, y is 144 and the two-line panel spans
	   * 152 to 184 around the text, which starts at 160.
	   */
	  private void drawExitScreen(Graphics g)
	  {
	    Hud.paintBorder(g);
	    Hud.paintButtons(g, 4);
	    Hud.paintRightButtons(g, 0);
	    if (GameConfig2.layoutX == 1)
	    {
	      int x = GameConfig2.panelX + 23;
	      int y = (GameConfig2.screenHeight >> 1) + 0 - GameConfig2.defaultFont.getHeight();
	      Hud.paintPanel(g, x, (GameConfig2.defaultFont.getHeight() >> 1) + y, 194, GameConfig2.defaultFont.getHeight() << 1, true);
	      RenderUtil.drawOutlinedText(g, "<" + this.textArrays7[this.selectedItem] + ">", GameConfig2.panelX + 153, GameConfig2.panelY + 17, 17, 16777215, 0);
	      RenderUtil.drawOutlinedText(g, this.exitTexts[0], GameConfig2.screenWidth >> 1, GameConfig2.screenHeight >> 1, 17, 16777215, 0);
	    }
	    else if (GameConfig2.layoutX == 2)
	    {
	      Hud.paintPanel(g, GameConfig2.panelX + 0, (GameConfig2.screenHeight >> 1) - GameConfig2.defaultFont.getHeight() - 20, 176, GameConfig2.defaultFont.getHeight() * 3, true);
	      RenderUtil.drawOutlinedText(g, this.exitTexts[0], GameConfig2.screenWidth >> 1, (GameConfig2.screenHeight >> 1) - 20, 17, 16777215, 0);
	    }
	  }

	  /**
	   * Copies both arrays, so later edits to the caller's arrays do not change the screens. The
	   * help and message screens read bodyTexts[0..2] and labels[0..2].
	   */
	  public final void setLabels(String[] bodyTexts, String[] labels)
	  {
	    this.bodyTexts = new String[bodyTexts.length];
	    for (int i = 0; i < this.bodyTexts.length; i++) {
	      this.bodyTexts[i] = bodyTexts[i];
	    }
	    this.textArrays4 = new String[labels.length];
	    for (int i = 0; i < this.textArrays4.length; i++) {
	      this.textArrays4[i] = labels[i];
	    }
	  }
	  
	  /**
	   * Copies the logo, menu and text settings into fields. logoDelays and logoColors need at
	   * least logoCount entries, and items must be as long as the array given to setMenuActions,
	   * since both are indexed by selectedItem.
	   */
	  public final void configureMenu(int logoCount, int[] logoDelays, int[] logoColors, String[] items, int animOriginY, int animPauseY, int textColor, int margin, String pageUrl, String[] soundAskTexts, String[] exitTexts)
	  {
	    this.logoCount = logoCount;
	    this.textArrays2 = new int[logoColors.length];
	    this.textArrays3 = new int[logoDelays.length];
	    for (int i = 0; i < logoDelays.length; i++) {
	      this.textArrays3[i] = logoDelays[i];
	    }
	    for (int i = 0; i < this.textArrays2.length; i++) {
	      this.textArrays2[i] = logoColors[i];
	    }
	    this.textArrays7 = new String[items.length];
	    for (int i = 0; i < this.textArrays7.length; i++) {
	      this.textArrays7[i] = items[i];
	    }
	    this.animOriginY = animOriginY;
	    this.textColor = textColor;
	    this.margin = margin;
	    this.pageUrl = pageUrl;
	    this.soundAskTexts = new String[soundAskTexts.length];
	    for (int i = 0; i < this.soundAskTexts.length; i++) {
	      this.soundAskTexts[i] = soundAskTexts[i];
	    }
	    this.exitTexts = new String[exitTexts.length];
	    for (int i = 0; i < this.exitTexts.length; i++) {
	      this.exitTexts[i] = exitTexts[i];
	    }
	  }
	  
	  
	  /**
	   * Copies the action code for each menu item; drawMainMenu's switch maps the codes 0 to 10 to
	   * states.
	   */
	  public final void setMenuActions(int[] itemFlags)
	  {
	    this.textArrays6 = new int[itemFlags.length];
	    for (int i = 0; i < this.textArrays6.length; i++) {
	      this.textArrays6[i] = itemFlags[i];
	    }
	  }
	  
	  /**
	   * Copies only the first two values of each row into the logo offsets, so every row needs at
	   * least two.
	   */
	  public final void setItemPositions(int[][] pos)
	  {
	    int[] dim = { pos.length, 2 };
	    this.textArrays5 = new int[dim[0]][dim[1]];
	    for (int i = 0; i < this.textArrays5.length; i++)
	    {
	      this.textArrays5[i][0] = pos[i][0];
	      this.textArrays5[i][1] = pos[i][1];
	    }
	  }
	  
	  
	  
	  // Records a key code for the next frame.
	  @Override
	  public synchronized void keyPressed(int keyCode)
	  {
	    // Matches run's orientation check: on a 640-wide configuration, input is taken only while
	    // the canvas is 360 tall.
	    if ((GameConfig2.screenWidth != 640) || (getHeight() == 360)) {
	      this.lastKey = keyCode;
	    }
	  }
	  
	  // Records a pointer position for the next frame.
	  @Override
	  public synchronized void pointerPressed(int x, int y)
	  {
	    if ((GameConfig2.screenWidth != 640) || (getHeight() == 360))
	    {
	      this.touchX = x;
	      this.touchY = y;
	    }
	  }
	  
	 
	  
	  public abstract void initResources();
	  
	  @Override
	  public void keyReleased(int keyCode)
	  {
	    if ((GameConfig2.screenWidth != 640) || (getHeight() == 360)) {
	      this.releasedKey = keyCode;
	    }
	  }
	  
	  @Override
	  public void pointerReleased(int x, int y)
	  {
	    if ((GameConfig2.screenWidth != 640) || (getHeight() == 360))
	    {
	      this.x2 = x;
	      this.y2 = y;
	    }
	  }
	  
	  // Stops the music and switches to the pause screen, remembering the current state.
	  @Override
	  public void hideNotify()
	  {
	    // Acts only while the loop runs and GameConfig2 reports neither busy nor paused. It stops
	    // the music and shows the pause screen; a key or touch later restores savedState.
	    if ((!GameConfig2.isBusy) && (!GameConfig2.isPaused) && (this.flag))
	    {
	      if (this.host.volume != 0 && this.host.midiPlayer != null) {
	        try
	        {
	          this.host.midiPlayer.stop();
	          this.host.midiPlayer.setMediaTime(0L);
	        }
	        catch (MediaException me)
	        {
	          
	          me.printStackTrace();
	        }
	      }
	      if (!this.visible)
	      {
	        this.savedState = this.state;
	        this.visible = true;
	      }
	      this.state = 11;
	    }
	  }
	  
	  
	  /**
	   * Nothing is done on show; the pause screen stays up until a key or touch arrives.
	   */
	  @Override
	  public void showNotify() {}
	  
	  /**
	   * Routes the stored touch to the handler for the current state, then clears it.
	   */
	  public final synchronized void processPressedKeys()
	  {
	    if (!isWait) {
	      switch (this.state)
	      {
	      case 0: 
	        handleMainPointer(this.touchX, this.touchY);
	        break;
	      case 4: 
	        handleSoundPointer(this.touchX, this.touchY);
	        break;
	      case 6: 
	        handleExitPointer(this.touchX, this.touchY);
	        break;
	      case -3: 
	        handleOptionPointer(this.touchX, this.touchY);
	        break;
	      case 5: 
	        handleHelpPointer(this.touchX, this.touchY);
	        break;
	      case -1: 
	        handlePointerLogo(this.touchX, this.touchY);
	        break;
	      case 3: 
	        handleListPointer(this.touchX, this.touchY);
	        break;
	      case 13: 
	        if (RenderUtil.isInSideZone(this.touchX, this.touchY, GameConfig2.kindFourth)) {
	          if (this.isFree)
	          {
	            this.returnToMain = true;
	          }
	          else
	          {
	            this.host.openUrl(this.homeUrl);
	          }
	        } else if (RenderUtil.isInSideZone(this.touchX, this.touchY, GameConfig2.kindFifth))
	        {
	          this.isFree = false;
	          this.returnToMain = true;
	        }
	        break;
	      case 10: 
	        handleMenuPointer(this.touchX, this.touchY);
	        break;
	      case 11: 
	        // -999 marks no touch, so any real touch leaves the pause screen and reapplies the
	        // volume.
	        if (this.touchX != -999)
	        {
	          this.state = this.savedState;
	          this.host.applyVolume();
	          this.visible = false;
	        }
	        break;
	      }
	      // The reset lets each touch act once; while isWait holds, the touch stays stored until
	      // dispatch resumes.
	      this.touchX = (this.touchY = -999);
	    }
	  }
	  
	  /**
	   * Only the help (5) and detail (-3) screens react to a release, by passing its x to
	   * messenger.
	   */
	  public final void processReleasedKeys()
	  {
	    switch (this.state)
	    {
	    case 5: 
	      this.messenger.clearScrollFlags(this.x2);
	      break;
	    case -3: 
	      this.messenger.clearScrollFlags(this.x2);
	    }
	    this.x2 = (this.y2 = -999);
	  }
	  
	  /**
	   * Must be called once after construction; flag is set before the thread starts so the loop
	   * does not exit at once.
	   */
	  public final void startThread()
	  {
	    this.flag = true;
	    new Thread(this).start();
	  }
	  
	  /**
	   * Each pass draws, dispatches input for the screen mode, flushes and then sleeps to aim at
	   * 32 ms per frame.
	   */
	  public void run()
	  {
	    long lastTime = System.currentTimeMillis();
	    while (this.flag)
	    {
	      long curTime = System.currentTimeMillis();
	      // Wrong orientation: show only a hint text.
	      if ((GameConfig2.screenWidth == 640) && (getHeight() != 360))
	      {
	        this.graphics.setClip(0, 0, 360, 640);
	        this.graphics.setColor(0);
	        this.graphics.fillRect(0, 0, 360, 640);
	        this.graphics.setColor(16777215);
	        this.graphics.drawString(GameConfig2.labelText, 180, 320, 17);
	      }
	      else
	      {
	        // The pause state is drawn by the static drawLoadingScreen, which drawCurrentState has
	        // no case for.
	        if (this.state == 11) {
	          drawLoadingScreen(this.graphics);
	        } else {
	          drawCurrentState(this.graphics);
	        }
	        // modeDefault takes keys only, modeWide touch only, and modeTall touch first and then
	        // keys.
	        if (GameConfig2.screenMode == GameConfig2.modeDefault)
	        {
	          handleStateKeys(this.lastKey);
	          clearKeyState(this.releasedKey);
	        }
	        else if (GameConfig2.screenMode == GameConfig2.modeWide)
	        {
	          processPressedKeys();
	          processReleasedKeys();
	        }
	        else if (GameConfig2.screenMode == GameConfig2.modeTall)
	        {
	          processPressedKeys();
	          processReleasedKeys();
	          handleStateKeys(this.lastKey);
	          clearKeyState(this.releasedKey);
	        }
	      }
	      flushGraphics();
	      long endTime = System.currentTimeMillis();
	      if (endTime - lastTime < 1000L) {
	        this.fps += 1;
	      } else {
	        this.fps = 0;
	        lastTime = endTime;
	      }
	      long diff = endTime - curTime;
	      try
	      {
	        // A frame that took 12 ms sleeps 20 ms; one that took 32 ms or more still sleeps 10
	        // ms.
	        if (diff < 32L) {
	          Thread.sleep(32L - diff);
	        } else {
	          Thread.sleep(10L);
	        }
	      }
	      catch (InterruptedException localInterruptedException1) {}
	    }
	  }
	  
	  /**
	   * Routes the stored key to the handler for the current state; states without a case ignore
	   * it.
	   */
	  private synchronized void handleStateKeys(int key)
	  {
	    if (!this.isWait) {
	      switch (this.state)
	      {
	      case -1: 
	        handleStateKey(key);
	        break;
	      case 1: 
	      case 2: 
	      case 7: 
	      case 8: 
	      case 9: 
	      case 12: 
	      default: 
	        break;
	      case 0: 
	        handleMainKey(key);
	        break;
	      case -3: 
	        handleOptionKey(key);
	        break;
	      case 3: 
	        handleListKey(key);
	        break;
	      case 5: 
	        handleHelpKey(key);
	        break;
	      case 4: 
	        handleSoundKey(key);
	        break;
	      case 6: 
	        handleExitKey(key);
	        break;
	      case 13: 
	        // Exit screen: right continues, returning if free and otherwise opening homeUrl. Fire
	        // leaves and clears isFree.
	        if (key == GameConfig2.keyRight)
	        {
	          if (this.isFree)
	          {
	            this.returnToMain = true;
	          }
	          else
	          {
	            this.host.openUrl(this.homeUrl);
	          }
	        }
	        else if (key == GameConfig2.keyFire)
	        {
	          this.isFree = false;
	          this.returnToMain = true;
	        }
	        break;
	      case 10: 
	        handleMenuKey(key);
	        break;
	      case 11: 
	        // Any real key leaves the pause screen, restoring the saved state and reapplying the
	        // volume.
	        if (key != -999)
	        {
	          this.state = this.savedState;
	          this.host.applyVolume();
	          this.visible = false;
	        }
	        break;
	      }
	      // The key is consumed even when no case handled it, so it cannot act twice.
	      this.lastKey = -999;
	    }
	  }
	  
	  /**
	   * The help and detail screens pass the released key to messenger; every state then clears
	   * it.
	   */
	  private void clearKeyState(int key)
	  {
	    switch (this.state)
	    {
	    case 5: 
	      this.messenger.handleKeyUp(key);
	      break;
	    case -3: 
	      this.messenger.handleKeyUp(key);
	    }
	    this.releasedKey = -999;
	  }
	  
	  /**
	   * Draws the screen for the current state, or runs the leave sequence when returnToMain is
	   * set.
	   */
	  private void drawCurrentState(Graphics g)
	  {
	    // Leaving the menu: in free play without extendedMode, a page is opened first (homeUrl
	    // after the state 8 route, pageUrl otherwise). Sound is then muted, resources freed and the
	    // run loop stopped before the host resets.
	    if (this.returnToMain)
	    {
	     
	      if ((this.isFree) && (!GameConfig2.extendedMode))
	      {
	        if (this.idleDebug) {
	          this.host.openUrl(this.homeUrl);
	        } else {
	          this.host.openUrl(this.pageUrl);
	        }
	      }
	      this.host.volume = 0;
	      this.host.applyVolume();
	      releaseResources();
	      this.flag = false;
	      this.returnToMain = false;
	      // The host is told to finish only after the loop flag is cleared and resources are
	      // freed.
	      this.host.notifyDestroyed();
	    }
	    else
	    {
	      switch (this.state)
	      {
	      // Shows the loading text for 7 frames (post-increment past 5), then breaks out to open
	      // pageUrl and return to the main menu.
	      case 12: 
	        g.setColor(0);
	        g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
	        g.setColor(16777215);
	        g.drawString("\u0110ang t\u1ea3i, xin ch\u1edd... ", GameConfig2.screenWidth >> 1, GameConfig2.screenHeight >> 1, 17);
	        if (this.loadingState++ > 5) {
	          this.loadingState = 0;
	          break;
	        }
	        return;
	      case 1: 
	        drawTransition(g);
	        return;
	      case 2: 
	        drawContinue(g);
	        return;
	      case 0: 
	        drawMainMenu(g);
	        return;
	      case 9: 
	        drawLogoScreen(g);
	        return;
	      case 3: 
	        drawListScreen(g);
	        return;
	      case -1: 
	        drawMessageScreen(g);
	        return;
	      case -3: 
	        drawOptionScreen(g);
	        return;
	      // State 16 clears idleDebug; in free play it leaves on the next frame, opening pageUrl
	      // when not in extendedMode. Otherwise it breaks out to return to the menu and open
	      // pageUrl.
	      case 16: 
	        this.idleDebug = false;
	        if (this.isFree)
	        {
	          this.returnToMain = true;
	          return;
	        }
	        break;
	      // The state 13 screen draws imgExit with three centred white lines and soft-button
	      // frames 2 and 3; its input is handled in handleStateKeys and processPressedKeys.
	      case 13: 
	        g.setColor(0);
	        g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
	        g.drawImage(this.imgExit, GameConfig2.screenWidth >> 1, GameConfig2.screenHeight >> 1, 3);
	        g.setColor(16777215);
	        g.drawString("Th\u00eam tr\u00f2 ch\u01a1i", GameConfig2.screenWidth >> 1, (GameConfig2.screenHeight >> 1) - 30, 17);
	        g.drawString("Tr\u00f2 ch\u01a1i", GameConfig2.screenWidth >> 1, (GameConfig2.screenHeight >> 1) - 30 + (GameConfig2.defaultFont.getHeight() + 3), 17);
	        g.drawString("GameSite.example", GameConfig2.screenWidth >> 1, (GameConfig2.screenHeight >> 1) - 30 + (GameConfig2.defaultFont.getHeight() + 3) + (GameConfig2.defaultFont.getHeight() + 3), 17);
	        
	        drawSoftButton(g, 0, GameConfig2.screenHeight - 18, 2);
	        drawSoftButton(g, GameConfig2.screenWidth - 40, GameConfig2.screenHeight - 18, 3);
	        return;
	      case 10: 
	        drawSoundAskScreen(g);
	        return;
	      case 4: 
	        drawSoundScreen(g);
	        return;
	      case 5: 
	        drawHelpScreen(g);
	        return;
	      case 6: 
	        drawExitScreen(g);
	        return;
	      default: 
	        return;
	      }
	      // Reached only through the breaks in cases 12 and 16: the menu returns and pageUrl
	      // opens.
	      this.state = 0;
	      this.host.openUrl(this.pageUrl);
	    }
	  }


}
