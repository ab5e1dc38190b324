package com.dortavex.InTheTemple;

/**
 * What a layer reads of the game it moves in.
 */
interface GameContext
{
  GameMap getMap();
}
