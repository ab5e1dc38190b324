package com.dortavex.InTheTemple;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Класс, отвечающий за отображения спрайтов направления движения.
 */
public final class DirectionalSprites {
    int originX, originY, frameCount, direction;
    Sprite[] frameSprites;
    private Image[] frameImages;
    private String[] framePaths = {"/res/game/left.png", "/res/game/right.png", "/res/game/up.png", "/res/game/down.png"};
    private int tileSize;

    /**
     * Конструктор класса DirectionalSprites, в котором происходит предзагрузка спрайтов направления и присваиваиние начальных значений.
     * @param x начальная координата x спрайта
     * @param y начальная координата y спрайта
     * @param direction направление: 0 влево, 1 вправо, 2 вверх, 3 вниз
     * @param tileSize размер стороны одного тайла
     */
    public DirectionalSprites(int x, int y, int direction, int tileSize) {
        originX = x;
        originY = y;
        this.direction = direction;
        this.tileSize = tileSize;
        frameImages = new Image[4];
        frameSprites = new Sprite[4];
        try {
            for (int i = 0; i < 4; i++) {
                frameImages[i] = Image.createImage(framePaths[i]);
                // Each image is scaled to eight tiles wide and one tile high, so tileSize 16 gives
                // 128 by 16.
                frameImages[i] = ImageScaler.scale(frameImages[i], tileSize << 3, tileSize);
                // Frame width is an eighth of the scaled width, giving eight square frames per
                // direction.
                frameSprites[i] = new Sprite(frameImages[i], frameImages[i].getWidth() >> 3, frameImages[i].getHeight());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the arrow's frames in turn at its cell, one frame a paint.
     */
    public final void paint(Graphics g) {
        Sprite sprite = frameSprites[direction];
        sprite.setFrame(frameCount++ % sprite.getFrameSequenceLength());
        sprite.setPosition(originX, originY);
        sprite.paint(g);
    }
}
