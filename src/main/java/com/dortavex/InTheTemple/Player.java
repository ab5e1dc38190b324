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
    Player player = this;
    // Runs after the base paint: state 2 becomes 3 and state 1 becomes 0, so each of those states
    // lasts for one paint.
    if (getState() == 2)
    {
      player.setState(3);
      return;
    }
    if (player.getState() == 1)
      player.setState(0);
  }
}
