/*
 * A TimerTask that advances the given GameCanvas one step with tick on each timer run and then
 * asks it to repaint.
 */
package com.dortavex.InTheTemple;

import java.util.TimerTask;

final class CanvasRefreshTask extends TimerTask
{
  private GameCanvas canvas;

  public CanvasRefreshTask(GameCanvas canvas)
  {
    this.canvas = canvas;
  }

  public final void run()
  {
    this.canvas.tick();
    this.canvas.repaint();
  }
}
