package com.dortavex.InTheTemple;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A piece on the map's cells. The star steps across them, one cell of stepSize pixels per move;
 * codes -1 to -4 are up, down, left and right.
 */
class Layer
{
  int x;
  int y;
  int row;
  private int column;
  GameContext context;
  int cellSize;
  private int columns;
  private int rows;
  int spanX = 1;
  private int spanY = 1;
  private int stepSize;
  int speed = 1;
  boolean active;
  Sprite sprite;

  Layer(int x, int y, int row, int column, GameContext context)
  {
    this.x = x;
    this.y = y;
    this.row = row;
    this.column = column;
    this.context = context;
  }

  private static int rowStep(int direction)
  {
    return direction == -1 ? -1 : direction == -2 ? 1 : 0;
  }

  private static int columnStep(int direction)
  {
    return direction == -3 ? -1 : direction == -4 ? 1 : 0;
  }

  /**
   * A Counters for each cell the layer enters with its next step in direction: its row, its column
   * and the map's value there. Null for a code that is not a direction.
   */
  Vector getObjects(int direction)
  {
    int dr = rowStep(direction);
    int dc = columnStep(direction);
    if (dr == 0 && dc == 0)
      return null;
    // The leading edge: the row below or above the span, or the column beside it.
    int firstRow = dr > 0 ? this.row + this.spanY : this.row + dr;
    int firstColumn = dc > 0 ? this.column + this.spanX : this.column + dc;
    Vector objects = new Vector();
    for (int r = 0; r < (dr == 0 ? this.spanY : 1); r++)
      for (int c = 0; c < (dc == 0 ? this.spanX : 1); c++)
      {
        Counters cell = new Counters();
        cell.setRow(firstRow + r);
        cell.setColumn(firstColumn + c);
        cell.setValue(this.context.getMap().getCell(firstColumn + c, firstRow + r));
        objects.addElement(cell);
      }
    return objects;
  }

  void move(int direction)
  {
    if (!this.active)
      return;
    int dr = rowStep(direction) * this.speed;
    int dc = columnStep(direction) * this.speed;
    this.row += dr;
    this.column += dc;
    this.x += dc * this.stepSize;
    this.y += dr * this.stepSize;
  }

  /**
   * The map's value under the layer; 2 is home.
   */
  int getStatus()
  {
    return this.context.getMap().getCell(this.column, this.row);
  }

  void paint(Graphics g)
  {
    if (this.sprite != null)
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

  int getRow()
  {
    return this.row;
  }

  int getColumn()
  {
    return this.column;
  }

  /**
   * Moves to another cell; x and y follow by whole cells.
   */
  void setCell(int row, int column)
  {
    this.x += (column - this.column) * this.cellSize;
    this.y += (row - this.row) * this.cellSize;
    this.row = row;
    this.column = column;
  }

  void setOffset(int x)
  {
    this.x = x;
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

  void setStepSize(int stepSize)
  {
    this.stepSize = stepSize;
  }

  void setSpeed(int speed)
  {
    this.speed = speed;
  }

  void setActive(boolean active)
  {
    this.active = active;
  }
}
