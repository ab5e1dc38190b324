/*
 * Runs every screen of a grid puzzle game as a state machine driven by the static state field:
 * level selection, level intro, play, full-screen ad, level up, game over, game complete and
 * loading. The constructor sizes everything from the full-screen canvas and the ad banner heights,
 * loads the images, builds the GameMap and LevelSelector, and schedules a CanvasRefreshTask every
 * 80 ms. While playing, paint both draws the frame and applies the game rules: effect sprites,
 * removal of players hit by the map object, opening the home cell and ending the level. Key and
 * touch handlers change state and pass keys to the map object, and touches on the drawn control
 * pad become key codes -1 to -4. Leaving play or finishing a level first sets pendingState and
 * shows the ad, and onAdEvent then applies it, loading the next level file through loadLevel.
 */
package com.dortavex.InTheTemple;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.AdListener;
import obsatra.AdManager;

/**
 * The canvas also acts as the ad listener and as the GameContext and GameListener that map objects
 * call back into, and the constructor publishes it in the static instance field.
 */
public final class GameCanvas extends Canvas implements CommandListener,
        AdListener, GameContext, GameListener {

    // ===Menu handlers===
    private int stateMenu = 0; // will handle game menu
    private int stateGame = 1; // will handle game in progress
    private int stateGameOver = 2; // will handle game over
    /**
     * These codes are compared only with the static state field; pendingState uses its own codes,
     * where 1 means return to the main canvas, 3 game over and 4 level up.
     */
    private int stateAd = 3; // shows the full-screen ad before leaving the game or going on
    private int stateLevelUp = 4; // will handle level up
    private int stateGameComplete = 5; // will handle game completion
    private int stateLoading = 6; // will handle loading
    private int stateTitle = 7; // level intro screen shown before play

    // ===Menu===
    private boolean showPressKey;
    private CreditsText credits;
    /**
     * Holds one of the state codes above, starting at the menu (0); being static, it is shared by
     * every GameCanvas instance.
     */
    public static int state = 0;
    /**
     * Stays null until startTimer runs, and the null check there keeps later calls from scheduling
     * a second task.
     */
    private Timer timer;

    // ===ADS===
    private Image imageLevelBg;
    private Image imageBack;
    private int canvasWidth;
    private int canvasHeight;
    private AdManager adManager;
    private InTheTemple midlet;
    /**
     * Read from the ad manager in the constructor; bottomAdHeight is read again in paint while the
     * control pad is shown, and the touch tests in pointerPressed use it.
     */
    private static int topAdHeight;
    private static int bottomAdHeight;
    /**
     * Set to the most recently constructed canvas.
     */
    public static GameCanvas instance;
    private Image imageGameOver;
    private Image imageLevelUp;
    private Image imageGameComplete;
    /**
     * Tells onAdEvent what to do once the full-screen ad closes: 1 returns to the main canvas, 3
     * shows game over, 4 shows level up. It is set to -1 after each event, so any other value does
     * nothing but repaint.
     */
    private int pendingState;
    /**
     * True while effectSprite is drawn; paint sets it when a cell of value 4 or 5 is reported, and
     * tick clears it after 7 calls.
     */
    private boolean animating;

    // ===LEVEL===
    GameMap gameMap;
    /**
     * Every level file is read as a 13 by 13 grid, and loadLevel, markLevelTiles and
     * findTargetPosition all loop over these bounds.
     */
    private int levelRows = 13;
    private int levelCols = 13;
    /**
     * Capacity of the players and directionalSprites arrays; a level with more than 20 entities of
     * one kind gets only the first 20, in row-major order.
     */
    private int slotCount = 20;
    private int[][] levelData;
    /**
     * Indexed by levelNumber - 1, so it needs at least totalLevels entries.
     */
    private String[] levelPaths = { "/res/level/level_1.txt",
            "/res/level/level_2.txt", "/res/level/level_3.txt",
            "/res/level/level_4.txt", "/res/level/level_5.txt",
            "/res/level/level_6.txt", "/res/level/level_7.txt",
            "/res/level/level_8.txt", "/res/level/level_9.txt",
            "/res/level/level_10.txt", "/res/level/level_11.txt",
            "/res/level/level_12.txt", "/res/level/level_13.txt",
            "/res/level/level_14.txt", "/res/level/level_15.txt",
            "/res/level/level_16.txt", "/res/level/level_17.txt",
            "/res/level/level_18.txt", "/res/level/level_19.txt",
            "/res/level/level_20.txt" };
    private LevelSelector levelSelector;
    /**
     * Refreshed from LevelSelector.loadUnlockedLevel when a level is finished, and compared with
     * levelNumber to decide whether the next level is unlocked.
     */
    private int highestLevelReached = 1;
    private int totalLevels = 20;
    /**
     * Level being played, starting at 1; it is derived from selectedLevel + 1 in the menu and
     * incremented in onAdEvent.
     */
    private int levelNumber = 1;
    /**
     * Reads a level text file into an int grid of the given columns and rows.
     */
    private LevelMap levelMap;
    private int flashFrame; // ticks the effect sprite has been shown
    private int movementPause; // divides the cell width into the walkers' speed

    private Image spriteImage;
    /**
     * The object created from cell value 6 and steered by keys. Each 6 in the grid replaces it, so
     * only the last one in row-major order remains.
     */
    private MapObjectLayer mapObject;
    /**
     * Entities created from cell values 15 and 16. A slot is set to null when the map object
     * collides with it, and the end-of-level check counts those empty slots.
     */
    private Player[] players;
    /**
     * Updated only while the map object is not moving, and passed to getObjects in paint.
     */
    private int lastPressedKey;
    private boolean levelComplete;
    /**
     * Drawn at a target cell after a cell of value 4 or 5 is reported; its type is 0 or 1.
     */
    private TileSprite effectSprite;

    /**
     * Sprites created from cell values 17 to 20, with direction 0 to 3 in that order.
     */
    private DirectionalSprites[] directionalSprites;
    /**
     * The four on-screen control images: [0] above [1] at the centre, [2] to the left and [3] to
     * the right.
     */
    private Image[] controlImages;
    private Image imageNext;

    // Commands
    private Command backCommand;

    /**
     * Row and column given to findTargetPosition, with the pixel position it writes back in
     * targetScreenX and targetScreenY.
     */
    private int targetRow = 0;
    private int targetCol = 0;
    private int targetScreenX = 0;
    private int targetScreenY = 0;
    private int levelUpFrame = 0; // ticks spent on the level-up screen

    /**
     * Full-screen mode is set before getWidth and getHeight are read, so every size below is
     * scaled to the whole screen and not to a smaller area.
     */
    public GameCanvas(InTheTemple midlet) {
        setFullScreenMode(true);
        instance = this;
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        this.midlet = midlet;

        credits = new CreditsText();

        // Initialize ad manager
        adManager = AdManager.getInstance(midlet, canvasWidth, canvasHeight, this,
                this, InTheTemple.appId);
        // Get ad areas
        topAdHeight = adManager.getTopAdHeight();
        bottomAdHeight = adManager.getBottomAdHeight();
        // Height left between the two ad banners, for example 320 - (40 + 30) = 250 on a 320 px
        // screen.
        int gameAreaHeight = canvasHeight- (topAdHeight+bottomAdHeight);
        // Set ad content
        adManager.setTopImage(
                ImageScaler.createTransparent(canvasWidth, 96),gameAreaHeight-10);
        adManager.setBottomImage(
                ImageScaler.createTransparent(canvasWidth, 2),topAdHeight+6);
        adManager.setText(GameInfo.storyText);
        // The menu opens on the press-key screen, and the first key or touch moves on to the level
        // selector.
        showPressKey = true;
        //=================
        levelMap = new LevelMap();
        directionalSprites = new DirectionalSprites[slotCount];
        players = new Player[slotCount];

        // On is_501 builds, BACK is a soft command handled in commandAction, and the drawn back
        // image is not shown or tested.
        if (InTheTemple.is_501) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }

        // All the loads share one try, so one failed image skips the rest, including the timer
        // start, the GameMap and the LevelSelector, and leaves those fields null.
        try {
            spriteImage = Image.createImage("/res/game/gameSprite.png");
            imageGameOver = Image.createImage("/res/game/gameover.png");
            // The result images are scaled to 60% of the width and 20% of the height, for example
            // 144 by 64 on a 240 by 320 screen.
            imageGameOver = ImageScaler.scale(imageGameOver, canvasWidth
                    * 60 / 100, canvasHeight * 20 / 100);
            imageLevelUp = Image.createImage("/res/game/levelUp.png");
            imageLevelUp = ImageScaler.scale(imageLevelUp, canvasWidth
                    * 60 / 100, canvasHeight * 20 / 100);
            imageGameComplete = Image.createImage("/res/game/gamecomp.png");
            imageGameComplete = ImageScaler.scale(imageGameComplete,
                    canvasWidth * 60 / 100, canvasHeight * 20 / 100);
            imageBack = Image.createImage("/res/menu/back.png");
            imageBack = ImageScaler.scale(imageBack, canvasWidth * 20
                    / 100, canvasHeight * 12 / 100);
            imageLevelBg = Image.createImage("/res/game/gamebg.png");
            imageNext = Image.createImage("/res/menu/next.png");
            imageNext = ImageScaler.scale(imageNext, canvasWidth * 20
                    / 100, canvasHeight * 12 / 100);
            imageLevelBg = ImageScaler.scale(imageLevelBg, canvasWidth,
                    canvasHeight);

            // Play starts the timer here; the calls to startTimer in paint do nothing once it
            // exists.
            startTimer();
            gameMap = new GameMap(getWidth(), getHeight(), levelCols, levelRows,
                    10, this, spriteImage,20);
            levelSelector = new LevelSelector(canvasWidth, canvasHeight,
                    levelRows, levelCols, totalLevels);

            // A third of the cell height. With 30 px cells movementPause is 10, and a player's
            // speed of cellWidth / movementPause becomes 30 / 10 = 3.
            movementPause=gameMap.getCellHeight()/3;
            // The array must exist before loadImages fills it.
            controlImages = new Image[4];
            loadImages();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final GameMap getMap() {
        return gameMap;
    }

    /**
     * Loads 1.png to 4.png into controlImages[0] to [3], each scaled to 13% of the width and 10%
     * of the height. Each image has its own try, so a missing file leaves only that slot null.
     */
    private void loadImages() {
        for(int i=0;i<4;i++){
            try {
                controlImages[i]=Image.createImage("/res/game/"+(i+1)+".png");
                controlImages[i]=ImageScaler.scale(controlImages[i],(canvasWidth*13)/100,(canvasHeight*10)/100);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds a level from its grid. It empties the entity slots and the map, then walks every
     * cell while tracking its top-left pixel and creates an object by cell code: 6 the steered map
     * object, 15 and 16 players, 17 to 20 directional sprites. Each cell that gets an object is
     * set to 0. Finally the grid is handed to the map, and markLevelTiles runs on it.
     */
    public final void loadLevel(int[][] data) {
        levelData = data;
        // Drops the previous level's entities. mapObject is not cleared here and is only replaced
        // when the new grid contains a 6.
        for (int i = 0; i < slotCount; i++) {
            if (players[i] != null)
                players[i] = null;
        }
        for (int i = 0; i < slotCount; i++) {
            if (directionalSprites[i] != null)
                directionalSprites[i] = null;
        }
        gameMap.clear();
        // walk the grid, creating the objects found in each cell
        int cellX = gameMap.getOriginX();
        int cellY = gameMap.getOriginY();
        int cellHeight = gameMap.getCellHeight();
        int cellWidth = gameMap.getCellWidth();
        for (int row = 0; row < levelRows; row++) {
            for (int col = 0; col < levelCols; col++) {
                // Cell code 6 becomes the map object, one cell in size, drawn with 10.png, active
                // and at speed 1.
                if (data[row][col] == 6) {
                    try {
                        gameMap.setCell(col, row, 0);
                        mapObject = new MapObjectLayer(cellX, cellY, row, col,
                                this);
                        mapObject.setCellSize(gameMap.getCellHeight());
                        mapObject.setColumns(levelCols);
                        mapObject.setSpanX(1);
                        mapObject.setSpanY(1);
                        mapObject.setStepSize(gameMap.getCellHeight());
                        mapObject.setRows(levelRows);
                        Image image = ImageScaler.scale(
                                Image.createImage("/res/game/10.png"),
                                mapObject.getSpanX() * gameMap.getCellWidth(),
                                mapObject.getSpanY() * gameMap.getCellHeight());
                        mapObject.setImage(image, 1, 1);
                        mapObject.setActive(true);
                        // Called again with the cell width, so the object's cell size is the width
                        // even though it was first set from the height.
                        mapObject.setCellSize(gameMap.getCellWidth());
                        mapObject.setSpeed(1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (data[row][col] == 15) {
                    // Code 15 takes the first free player slot. If all 20 are taken, nothing is
                    // created and the cell is left unchanged.
                    for (int i = 0; i < slotCount; i++) {
                        if (players[i] == null) {
                            try {
                                gameMap.setCell(col, row, 0);
                                players[i] = new Player(cellX, cellY, row, col,
                                        gameMap.getCellHeight());
                                players[i].setSpanX(1);
                                players[i].setSpanY(1);
                                players[i].setCellSize(gameMap.getCellHeight());
                                players[i].setColumns(levelCols);
                                players[i].setRows(levelRows);
                                players[i].setLimits(getHeight(), getHeight());
                                players[i].setMoving(true);
                                // The << applies after the multiplication, so the image is 3 cells
                                // wide and 2 cells high; with 20 px cells that is 60 by 40, and
                                // setImage is given 3 and 2 to match.
                                Image image = ImageScaler.scale(
                                        Image.createImage("/res/game/man.png"),
                                        players[i].getSpanX()
                                                * gameMap.getCellWidth() * 3,
                                        players[i].getSpanY()
                                                * gameMap.getCellHeight() << 1);
                                players[i].setImage(image, 3, 2);
                                players[i].setActive(true);
                                // Pixels per move, derived from movementPause; see the constructor
                                // for a worked value.
                                players[i].setSpeed(gameMap.getCellWidth()
                                        / movementPause);
                                break;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (data[row][col] == 16) {
                    // Code 16 also makes a Player, but from don.png at one cell in size, and
                    // without the setMoving, setActive and setSpeed calls that code 15 gets.
                    for (int i = 0; i < slotCount; i++) {
                        if (players[i] == null) {
                            try {
                                gameMap.setCell(col, row, 0);
                                players[i] = new Player(cellX, cellY, row, col,
                                        gameMap.getCellHeight());
                                players[i].setSpanX(1);
                                players[i].setSpanY(1);
                                players[i].setCellSize(gameMap.getCellHeight());
                                players[i].setColumns(levelCols);
                                players[i].setRows(levelRows);
                                players[i].setLimits(getHeight(), getHeight());
                                Image image = ImageScaler.scale(
                                        Image.createImage("/res/game/don.png"),
                                        players[i].getSpanX()
                                                * gameMap.getCellWidth(),
                                        players[i].getSpanY()
                                                * gameMap.getCellHeight());
                                players[i].setImage(image, 1, 1);
                                break;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (data[row][col] == 17) {
                    // Codes 17, 18, 19 and 20 make directional sprites with direction 0, 1, 2 and
                    // 3, each in the first free slot.
                    for (int i = 0; i < slotCount; i++) {
                        if (directionalSprites[i] == null) {
                            directionalSprites[i] = new DirectionalSprites(
                                    cellX, cellY, 0, gameMap.getCellHeight());
                            break;
                        }
                    }
                } else if (data[row][col] == 18) {
                    for (int i = 0; i < slotCount; i++) {
                        if (directionalSprites[i] == null) {
                            directionalSprites[i] = new DirectionalSprites(
                                    cellX, cellY, 1, gameMap.getCellHeight());
                            break;
                        }
                    }
                } else if (data[row][col] == 19) {
                    for (int i = 0; i < slotCount; i++) {
                        if (directionalSprites[i] == null) {
                            directionalSprites[i] = new DirectionalSprites(
                                    cellX, cellY, 2, gameMap.getCellHeight());
                            break;
                        }
                    }
                } else if (data[row][col] == 20) {
                    for (int i = 0; i < slotCount; i++) {
                        if (directionalSprites[i] == null) {
                            directionalSprites[i] = new DirectionalSprites(
                                    cellX, cellY, 3, gameMap.getCellHeight());
                            break;
                        }
                    }
                }
                cellX += cellWidth;
            }
            cellY += cellHeight;
            cellX = gameMap.getOriginX();
        }
        // After the grid is handed to the map, markLevelTiles sets the cells holding 6, 15 or 16
        // back to 0. Cells holding 17 to 20 keep their codes.
        gameMap.setMap(data);
        markLevelTiles(data);
    }

    /**
     * Draws the screen for the current state. In the play state it also applies the game rules for
     * the frame, so those rules advance only as often as repaint runs.
     */
    protected final void paint(Graphics graphics) {
        // Marks any ad result that arrives next as belonging to this canvas. onAdEvent
        // forwards results to MenuCanvas only when this is 1.
        InTheTemple.midlet.fulladSkipAction=2;
        if (state == stateMenu) {
            startTimer();
            levelNumber = 1;
            if (showPressKey) {
                graphics.drawImage(MenuCanvas.overlayImage, canvasWidth / 2,
                        canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                graphics.setColor(0xFFFFFF);
                adManager.paintAd(graphics);
                graphics.setClip(0, 0, canvasWidth, canvasHeight);
                graphics.drawString("Press any key / touch", canvasWidth / 2,
                        canvasHeight - adManager.getBottomAdHeight() - 5,
                        Graphics.HCENTER | Graphics.BOTTOM);
            } else {
                graphics.setColor(0xFFFFFF);
                levelSelector.draw(graphics);
            }
        } else if (state == stateGame) {
            // Play starts the timer in case the constructor did not get far enough to start it.
            startTimer();

            // Layers are painted back to front: background, map, directional sprites, players, map
            // object and then the effect sprite, so later layers cover earlier ones.
            graphics.drawImage(imageLevelBg, canvasWidth / 2, canvasHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
            gameMap.paint(graphics);
            for (int i = 0; i < slotCount; i++) {
                if (directionalSprites[i] != null)
                    directionalSprites[i].paint(graphics);
            }
            for (int i = 0; i < slotCount; i++) {
                if (players[i] != null) {
                    players[i].paint(graphics);
                }
            }
            if (mapObject != null) {
                mapObject.paint(graphics);
            }

            if (animating && effectSprite != null) {
                effectSprite.paint(graphics);
            }

            // Asks the map object which cells the last key affects. Each element is a Counters
            // carrying a row, column and value.
            Vector cells = this.mapObject.getObjects(lastPressedKey);
            if (cells != null) {
                for (int i = 0; i < cells.size(); i++) {
                    Counters cell = (Counters) cells.elementAt(i);
                    // Cells of value 4 or 5 start effect sprite type 0 or 1 at that cell's row and
                    // column. It stays visible until tick clears animating.
                    if (cell.getValue() == 4) {
                        targetRow = cell.getRow();
                        targetCol = cell.getColumn();
                        findTargetPosition();
                        effectSprite = new TileSprite(targetScreenX, targetScreenY, 0,
                                gameMap.getCellHeight());
                        animating = true;
                    } else if (cell.getValue() == 5) {
                        targetRow = cell.getRow();
                        targetCol = cell.getColumn();
                        findTargetPosition();
                        effectSprite = new TileSprite(targetScreenX, targetScreenY, 1,
                                gameMap.getCellHeight());
                        animating = true;
                    }
                }
            }
            // Counts the empty player slots before this frame's removals, plus one. It equals
            // slotCount only when 19 slots were empty, so removing the last remaining player sets
            // levelComplete.
            int count = 1;
            for (int j = 0; j < slotCount; j++) {
                if (players[j] == null)
                    count++;
            }
            // Any player whose sprite collides with the map object's sprite is removed from its
            // slot.
            if (mapObject != null) {
                for (int i = 0; i < slotCount; i++) {
                    if ((players[i] != null)
                            && mapObject.getSprite().collidesWith(players[i].getSprite(), true)) {
                        players[i] = null;
                        if (count == slotCount) {
                            levelComplete = true;
                        }
                    }
                }
            }
            // On completion, the home cell for the current level is set to 2 and the flag is
            // cleared, so this runs once for each completion.
            if (levelComplete) {
                int homeRow = 0;
                int homeColumn = 0;

                if (levelNumber == 1) {
                    homeRow = 5;
                    homeColumn = 8;
                } else if (levelNumber == 2) {
                    homeRow = 1;
                    homeColumn = 7;
                } else if (levelNumber == 3 || levelNumber == 4
                		|| levelNumber == 7 || levelNumber == 17 || levelNumber==18
                		|| levelNumber == 19 || levelNumber == 20 ) {
                    homeRow = 1;
                    homeColumn = 1;
                } else if (levelNumber == 5 || levelNumber == 10) {
                    homeRow = 8;
                    homeColumn = 8;
                } else if (levelNumber == 6 || levelNumber == 11) {
                    homeRow = 1;
                    homeColumn = 8;
                } else if (levelNumber == 8) {
                    homeRow = 8;
                    homeColumn = 1;
                } else if (levelNumber == 9) {
                    homeRow = 11;
                    homeColumn = 4;
                } else if (levelNumber == 12) {
                    homeRow = 2;
                    homeColumn = 1;
                } else if (levelNumber == 13) {
                    homeRow = 1;
                    homeColumn = 8;
                } else if (levelNumber == 14) {
                    homeRow = 11;
                    homeColumn = 8;
                } else if (levelNumber == 15) {
                    homeRow = 1;
                    homeColumn = 3;
                } else if (levelNumber == 16) {
                    homeRow = 11;
                    homeColumn = 7;
                }

                // setCell takes the column first. Levels with no entry above keep cell (0, 0).
                gameMap.setCell(homeColumn, homeRow, 2);
                levelComplete = false;
            }
            // Status 2 routes through the ad screen with pendingState 4, and onAdEvent then
            // goes to level up.
            if (mapObject.getStatus() == 2) {
                pendingState = 4;
                GameCanvas.state = stateAd;
            }
            // bottomAdHeight is refreshed here so that pointerPressed tests the same positions.
            // With height 320, bottomAdHeight 30 and 32 px images on a 240 px screen, [2] spans x
            // 72..104 and y 242..274, and [3] starts at x 136 on the same rows.
            if (MenuCanvas.showControls) {
                bottomAdHeight = adManager.getBottomAdHeight();
                graphics.drawImage(controlImages[0],
                        canvasWidth / 2, canvasHeight
                                - bottomAdHeight
                                - controlImages[0].getHeight(),
                        Graphics.BOTTOM | Graphics.HCENTER);
                graphics.drawImage(controlImages[1],
                        canvasWidth / 2, canvasHeight
                                - bottomAdHeight, Graphics.BOTTOM
                                | Graphics.HCENTER);
                graphics.drawImage(
                        controlImages[2],
                        canvasWidth / 2 - controlImages[2]
                                .getWidth() / 2,
                        canvasHeight
                                - (bottomAdHeight + controlImages[2]
                                        .getHeight() / 2),
                        Graphics.BOTTOM | Graphics.RIGHT);
                graphics.drawImage(
                        controlImages[3],
                        canvasWidth / 2 + controlImages[3]
                                .getWidth() / 2,
                        canvasHeight
                                - (bottomAdHeight + controlImages[3]
                                        .getHeight() / 2),
                        Graphics.BOTTOM | Graphics.LEFT);
            }
        } else if (state == stateTitle) {
            graphics.drawImage(imageLevelBg, canvasWidth / 2, canvasHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(MenuCanvas.overlayImage, canvasWidth / 2,
                    canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

            adManager.setFullScreen(false);
            adManager.paintBanners(graphics, 0, 0);
            if (!InTheTemple.is_501)
                graphics.drawImage(imageBack, canvasWidth, canvasHeight,
                        Graphics.BOTTOM | Graphics.RIGHT);
            adManager.setText(GameInfo.levelMessages[0]);
            graphics.setColor(0xF6FF00);
            adManager.paintAd(graphics);
        } else if (state == stateAd) {
            adManager.setFullScreen(true);
            // paintAd returns false once the ad has finished, and only then does the pending
            // transition run.
            boolean hasMoreContent = adManager.paintAd(graphics);

            // The ad has finished: carry out the pending action
            if (!hasMoreContent) {
                onAdEvent(AdManager.AD_CLOSED);
            }
        } else if (state == stateGameOver) {
            graphics.drawImage(imageLevelBg, canvasWidth / 2, canvasHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(MenuCanvas.overlayImage, canvasWidth / 2,
                    canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(imageGameOver, canvasWidth / 2, canvasHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        } else if (state == stateLevelUp) {
            graphics.drawImage(imageLevelBg, canvasWidth / 2, canvasHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(MenuCanvas.overlayImage, canvasWidth / 2,
                    canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(imageLevelUp, canvasWidth / 2, canvasHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        } else if (state == stateGameComplete) {
            graphics.drawImage(imageLevelBg, canvasWidth / 2, canvasHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(MenuCanvas.overlayImage, canvasWidth / 2,
                    canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(imageGameComplete, canvasWidth / 2,
                    canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (state == stateLoading) {
            // The loading screen draws only the overlay image.
            graphics.drawImage(MenuCanvas.overlayImage, canvasWidth / 2,
                    canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        // Every state except the full-screen ad gets the banners and, outside is_501, the back
        // image in the bottom-right corner.
        if (state != stateAd) {
            adManager.paintBanners(graphics, 0, 0);
            adManager.setFullScreen(false);
            if (!InTheTemple.is_501)
                graphics.drawImage(imageBack, canvasWidth, canvasHeight,
                        Graphics.BOTTOM | Graphics.RIGHT);
        }
        // The next image in the bottom-left corner appears only once the level selector is
        // showing, and pointerPressed uses it to switch pages.
        if (state == stateMenu) {
            if (!showPressKey) {
                graphics.drawImage(imageNext, 0, canvasHeight,
                        Graphics.BOTTOM | Graphics.LEFT);
            }
        }
    }

    /**
     * Sets every cell holding 6, 15 or 16 back to 0. setCell takes the column first.
     */
    private void markLevelTiles(int[][] levelData) {
        for (int i = 0; i < levelRows; i++) {
            for (int j = 0; j < levelCols; j++) {
                if (levelData[i][j] == 6 || levelData[i][j] == 15
                        || levelData[i][j] == 16) {
                    gameMap.setCell(j, i, 0);
                }
            }
        }
    }

    /**
     * Sets targetScreenX and targetScreenY to the screen position of the target cell: originX +
     * targetCol * cellWidth, for example 10 + 3 * 20 = 70. A target outside the grid leaves the
     * previous values.
     */
    private void findTargetPosition() {
        int x = gameMap.getOriginX();
        int y = gameMap.getOriginY();
        int cellHeight = gameMap.getCellHeight();
        int cellWidth = gameMap.getCellWidth();
        for (int i = 0; i < levelRows; i++) {
            for (int j = 0; j < levelCols; j++) {
                // Only one cell matches, so each call writes the position at most once.
                if (i == targetRow && j == targetCol) {
                    targetScreenX = x;
                    targetScreenY = y;
                }
                x += cellWidth;
            }
            y += cellHeight;
            x = gameMap.getOriginX();
        }
    }

    /**
     * Codes -1 and -2 are also what pointerPressed sends for the upper and lower pad images, and
     * -7 serves as back, both from the key and from the drawn back image.
     */
    protected final void keyPressed(int keyCode) {
        if (keyCode == -1) {
            if (state == stateMenu) {
                if (showPressKey)
                    adManager.scrollUp();
                else
                    adManager.setAdFocus(true, false);
            }
        } else if (keyCode == -2) {
            if (state == stateMenu) {
                if (showPressKey)
                    adManager.scrollDown();
                else
                    adManager.setAdFocus(false, true);
            }
        }
        // Any key leaves the intro, and the same key then reaches the play branch below in this
        // call.
        if (state == stateTitle)
            state = stateGame;
        if (state == stateMenu) {
            // On the press-key screen, the first key only dismisses it and is not passed to the
            // selector.
            if (showPressKey)
                showPressKey = false;
            else {
                levelSelector.handleKey(keyCode);
                // selectedLevel is 0-based, and level numbers start at 1.
                levelNumber = levelSelector.selectedLevel + 1;
            }
        }
        // The key is always stored as pendingAction, but lastPressedKey changes only while the map
        // object is not moving, so paint keeps using the key that started the current move.
        if (state == stateGame) {
            if (mapObject != null) {
                if (mapObject.moving == 0)
                    lastPressedKey = keyCode;
                mapObject.pendingAction = keyCode;
            }
        }
        // Back: from play it shows the ad with pendingState 1, so onAdEvent then returns to the
        // main canvas; from game over or complete it goes to the menu; from the menu it calls the
        // main canvas at once.
        if (keyCode == -7) {
            adManager.setAdFocus(false, false);
            if (state == stateGame) {
                state = stateAd;
                pendingState = 1;
            } else if (state == stateGameOver || state == stateGameComplete) {
                state = stateMenu;
            } else if (state == stateMenu) {
                InTheTemple.midlet.callMainCanvas();
            }

        }
        // Every key is also passed to the ad manager, and then a repaint is requested.
        adManager.keyPressed(keyCode);
        repaint();
    }

    protected final void pointerPressed(int pointerX, int pointerY) {
        if (state == stateTitle)
            state = stateGame;
        if (state == stateMenu) {
            // A touch on the next image switches the selector page between 0 and 1 and ends
            // handling without passing the touch to the ads.
            if (pointerY > canvasHeight - imageNext.getHeight()
                    && pointerY < canvasHeight && pointerX > 0
                    && pointerX < imageNext.getWidth()) {
                if (levelSelector.page == 1)
                    levelSelector.page = 0;
                else {
                    if (levelSelector.page == 0) {
                        levelSelector.page = 1;
                    }
                }
                return;
            }
            // A touch on the back image acts as key -7, except on is_501 builds, where it is
            // ignored but still ends handling.
            if (pointerY > canvasHeight - imageBack.getHeight()
                    && pointerY < canvasHeight && pointerX > canvasWidth
                            - imageBack.getWidth() && pointerX < canvasWidth) {
                if (!InTheTemple.is_501)
                    keyPressed(-7);
                return;
            }
            // As with keys, the first touch only dismisses the press-key screen. Later touches
            // pick a level through the selector, and levelNumber is derived from the result.
            if (showPressKey) {
                showPressKey = false;
            } else {
                levelSelector.handlePointer(pointerX, pointerY);
                levelNumber = levelSelector.selectedLevel + 1;
            }
        }
        // Only the x range of the back image is tested here, so a touch at any height in that
        // column acts as back.
        if (state == stateGameOver || state == stateGameComplete) {
            if (pointerX > canvasWidth - imageBack.getWidth()
                    && pointerX < canvasWidth) {
                if (!InTheTemple.is_501)
                    keyPressed(-7);
                return;
            }
        }
        // Touches in the top or bottom banner focus that ad unless they fall in the column of the
        // back image; touches anywhere else clear the ad focus.
        if (state == stateGame) {
            if (pointerY > 0 && pointerY < adManager.getTopAdHeight()) {
                if (pointerX > 0 && pointerX < canvasWidth - imageBack.getWidth())
                    adManager.setAdFocus(true, false);
            } else if (pointerY > canvasHeight - adManager.getBottomAdHeight()
                    && pointerY < canvasHeight) {
                if (pointerX > 0 && pointerX < canvasWidth - imageBack.getWidth())
                    adManager.setAdFocus(false, true);
            } else
                adManager.setAdFocus(false, false);

            if (pointerY > canvasHeight - imageBack.getHeight()
                    && pointerY < canvasHeight && pointerX > canvasWidth
                            - imageBack.getWidth() && pointerX < canvasWidth) {
                if (!InTheTemple.is_501)
                    keyPressed(-7);
                return;
            }
            // These regions match where paint draws the control images: [0] above [1], [2] to the
            // left, [3] to the right. With height 320, bottomAdHeight 30 and 32 px images, [0]
            // covers y 226..258 and [1] covers 258..290. Bounds are strict, so edge pixels miss.
            if (pointerY < canvasHeight - (bottomAdHeight + controlImages[0].getHeight())
                    && pointerY > canvasHeight - (bottomAdHeight + (controlImages[0].getHeight()<<1))
                    && pointerX < (canvasWidth / 2 + controlImages[0].getWidth() / 2)
                    && pointerX > (canvasWidth / 2 - controlImages[0].getWidth() / 2))
                keyPressed(-1);

            else if (pointerY < canvasHeight - bottomAdHeight
                    && pointerY > canvasHeight - (bottomAdHeight + controlImages[0].getHeight())
                    && pointerX < (canvasWidth / 2 + controlImages[0].getWidth() / 2)
                    && pointerX > (canvasWidth / 2 - controlImages[0].getWidth() / 2))
                keyPressed(-2);

            else if (pointerY < canvasHeight - (bottomAdHeight + controlImages[2].getHeight() / 2)
                    && pointerY > canvasHeight - (bottomAdHeight + controlImages[2].getHeight() / 2 + controlImages[2].getHeight())
                    && pointerX < (canvasWidth / 2 - controlImages[2].getWidth() / 2)
                    && pointerX > (canvasWidth / 2 - controlImages[2].getWidth() / 2 - controlImages[2].getWidth()))
                keyPressed(-3);

            else if (pointerY < canvasHeight - (bottomAdHeight + controlImages[2].getHeight() / 2)
                    && pointerY > canvasHeight - (bottomAdHeight + controlImages[2].getHeight() / 2 + controlImages[2].getHeight())
                    && pointerX > (canvasWidth / 2 + controlImages[3].getWidth() / 2)
                    && pointerX < (canvasWidth / 2 + controlImages[2].getWidth() / 2 + controlImages[3].getWidth()))
                keyPressed(-4);
        }
        // Pass the touch on to the ads
        adManager.pointerPressed(pointerX, pointerY);
        // Every touch ends with a repaint, except those on the next and back images, which
        // returned earlier.
        repaint();
    }

    // ===INITIATE CLASS===
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // No first delay, then a run every 80 ms, about 12 times a second.
            timer.schedule(new CanvasRefreshTask(this), 0, 80);
        }
    }

    // ===GAME AREA===
    public final void tick() {
        // Counts calls. The level-up screen moves to the level intro on the 10th call, and the
        // effect sprite is hidden on the 7th; both counters start again from 0.
        if (state == stateLevelUp) {
            levelUpFrame++;
            if (levelUpFrame == 10) {
                levelUpFrame = 0;
                state = stateTitle;
            }
        }
        if (animating) {
            flashFrame++;
            if (flashFrame == 7) {
                flashFrame = 0;
                animating = false;
            }
        }
    }

    public final void onAdEvent(int event) {
        // A fulladSkipAction of 1 means the ad belongs to MenuCanvas, so the event goes there.
        // This canvas's paint sets the value to 2 on every frame.
        if (InTheTemple.midlet.fulladSkipAction == 1) {
            MenuCanvas.instance.onAdEvent(event);
            return;
        }
        if (pendingState == 1) {
            state = stateMenu;
            InTheTemple.midlet.callMainCanvas();
        }
        else if (pendingState == 3) {
            state = stateGameOver;
        }
        else if (pendingState == 4) {
            state = stateLevelUp;
            // Unlocks the next level only when the finished level is the highest unlocked and
            // below totalLevels. For example, with level 3 unlocked, finishing 3 saves 4 and loads
            // level_4.txt, while replaying 1 moves to 2 and saves nothing.
            highestLevelReached = LevelSelector.loadUnlockedLevel();

            if ((highestLevelReached < totalLevels)
                    && (levelNumber == highestLevelReached)) {
                highestLevelReached++;
                levelNumber++;
                LevelSelector.saveUnlockedLevel(levelNumber);

                levelData = levelMap.load(levelPaths[levelNumber - 1], levelCols, levelRows);
                loadLevel(levelData);
                markLevelTiles(levelData);
            } else {
                levelNumber++;
                // After level 20, highestLevelReached is not below 20, so this branch raises
                // levelNumber to 21 and shows game complete without loading a file.
                if (levelNumber > totalLevels) {
                    state = stateGameComplete;
                } else {
                    levelData = levelMap.load(levelPaths[levelNumber - 1], levelCols,
                            levelRows);
                    loadLevel(levelData);
                    markLevelTiles(levelData);
                }
            }
        }
        // Cleared so that a second close event only repaints.
        pendingState = -1;
        repaint(); // Force screen refresh
    }

    /**
     * Callback that only asks for a repaint.
     */
    @Override
    public final void refreshDisplay() {
        repaint();
    }

    /**
     * The soft BACK command acts only on is_501 builds and only while fulladSkipAction is 2, which
     * paint sets. It then follows the same path as key -7.
     */
    @Override
    public final void commandAction(Command cmd, Displayable d) {
        if (cmd == backCommand) {
            if (InTheTemple.is_501) {
                if (InTheTemple.midlet.fulladSkipAction == 2)
                    keyPressed(-7);
            }
        }
    }
}
