/*
 * Declares per-cell piece actions (hints, rotation, spinning, interpolated moves, sticking and
 * countdowns), each returning a boolean, plus a no-argument update call.
 */
package pikachu.obj;

import com.badlogic.gdx.math.Interpolation;

public interface PieceMover
{
    void update();

    boolean showHint(CellData cell);

    boolean rotateTo(CellData cell, int rotation);

    boolean spinAt(CellData cell, int speed, boolean clockwise);

    boolean animateMove(CellData from, CellData to, Interpolation interpolation);

    boolean unstick(CellData cell);

    boolean setCountdown(CellData cell, int seconds);

    boolean stick(CellData cell);
}
