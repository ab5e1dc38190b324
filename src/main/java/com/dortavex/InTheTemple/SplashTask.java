package com.dortavex.InTheTemple;

import java.util.TimerTask;

/**
 * Repaints the splash screen each time its timer fires.
 */
final class SplashTask extends TimerTask
{
  private final SplashScreen screen;

  SplashTask(SplashScreen screen)
  {
    this.screen = screen;
  }

  public final void run()
  {
    this.screen.repaint();
  }
}
