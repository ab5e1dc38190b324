package com.dortavex.InTheTemple;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Класс, позволяющий работать с объектами на карте игрового поля. Отвечает за их движение. Наследуется от класса Layer
 */

public final class MapObjectLayer
        extends Layer {
    int moving, pendingAction;

    /**
     * Конструктор класса MapObjectLayer. Принимает значения x, y начальных положений слоя, значения ширины panelWidth и высоты panelHeight панели игрового поля
     * и GameContext - игровой контекст.
     * @param panelWidth ширина панели для отрисовки
     * @param panelHeight высота панели для отрисовки
     * @param gameContext текущий игровой контекст, из которого можно получить необходимую информацию об игровом процессе
     */
    public MapObjectLayer(int x, int y, int panelWidth, int panelHeight, GameContext gameContext) {
        super(x, y, panelWidth, panelHeight, gameContext);
    }

    /**
     * Отрисовывает слой, обрабатывает объекты, полученные для pendingAction, и ставит флаг moving.
     * Этот флаг будет означать, что объект находиться в движении.
     * @param g графика, в которой который будет отрисовываться
     */
    public final void paint(Graphics g) {
        super.paint(g);
        // The action is read once before the loop. Changes to pendingAction made while processing
        // objects apply only from the next paint, and move below always uses this earlier value.
        int i = this.pendingAction;
        Vector objects;
        if ((objects = getObjects(i)) != null)//есть объект
            for (int j = 0; j < objects.size(); j++) {
                Counters item;
                if ((item = (Counters) objects.elementAt(j)).getStage() == 7 || item.getStage() == 8 || item.getStage() == 9 || item.getStage() == 10 || item.getStage() == 5)
                    GameCanvas.state = 2;
                else if (item.getStage() == 4) {
                    this.pendingAction = 0;
                    GameCanvas.instance.gameMap.setCell(item.getCoins(), item.getHealth(), 0);
                }
                // Moving is overwritten for every object, so only the last object in the vector
                // decides whether the layer moves.
                if (item.getStage() == 0 || item.getStage() == 15 || item.getStage() == 2 || item.getStage() == 17 || item.getStage() == 18 || item.getStage() == 19 || item.getStage() == 20)
                    this.moving = 1;
                else
                    this.moving = 0;
                // With a pending action of -1 to -4, one extra stage (11, 13, 14 or 12) also
                // counts as moving.
                if (i == -1) {
                    if (item.getStage() == 11)
                        this.moving = 1;
                } else if (i == -2) {
                    if (item.getStage() == 13)
                        this.moving = 1;
                } else if (i == -3) {
                    if (item.getStage() == 14)
                        this.moving = 1;
                } else if (i == -4)
                    if (item.getStage() == 12)
                        this.moving = 1;
                // On reaching column 12 the layer wraps to column 0 of the same row and takes the
                // map's left edge.
                if (getColumn() == 12) {
                    setCell(getRow(), 0);
                    setOffset(GameCanvas.instance.gameMap.getOriginX());
                }
                if (item.getStage() == 17)
                    this.pendingAction = -3;
                else if (item.getStage() == 18)
                    this.pendingAction = -4;
                else if (item.getStage() == 19)
                    this.pendingAction = -1;
                else if (item.getStage() == 20)
                    this.pendingAction = -2;
            }
        // If getObjects returned null, moving keeps its value from the previous paint.
        if (this.moving == 1) {
            super.move(i);
        }
    }
}
