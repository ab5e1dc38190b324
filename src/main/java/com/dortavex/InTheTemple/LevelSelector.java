/*
 * The unlocked-level count is read from RecordStorage when the selector is built and again on
 * every draw. draw and handlePointer walk the same grid layout from gridX and gridY, so touch
 * targets line up with the drawn cells. handleKey moves the selected index and switches page, and
 * key -5 opens the selected level. Opening sets GameCanvas.state to 1, reads the level file
 * through LevelMap.load and passes the grid to GameCanvas.instance.loadLevel.
 */
package com.dortavex.InTheTemple;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Level grid screen with three cells per row. Page 0 shows indexes 0–11 and page 1 shows 12–19.
 * Picking an unlocked cell by key or touch loads that level's file into GameCanvas through loadLevel.
 */
public final class LevelSelector
{
  /**
   * Index i holds the file for level i+1, and the selection indexes this array directly, so it
   * must stay below 20.
   */
  private String[] levelFiles = { "/res/level/level_1.txt", "/res/level/level_2.txt", "/res/level/level_3.txt", "/res/level/level_4.txt", "/res/level/level_5.txt", "/res/level/level_6.txt", "/res/level/level_7.txt", "/res/level/level_8.txt", "/res/level/level_9.txt", "/res/level/level_10.txt", "/res/level/level_11.txt", "/res/level/level_12.txt", "/res/level/level_13.txt", "/res/level/level_14.txt", "/res/level/level_15.txt", "/res/level/level_16.txt", "/res/level/level_17.txt", "/res/level/level_18.txt", "/res/level/level_19.txt", "/res/level/level_20.txt" };
  private int levelCount;
  public int selectedLevel = 0;
  private int rows;
  private int cols;
  /**
   * Levels with an index below this count can be opened; it defaults to 1 and is refreshed from
   * storage.
   */
  private int unlockedLevels = 1;
  private int gridX;
  private int gridY;
  private int cellSize;
  private int columns;
  private int margin;
  private Image backgroundImage;
  private Image lockedImage;
  private Image unlockedImage;
  private Font font;
  private int[][] levelGrid;
  private LevelMap levelMap;
  /**
   * Only the values 0 and 1 draw anything or accept touches.
   */
  public int page;
  private int selected = 0;
  private int screenWidth;
  private int screenHeight;
  /**
   * Key under which the unlocked count is kept in RecordStorage as decimal text.
   */
  private static String unlockKey = "levelun";

  public LevelSelector(int screenWidth, int screenHeight, int rows, int cols, int levelCount)
  {
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
    this.rows = rows;
    this.cols = cols;
    this.levelCount = levelCount;
    // The top band is 15% of the height; a 320-pixel screen gives a margin of 48 and a grid top of
    // 53.
    this.margin = (15 * this.screenHeight / 100);
    this.unlockedLevels = loadUnlockedLevel();
    this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    try
    {
      this.backgroundImage = Image.createImage("/res/game/gamebg.png");
      this.backgroundImage = ImageScaler.scale(this.backgroundImage, this.screenWidth, this.screenHeight);
      this.unlockedImage = Image.createImage("/res/levelSelection/UnlockLevel.png");
      this.unlockedImage = ImageScaler.scale(this.unlockedImage, 20 * this.screenWidth / 100, 20 * this.screenWidth / 100);
      this.lockedImage = Image.createImage("/res/levelSelection/LockedLevel.png");
      this.lockedImage = ImageScaler.scale(this.lockedImage, 20 * this.screenWidth / 100, 20 * this.screenWidth / 100);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    // columns is 4, but each row holds columns-1 cells, that is 3, and the width of the fourth
    // cell is spread out as the gaps.
    this.columns = 4;
    this.cellSize = (this.screenWidth / this.columns);
    // A quarter of the width shrinks when five rows plus the margin do not fit. On a 240x320
    // screen: 60*5+48 = 348 > 320, so cellSize becomes (320-48)/5 = 54.
    if (this.screenHeight < this.cellSize * 5 + this.margin)
      this.cellSize = ((this.screenHeight - this.margin) / 5);
    // Rescaled to the final cell size, so the image sizes that handlePointer tests against match
    // the drawn cells.
    this.unlockedImage = ImageScaler.scale(this.unlockedImage, this.cellSize, this.cellSize);
    this.lockedImage = ImageScaler.scale(this.lockedImage, this.cellSize, this.cellSize);
    // The width left over after three cells is split into four equal gaps; with width 240 and a
    // 54-pixel cell, (240-162)/4 = 19, so the cells start at x 19, 92 and 165.
    this.gridX = ((this.screenWidth - this.cellSize * (this.columns - 1)) / this.columns);
    this.gridY = (this.margin + 5);
    this.levelMap = new LevelMap();
  }

  /**
   * Overwrites the stored count with the decimal text of level.
   */
  public static void saveUnlockedLevel(int level)
  {
    RecordStorage.writeValue(unlockKey, "" + level);
  }

  /**
   * Returns 1 when nothing is stored; stored text that is not a decimal integer makes parseInt
   * throw NumberFormatException.
   */
  public static int loadUnlockedLevel()
  {
    String stored = RecordStorage.readValue(unlockKey);
    int level;
    if (stored.length() > 0)
      level = Integer.parseInt(stored);
    else
      level = 1;
    return level;
  }

  public final void draw(Graphics graphics)
  {
    // Read again on every frame, so a level unlocked through saveUnlockedLevel shows at once.
    this.unlockedLevels = loadUnlockedLevel();
    graphics.drawImage(this.backgroundImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    int y = this.gridY;
    int x = this.gridX;
    if (this.page == 0)
    {
      for (int level = 0; level < 12; level++)
      {
        if (this.selected == level)
        {
          // Green highlight behind the selected cell.
          graphics.setColor(0x00FF33);
          graphics.fillRect(x, y, this.cellSize, this.cellSize);
        }
        int number = level + 1;
        // With 3 levels unlocked, cells 0 to 2 show the numbers 1 to 3 and every other cell shows
        // the locked image.
        if (level < this.unlockedLevels)
        {
          graphics.drawImage(this.unlockedImage, x, y, 0);
          graphics.setColor(0xFFFFFF);
          // The number is centred in the cell.
          graphics.drawString("" + number, x + this.unlockedImage.getWidth() / 2, y + this.unlockedImage.getHeight() / 2 - this.font.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        }
        else
        {
          graphics.drawImage(this.lockedImage, x, y, 0);
          graphics.setColor(0xFFFFFF);
        }
        x += this.cellSize + this.gridX;
        // After every third cell x returns to gridX and y moves down by the cell plus a quarter of
        // it; a 54-pixel cell gives a row step of 54+13 = 67.
        if ((level + 1) % (this.columns - 1) == 0)
        {
          x = this.gridX;
          y += this.cellSize + this.cellSize / this.columns;
        }
      }
      // Returning here keeps the page 1 block from drawing over page 0.
      return;
    }
    if (this.page == 1)
    {
      // Drawing starts again at the grid origin, and the rows break after 14 and 17, so page 1
      // shows the rows 12 to 14, 15 to 17, and 18 to 19.
      for (int level = 12; level < 20; level++)
      {
        if (this.selected == level)
        {
          graphics.setColor(0x00FF33);
          graphics.fillRect(x, y, this.cellSize, this.cellSize);
        }
        int number = level + 1;
        if (level < this.unlockedLevels)
        {
          graphics.drawImage(this.unlockedImage, x, y, 0);
          graphics.setColor(0xFFFFFF);
          graphics.drawString("" + number, x + this.unlockedImage.getWidth() / 2, y + this.unlockedImage.getHeight() / 2 - this.font.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        }
        else
        {
          graphics.drawImage(this.lockedImage, x, y, 0);
          graphics.setColor(0xFFFFFF);
        }
        x += this.cellSize + this.gridX;
        if ((level + 1) % (this.columns - 1) == 0)
        {
          x = this.gridX;
          y += this.cellSize + this.cellSize / this.columns;
        }
      }
    }
  }

  /**
   * -3 and -4 step the selection back and forward, -1 and -2 move it by one row of 3, and -5 opens
   * the selected level. The page follows the selection across the 11/12 boundary.
   */
  public final void handleKey(int key)
  {
    if (key == -3)
    {
      // Stepping back from 12 to 11 returns to page 0; at index 0 the key does nothing.
      if (this.selected == 12)
        this.page = 0;
      if (this.selected > 0)
      {
        this.selected -= 1;
        return;
      }
    }
    else
    {
      if (key == -4)
      {
        if (this.selected == 11)
          this.page = 1;
        // Stepping forward from the last level wraps to index 0 on page 0.
        if (this.selected >= this.levelCount - 1)
        {
          this.selected = 0;
          this.page = 0;
          return;
        }
        this.selected += 1;
        return;
      }
      if (key == -1)
      {
        // Moving up from index 0 wraps to the last level on page 1.
        if (this.selected <= 0)
        {
          this.selected = (this.levelCount - 1);
          this.page = 1;
          return;
        }
        // A move up subtracts one row of 3, except from 1 and 2 on page 0 and from 12 to 14 on
        // page 1, which stay where they are.
        if ((this.selected > 2) && (this.selected != 12) && (this.selected != 13) && (this.selected != 14))
        {
          this.selected -= (this.columns - 1);
          return;
        }
      }
      else if (key == -2)
      {
        // Moving down from 11 lands on 14, so the view switches to page 1 first.
        if (this.selected == 11)
          this.page = 1;
        if (this.selected >= this.levelCount - 1)
        {
          this.selected = 0;
          this.page = 0;
          return;
        }
        // Indexes 9 and 10, and 17, 18 and 19 with no level below, do not move down.
        if ((this.selected + (this.columns - 1) < this.levelCount) && (this.selected != 9) && (this.selected != 10) && (this.selected != 18) && (this.selected != 19))
        {
          this.selected += (this.columns - 1);
          return;
        }
      }
      else if (key == -5)
      {
        // Only a selection below unlockedLevels matches, so a locked cell does nothing, and at
        // most one index can match.
        for (int level = 0; level < this.unlockedLevels; level++)
        {
          if (this.selected == level)
          {
            // GameCanvas.state is set to 1 before the grid loads; LevelMap.load receives cols
            // before rows.
            GameCanvas.state = 1;
            this.selectedLevel = this.selected;
            this.levelGrid = this.levelMap.load(this.levelFiles[this.selectedLevel], this.cols, this.rows);
            GameCanvas.instance.loadLevel(this.levelGrid);
          }
        }
      }
    }
  }

  /**
   * Walks the draw layout over unlocked cells only, so a touch on a locked cell is ignored. A hit
   * selects the cell and reuses the -5 path of handleKey. The bounds are strict, so a touch on a
   * cell's edge pixel misses.
   */
  public final void handlePointer(int pointerX, int pointerY)
  {
    if (this.page == 0)
    {
      int y = this.gridY;
      int x = this.gridX;
      for (int level = 0; level < this.unlockedLevels; level++)
      {
        if ((pointerY > y) && (pointerY < y + this.unlockedImage.getHeight()) && (pointerX > x) && (pointerX < x + this.unlockedImage.getWidth()))
        {
          this.selected = level;
          handleKey(-5);
        }
        x += this.cellSize + this.gridX;
        if ((level + 1) % (this.columns - 1) == 0)
        {
          x = this.gridX;
          y += this.cellSize + this.cellSize / this.columns;
        }
      }
      return;
    }
    if (this.page == 1)
    {
      int y = this.gridY;
      int x = this.gridX;
      // The loop starts at 12, but x and y start at the grid origin, matching the page 1 layout in
      // draw.
      for (int level = 12; level < this.unlockedLevels; level++)
      {
        if ((pointerY > y) && (pointerY < y + this.unlockedImage.getHeight()) && (pointerX > x) && (pointerX < x + this.unlockedImage.getWidth()))
        {
          this.selected = level;
          handleKey(-5);
        }
        x += this.cellSize + this.gridX;
        if ((level + 1) % (this.columns - 1) == 0)
        {
          x = this.gridX;
          y += this.cellSize + this.cellSize / this.columns;
        }
      }
    }
  }
}
