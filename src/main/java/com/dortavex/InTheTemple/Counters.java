package com.dortavex.InTheTemple;

/**
 * Plain holder for health, coins and stage; the setters store any value with no range check.
 */
public final class Counters
{
  private int health;
  private int coins;
  private int stage;

  public final int getHealth()
  {
    return this.health;
  }

  public final void setHealth(int value)
  {
    this.health = value;
  }

  public final int getCoins()
  {
    return this.coins;
  }

  public final void setCoins(int value)
  {
    this.coins = value;
  }

  public final int getStage()
  {
    return this.stage;
  }

  public final void setStage(int value)
  {
    this.stage = value;
  }
}
