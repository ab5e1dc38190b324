/*
 * A GameObject whose paint draws through the superclass and then moves the state on one step each
 * paint: 2 becomes 3, and 1 becomes 0.
 */
package com.dortavex.InTheTemple;

import javax.microedition.lcdui.Graphics;

public final class Player extends GameObject
{
  public Player(int x, int y, int width, int height, int type)
  {
    super(x, y, width, height, type);
  }

  public final void paint(Graphics graphics)
  {
    super.paint(graphics);
    if (getState() == 2)
    {
      setState(3);
      return;
    }
    if (getState() == 1)
      setState(0);
  }
}
