package pikachu.obj;

import com.badlogic.gdx.math.Interpolation;

/**
 * Every operation targets a CellData, whose equality compares only x and y.
 */
public interface PieceMover
{
    void update();

    boolean canMove(CellData cellTo);

    boolean canMoveBy(CellData cellTo, int distance);

    boolean moveBy(CellData cellTo, int distance, boolean checkPath);

    boolean animateMove(CellData actual, CellData cellDest, Interpolation interpolation);

    boolean isEdible(CellData cellTo);

    boolean canEatAt(CellData cellTo, int distance);

    boolean isOccupied(CellData cellTo);
}
