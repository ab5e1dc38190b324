/*
 * Interface with a single method that returns a string describing the object.
 */
package com.dortavex.InTheTemple;

public abstract interface Labeled
{
  public abstract String describe();
}
