package com.dortavex.InTheTemple;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A figure on the map. Set moving and active, it walks to and fro along its row, speed pixels a
 * paint, and turns where a cell that is not empty blocks it. State 0 walks right and 3 left; 2 and
 * 1 are the turns to the left and to the right. The frames' first row shows the walk to the right,
 * the second the walk to the left.
 */
class GameObject
{
  private int x;
  private int y;
  private int row;
  private int column;
  private int cellSize;
  private int columns;
  private int rows;
  private int spanX = 1;
  private int spanY = 1;
  private int limitX;
  private boolean moving;
  private boolean active;
  private int speed;
  private int state;
  private int step;
  private Sprite sprite;

  GameObject(int x, int y, int row, int column, int cellSize)
  {
    this.x = x;
    this.y = y;
    this.row = row;
    this.column = column;
    this.cellSize = cellSize;
  }

  void paint(Graphics g)
  {
    if (this.sprite == null)
      return;
    if (this.moving && this.active)
    {
      GameMap map = GameCanvas.instance.getMap();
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
    getSprite().paint(g);
  }

  /**
   * Cuts image into cols x rows frames, laid out again in a square grid: MicroEmulator's
   * pixel-level collision finds a frame by the count of rows where it should use the count of
   * columns, and in a square grid both give the same place.
   */
  void setImage(Image image, int cols, int rows)
  {
    int frameWidth = image.getWidth() / cols;
    int frameHeight = image.getHeight() / rows;
    int side = Math.max(cols, rows);
    int[] pixels = new int[side * frameWidth * side * frameHeight];
    image.getRGB(pixels, 0, side * frameWidth, 0, 0, image.getWidth(), image.getHeight());
    this.sprite = new Sprite(Image.createRGBImage(pixels, side * frameWidth, side * frameHeight, true), frameWidth, frameHeight);
  }

  Sprite getSprite()
  {
    this.sprite.setPosition(this.x, this.y);
    return this.sprite;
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

  void setActive(boolean active)
  {
    this.active = active;
  }

  void setSpeed(int speed)
  {
    this.speed = speed;
  }

  void setCellSize(int cellSize)
  {
    this.cellSize = cellSize;
  }

  void setColumns(int columns)
  {
    this.columns = columns;
  }

  void setRows(int rows)
  {
    this.rows = rows;
  }

  void setSpanX(int spanX)
  {
    this.spanX = spanX;
  }

  void setSpanY(int spanY)
  {
    this.spanY = spanY;
  }

  int getSpanX()
  {
    return this.spanX;
  }

  int getSpanY()
  {
    return this.spanY;
  }
}
