package com.dortavex.InTheTemple;

import javax.microedition.lcdui.Graphics;

/**
 * A figure on the map. Set moving and active, it walks to and fro along its row, speed pixels a
 * paint, and turns where a cell that is not empty blocks it. State 0 walks right and 3 left; 2 and
 * 1 are the turns to the left and to the right. The frames' first row shows the walk to the right,
 * the second the walk to the left.
 */
class GameObject extends Layer
{
  private int limitX;
  private boolean moving;
  private int state;
  private int step;

  GameObject(int x, int y, int row, int column, int cellSize)
  {
    super(x, y, row, column, GameCanvas.instance);
    setCellSize(cellSize);
  }

  void paint(Graphics g)
  {
    if (this.sprite == null)
      return;
    if (this.moving && this.active)
    {
      GameMap map = this.context.getMap();
      int width = this.spanX * this.cellSize;
      if (this.state == 0)
      {
        int next = this.x + this.speed;
        int ahead = (next + width - 1 - map.getOriginX()) / this.cellSize;
        if (next + width > this.limitX || map.getCell(ahead, this.row) != 0)
          this.state = 2;
        else
          this.x = next;
      }
      else if (this.state == 3)
      {
        int next = this.x - this.speed;
        int ahead = next < map.getOriginX() ? -1 : (next - map.getOriginX()) / this.cellSize;
        if (map.getCell(ahead, this.row) != 0)
          this.state = 1;
        else
          this.x = next;
      }
      this.step = (this.step + 1) % 3;
      this.sprite.setFrame((this.state == 0 || this.state == 1 ? 0 : 3) + this.step);
    }
    super.paint(g);
  }

  int getState()
  {
    return this.state;
  }

  void setState(int state)
  {
    this.state = state;
  }

  /**
   * The walker keeps inside width pixels of the screen.
   */
  void setLimits(int width, int height)
  {
    this.limitX = width;
  }

  void setMoving(boolean moving)
  {
    this.moving = moving;
  }
}
