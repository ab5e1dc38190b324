package com.dortavex.InTheTemple;

/**
 * Told by the map when a cell changes, so that the screen is drawn again.
 */
interface GameListener
{
  void refreshDisplay();
}
