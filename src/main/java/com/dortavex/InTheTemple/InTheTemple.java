package com.dortavex.InTheTemple;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: starts on the splash screen and switches between the menu and the game.
 */
public final class InTheTemple extends MIDlet
{
  public static InTheTemple midlet;
  /**
   * The application id the canvases hand to the ad manager.
   */
  public static String appId = "Dortavex/J2me/Game/InTheTemple";
  /**
   * True on a Nokia Asha 501, whose BACK command stands for the back image.
   */
  public static boolean is_501;
  /**
   * 1 while the menu paints, 2 while the game paints: tells whose an ad result is.
   */
  public int fulladSkipAction;
  private MenuCanvas menuCanvas;
  private GameCanvas gameCanvas;

  public void startApp()
  {
    midlet = this;
    String platform = System.getProperty("microedition.platform");
    is_501 = platform != null && platform.startsWith("Nokia") && platform.indexOf("501") > 0;
    Display.getDisplay(this).setCurrent(new SplashScreen(this, true));
  }

  public void pauseApp()
  {
  }

  public void destroyApp(boolean unconditional)
  {
  }

  public final void callMainCanvas()
  {
    if (menuCanvas == null)
      menuCanvas = new MenuCanvas(this);
    Display.getDisplay(this).setCurrent(menuCanvas);
  }

  public final void callGameCanvas()
  {
    if (gameCanvas == null)
      gameCanvas = new GameCanvas(this);
    Display.getDisplay(this).setCurrent(gameCanvas);
  }

  public final void midpStop()
  {
    destroyApp(true);
    notifyDestroyed();
  }

  public final void openUrl(String url)
  {
    try
    {
      platformRequest(url);
    }
    catch (ConnectionNotFoundException e)
    {
      e.printStackTrace();
    }
  }
}
