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
     * Конструктор класса MapObjectLayer. Принимает значения x, y начальных положений слоя, строку row и столбец column его клетки на карте
     * и GameContext - игровой контекст.
     * @param row строка клетки слоя
     * @param column столбец клетки слоя
     * @param gameContext текущий игровой контекст, из которого можно получить необходимую информацию об игровом процессе
     */
    public MapObjectLayer(int x, int y, int row, int column, GameContext gameContext) {
        super(x, y, row, column, gameContext);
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
        int action = this.pendingAction;
        Vector objects = getObjects(action);
        if (objects != null)//есть объект
            for (int j = 0; j < objects.size(); j++) {
                Counters item = (Counters) objects.elementAt(j);
                if (item.getValue() == 7 || item.getValue() == 8 || item.getValue() == 9 || item.getValue() == 10 || item.getValue() == 5)
                    GameCanvas.state = 2;
                else if (item.getValue() == 4) {
                    this.pendingAction = 0;
                    GameCanvas.instance.gameMap.setCell(item.getColumn(), item.getRow(), 0);
                }
                // Moving is overwritten for every object, so only the last object in the vector
                // decides whether the layer moves.
                if (item.getValue() == 0 || item.getValue() == 15 || item.getValue() == 2 || item.getValue() == 17 || item.getValue() == 18 || item.getValue() == 19 || item.getValue() == 20)
                    this.moving = 1;
                else
                    this.moving = 0;
                // With a pending action of -1 to -4, one extra value (11, 13, 14 or 12) also
                // counts as moving.
                if (action == -1) {
                    if (item.getValue() == 11)
                        this.moving = 1;
                } else if (action == -2) {
                    if (item.getValue() == 13)
                        this.moving = 1;
                } else if (action == -3) {
                    if (item.getValue() == 14)
                        this.moving = 1;
                } else if (action == -4)
                    if (item.getValue() == 12)
                        this.moving = 1;
                // On reaching column 12 the layer wraps to column 0 of the same row and takes the
                // map's left edge.
                if (getColumn() == 12) {
                    setCell(getRow(), 0);
                    setOffset(GameCanvas.instance.gameMap.getOriginX());
                }
                if (item.getValue() == 17)
                    this.pendingAction = -3;
                else if (item.getValue() == 18)
                    this.pendingAction = -4;
                else if (item.getValue() == 19)
                    this.pendingAction = -1;
                else if (item.getValue() == 20)
                    this.pendingAction = -2;
            }
        // If getObjects returned null, moving keeps its value from the previous paint.
        if (this.moving == 1) {
            super.move(action);
        }
    }
}
