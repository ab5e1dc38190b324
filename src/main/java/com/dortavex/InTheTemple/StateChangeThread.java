/*
 * A thread that sets the ImageScaler's mode to 2 when on is true and to 1 otherwise, then calls
 * applyState with the same flag. On any exception it prints the trace, resets the scaler and
 * reports twice.
 */
package com.dortavex.InTheTemple;

import obsatra.ErrorReporter;

final class StateChangeThread extends Thread
{
  private final boolean on;
  private final ImageScaler scaler;

  StateChangeThread(ImageScaler scaler, boolean on)
  {
    this.scaler = scaler;
    this.on = on;
  }

  public final void run()
  {
    try
    {
      if (!this.on)
        ImageScaler.setMode(this.scaler, 1);
      else
        ImageScaler.setMode(this.scaler, 2);
      ImageScaler.applyState(this.scaler, this.on);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ImageScaler.reset(this.scaler);
      ErrorReporter.report();
      ErrorReporter.report();
    }
  }
}
