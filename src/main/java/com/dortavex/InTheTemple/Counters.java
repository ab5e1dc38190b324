package com.dortavex.InTheTemple;

/**
 * A map cell that a layer steps into: its row, its column and the map's value there. The setters
 * store any value with no range check.
 */
public final class Counters
{
  private int row;
  private int column;
  private int value;

  public final int getRow()
  {
    return this.row;
  }

  public final void setRow(int value)
  {
    this.row = value;
  }

  public final int getColumn()
  {
    return this.column;
  }

  public final void setColumn(int value)
  {
    this.column = value;
  }

  public final int getValue()
  {
    return this.value;
  }

  public final void setValue(int value)
  {
    this.value = value;
  }
}
