package com.dortavex.InTheTemple;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import obsatra.AdManager;

/**
 * Image helpers shared by the screens: resampling, blank transparent images and percentages.
 */
public final class ImageScaler
{
  private int mode;
  private boolean on;

  /**
   * Returns a nearest-neighbour resampled copy of source at width x height, keeping transparency.
   */
  public static Image scale(Image source, int width, int height)
  {
    return AdManager.scaleImage(source, width, height);
  }

  /**
   * Returns source resized to width and to the height that text, wrapped to width, needs.
   */
  public static Image scale(String text, Image source, int width)
  {
    Font font = Font.getDefaultFont();
    int lines = AdManager.wrap(text, font, width).size();
    return scale(source, width, Math.max(1, lines) * font.getHeight());
  }

  /**
   * Returns a fully transparent image of the given size.
   */
  public static Image createTransparent(int width, int height)
  {
    return Image.createRGBImage(new int[width * height], width, height, true);
  }

  public static int percentOf(int value, int percent)
  {
    return value * percent / 100;
  }

  /**
   * Mode 1 is off and 2 is on.
   */
  static void setMode(ImageScaler scaler, int mode)
  {
    scaler.mode = mode;
  }

  static void applyState(ImageScaler scaler, boolean on)
  {
    scaler.on = on;
  }

  static void reset(ImageScaler scaler)
  {
    scaler.mode = 0;
    scaler.on = false;
  }
}
