/*
 * Full-screen start canvas with a SplashTask scheduled every second, and each paint counts one
 * frame. Frames 1 and 2 show the logo centred on black, and later frames show the splash image on
 * white. When anyKeyReady is set, a prompt bar appears after frame 5. After that point a key press
 * or touch cancels the timer and calls the midlet's callMainCanvas. A touch past frame 5 also sets
 * MenuCanvas.showControls, even when anyKeyReady is false.
 */
package com.dortavex.InTheTemple;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Canvas
{
  private InTheTemple midlet;
  private Image splashImage;
  private Image logoImage;
  private Image nameImage;
  public boolean anyKeyReady = false;
  private Timer timer;
  private int screenHeight;
  private int screenWidth;
  private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  private int frameCount = 0;
  private int minFrames = 5;

  public SplashScreen(InTheTemple midlet, boolean anyKeyReady)
  {
    setFullScreenMode(true);
    this.anyKeyReady = anyKeyReady;
    this.midlet = midlet;
    this.screenHeight = getHeight();
    this.screenWidth = getWidth();
    // A load or scale failure is swallowed; any image not yet assigned stays null, and paint's
    // null checks skip it.
    try
    {
      this.splashImage = Image.createImage("/res/splash/Splash.png");
      this.logoImage = Image.createImage("/res/splash/logo.png");
      this.nameImage = Image.createImage("/res/splash/name.png");
      // Images keep their own size only on a 240x320 screen. Any other size scales the splash to
      // fill the screen and the logo to a square 62% of the width, so a width of 176 gives a
      // 109-pixel logo.
      if ((this.screenHeight != 320) || (this.screenWidth != 240))
      {
        System.out.println("scale image");
        this.splashImage = ImageScaler.scale(this.splashImage, this.screenWidth, this.screenHeight);
        this.logoImage = ImageScaler.scale(this.logoImage, 62 * this.screenWidth / 100, 62 * this.screenWidth / 100);
        this.nameImage = ImageScaler.scale(this.nameImage, this.screenWidth - 20, this.screenHeight / 4);
      }
    }
    catch (Exception e)
    {
    }
    // The timer starts once per instance; its task first runs at once and then every 1000 ms.
    if (this.timer == null)
    {
      this.timer = new Timer();
      this.timer.schedule(new SplashTask(this), 0L, 1000L);
    }
  }

  private void stopTimer()
  {
    System.out.println("call logo");
    // Clearing the field after cancel makes a second call do nothing, since both the key path and
    // the touch path call this.
    if (this.timer != null)
    {
      this.timer.cancel();
      this.timer = null;
    }
  }

  public final void paint(Graphics graphics)
  {
    graphics.setFont(this.font);
    this.frameCount += 1;
    graphics.setColor(0xFFFFFF);
    graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
    if ((this.splashImage != null) && (this.frameCount > 2))
      graphics.drawImage(this.splashImage, this.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
    // Drawn after the splash check, so on frames 1 and 2 the black fill covers the screen and only
    // the logo shows.
    if ((this.frameCount <= 2) && (this.logoImage != null))
    {
      graphics.setColor(0);
      graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
      graphics.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
    // Because minFrames is 5, the prompt first appears on frame 6.
    if ((this.anyKeyReady) && (this.frameCount > this.minFrames))
    {
      // Screens wider than 128 pixels get a bar 20 pixels taller than the font with the touch
      // prompt; narrower screens get a bar 5 pixels taller than the font with a short prompt.
      if (this.screenWidth > 128)
      {
        graphics.setColor(0);
        graphics.fillRect(0, this.screenHeight - (this.font.getHeight() + 20), this.screenWidth, this.font.getHeight() + 20);
        graphics.setColor(0xFFFFFF);
        graphics.drawString("Press Any Key/Touch Screen", this.screenWidth / 2, this.screenHeight - (this.font.getHeight() + 10), Graphics.HCENTER | Graphics.TOP);
        return;
      }
      graphics.setColor(0);
      graphics.fillRect(0, this.screenHeight - (this.font.getHeight() + 5), this.screenWidth, this.font.getHeight() + 5);
      graphics.setColor(0xFFFFFF);
      graphics.drawString("Press Any Key", this.screenWidth / 2, this.screenHeight - (this.font.getHeight() + 8), Graphics.HCENTER | Graphics.TOP);
    }
  }

  protected final void pointerPressed(int x, int y)
  {
    if (this.frameCount > this.minFrames)
    {
      MenuCanvas.showControls = true;
      if (this.anyKeyReady)
      {
        stopTimer();
        this.midlet.callMainCanvas();
      }
    }
  }

  protected final void keyPressed(int keyCode)
  {
    if ((this.frameCount > this.minFrames) && (this.anyKeyReady))
    {
      stopTimer();
      this.midlet.callMainCanvas();
    }
  }
}
