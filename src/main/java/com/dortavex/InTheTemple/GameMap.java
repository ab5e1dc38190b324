package com.dortavex.InTheTemple;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The level grid on the screen: square cells, centred, that fit the width less the margin and the
 * height left between the two ad slots (a tenth of the height each). Value n draws tile n of the
 * tile strip; 0 draws nothing.
 */
final class GameMap
{
  private TiledLayer tiles;
  private GameListener listener;
  private int cols;
  private int rows;

  GameMap(int width, int height, int cols, int rows, int margin, GameListener listener, Image tileImage, int tileCount)
  {
    this.cols = cols;
    this.rows = rows;
    this.listener = listener;
    int cellSize = Math.min((width - 2 * margin) / cols, (height * 8 / 10 - 2 * margin) / rows);
    this.tiles = new TiledLayer(cols, rows, ImageScaler.scale(tileImage, cellSize * tileCount, cellSize), cellSize, cellSize);
    this.tiles.setPosition((width - cols * cellSize) / 2, (height - rows * cellSize) / 2);
  }

  final int getOriginX()
  {
    return this.tiles.getX();
  }

  final int getOriginY()
  {
    return this.tiles.getY();
  }

  final int getCellWidth()
  {
    return this.tiles.getCellWidth();
  }

  final int getCellHeight()
  {
    return this.tiles.getCellHeight();
  }

  /**
   * Value of the cell, or 1 (a wall) outside the grid.
   */
  final int getCell(int col, int row)
  {
    if (col < 0 || row < 0 || col >= this.cols || row >= this.rows)
      return 1;
    return this.tiles.getCell(col, row);
  }

  final void setCell(int col, int row, int value)
  {
    this.tiles.setCell(col, row, value);
    this.listener.refreshDisplay();
  }

  final void setMap(int[][] data)
  {
    for (int row = 0; row < this.rows; row++)
      for (int col = 0; col < this.cols; col++)
        this.tiles.setCell(col, row, data[row][col]);
  }

  final void clear()
  {
    this.tiles.fillCells(0, 0, this.cols, this.rows, 0);
  }

  final void paint(Graphics graphics)
  {
    this.tiles.paint(graphics);
  }
}
