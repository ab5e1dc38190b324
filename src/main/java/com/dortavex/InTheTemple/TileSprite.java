/*
 * An animated tile effect cut from a horizontal strip image. Type 0 gives a seven-frame strip and
 * type 1 an eleven-frame strip, each scaled so that one frame is size by size pixels. The Sprite
 * frame width is the scaled width divided by the frame count.
 */
package com.dortavex.InTheTemple;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TileSprite
{
  private String[] imagePaths = { "/res/game/dstones.png", "/res/game/tnts.png" };
  private Image image;
  Sprite sprite;
  int frameCount;
  int x;
  int y;
  int tileSize;

  public TileSprite(int x, int y, int type, int size)
  {
    this.x = x;
    this.y = y;
    try
    {
      // A type other than 0 or 1 throws ArrayIndexOutOfBoundsException, which the IOException
      // handler does not catch.
      this.image = Image.createImage(this.imagePaths[type]);
      if (type == 0)
      {
        this.image = ImageScaler.scale(this.image, size * 7, size);
        this.sprite = new Sprite(this.image, this.image.getWidth() / 7, this.image.getHeight());
        this.frameCount = 7;
        return;
      }
      this.image = ImageScaler.scale(this.image, size * 11, size);
      this.sprite = new Sprite(this.image, this.image.getWidth() / 11, this.image.getHeight());
      this.frameCount = 11;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Draws the effect's frames in turn at its place, one frame a paint.
   */
  public final void paint(Graphics graphics)
  {
    this.sprite.setPosition(this.x, this.y);
    this.sprite.paint(graphics);
    // Sprite.nextFrame goes back to the first frame after the last one, so the strip loops.
    this.sprite.nextFrame();
  }
}
