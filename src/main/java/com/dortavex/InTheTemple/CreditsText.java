/*
 * Copies the suite's name, version and vendor into public fields when constructed, so
 * InTheTemple.midlet must already be set by startApp.
 */
package com.dortavex.InTheTemple;

/**
 * The credits lines, read from the suite's manifest.
 */
public final class CreditsText
{
  public String gameName;
  public String version;
  public String developer;

  public CreditsText()
  {
    this.gameName = InTheTemple.midlet.getAppProperty("MIDlet-Name");
    this.version = InTheTemple.midlet.getAppProperty("MIDlet-Version");
    this.developer = InTheTemple.midlet.getAppProperty("MIDlet-Vendor");
  }
}
