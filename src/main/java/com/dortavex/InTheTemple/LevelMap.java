package com.dortavex.InTheTemple;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a level file from the jar: rows of whole numbers separated by spaces or line breaks.
 */
public final class LevelMap
{
  /**
   * Returns the numbers of the file at path as int[rows][cols], filled row by row; cells past the
   * end of the file stay 0.
   */
  public final int[][] load(String path, int cols, int rows)
  {
    int[][] grid = new int[rows][cols];
    InputStream in = getClass().getResourceAsStream(path);
    if (in == null)
      return grid;
    try
    {
      int cell = 0;
      int value = -1;
      int c;
      do
      {
        c = in.read();
        if (c >= '0' && c <= '9')
        {
          value = (value < 0 ? 0 : value * 10) + (c - '0');
        }
        else if (value >= 0)
        {
          grid[cell / cols][cell % cols] = value;
          cell++;
          value = -1;
        }
      }
      while (c != -1 && cell < rows * cols);
      in.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return grid;
  }
}
