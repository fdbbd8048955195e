/*
 * Models a grid of packed int cell values for a pair-matching board. It checks whether two
 * matching pieces can be joined by a line of empty cells with at most two turns, removes joined
 * pairs and slides nearby pieces into the gaps, deals pieces into cells, spawns new pairs, and
 * reshuffles on request. Each cell int holds several bit fields that the static get, has and with
 * helpers read and write; the status field marks a cell as active (0), empty (0x10000000), waiting
 * to be filled (0x18000000) or in another state. findPath tries straight, one-corner, two-segment
 * and around-the-outside routes in that order, and findPair and reshuffle build on it. removePair
 * marks both cells empty, updates phases around them and calls eatLine, which hands a line of
 * cells to shiftCells to move their values one step; each change is reported to the PieceMover
 * listeners, and the first one that returns true handles it.
 */
package pikachu.obj;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

/**
 * Row indices travel in CellData.x and column indices in CellData.y. Most scans and neighbour
 * checks run from index 1 to size minus 2, so the outer ring of cells acts as a frame.
 * findLongPath and the whole-grid scans in assignKinds, reshuffle and findPair also reach row and
 * column 0 and the last row and column.
 */
public class TileBoard {
    /**
     * findAnimator and every notify method walk this set in HashSet iteration order and stop at
     * the first listener that returns true. When several listeners would accept an event, that
     * order decides which one gets it.
     */
    HashSet<PieceMover> listeners;
    /**
     * Used only in removePair. findBlocker offers pulseAt for isKindTwoAt positions; findObstacle
     * offers removeAt for isKindOneAt positions, and the accepting obstacle is then dropped from
     * this set.
     */
    HashSet<CellPredicate> obstacles;

    private int rows;
    private int cols;
    /**
     * Current packed value of every cell, indexed [row][col]. Every bit helper below works on
     * these ints, and listeners learn of changes only through the notify and animate calls.
     */
    private int[][] cells;
    /**
     * Per-cell kinds copied once in the constructor and not written afterwards. isFreeAt,
     * isKindOneAt and isKindTwoAt therefore answer from the starting layout, even after pieces
     * have moved.
     */
    private int[][] initialKinds;
    /**
     * Kind values given to assignKinds, from which spawnCells draws. It must be set before the
     * first spawn, or reading its length throws NullPointerException.
     */
    private int[] kinds;
    /**
     * Filled by assignKinds with the flat index row * cols + col of each cell given a type, two
     * indices per pair. It is rebuilt on each assignKinds call and is not updated when pieces
     * move.
     */
    private HashMap<Integer, ArrayList<Integer>> positionsByKind;
    /**
     * Positions whose constructor kind has nonzero low two bits. removePair drops a position when
     * its kind is 1, matching with equals, and countFreeCells reports the size.
     */
    private Array<CellData> freeCells;
    /**
     * Shared by assignKinds, spawnCells, the spreading step in removePair and reshuffle. It is
     * created without a seed, so layouts differ from run to run.
     */
    private Random random;

    // Cell values pack picture (bits 0-7), color (8-15), rotation (16-24),
    // phase (25-26), status (27-29) and flag bits (30-31).
    public static int getKind(int value) {
        // Keeps only the lowest two bits, so the result is 0 to 3: for example 0x1234 & 3 is 0 and
        // 0x1237 & 3 is 3. isFree, isKindOne and isKindTwo compare it with 0, 1 and 2.
        return value & 3;
    }

    /**
     * Lists the cells of one line that starts or ends at data, as chosen by eatType, and passes
     * them to shiftCells, which moves each value one step along the list so the emptied cell at
     * data ends up at the far end. Lists that start at data are rotated forward and lists that end
     * at data are rotated backward, so pieces always step toward data. Ranges stop at index 1 or
     * size minus 2, or at the middle row or column for the half types, and a range that comes out
     * empty changes nothing.
     */
    private void eatLine(CellData data, EatType eatType) {
        // Integer half of the column count, and the first column of the right half. With cols 10
        // it is 5, so columns 0 to 4 form the left half.
        int halfCols = this.getCols() / 2;

        switch (eatType) {
            // Covers columns data.y up to halfCols-1 in data's row, rotated forward, so pieces
            // move one column toward lower indices and the gap lands at halfCols-1. With cols 10
            // and data.y 2 the list is columns 2, 3 and 4; a data.y of 5 or more gives an empty
            // list.
            case LeftHalf: {
                Array<CellData> cells = new Array<CellData>();
                for (int col = data.y; col < halfCols; ++col) {
                    cells.add(new CellData(data.x, col));
                }
                shiftCells(cells, false, Interpolation.bounceOut);
                break;
            }
            // Covers columns halfCols through data.y, rotated backward, so pieces move one column
            // toward higher indices and the gap lands at halfCols. With cols 10 and data.y 7 the
            // list is 5, 6 and 7, and column 7 takes column 6's value.
            case RightHalf: {
                Array<CellData> cells = new Array<CellData>();
                for (int col = halfCols; col <= data.y; ++col) {
                    cells.add(new CellData(data.x, col));
                }
                shiftCells(cells, true, Interpolation.bounceOut);
                break;
            }
            // Covers rows 1 through data.x in data's column, rotated backward. Every piece in rows
            // 1 to data.x-1 moves one row toward higher indices, the gap ends at row 1, and row 0
            // is left alone.
            case Down: {
                Array<CellData> cells = new Array<CellData>();
                for (int row = 1; row <= data.x; ++row) {
                    cells.add(new CellData(row, data.y));
                }
                shiftCells(cells, true, Interpolation.bounceOut);
                break;
            }
            // Covers rows data.x up to rows-2, rotated forward. Pieces in those rows move one row
            // toward lower indices and the gap ends at rows-2, next to the last row.
            case Top: {
                Array<CellData> cells = new Array<CellData>();
                for (int row = data.x; row < getRows() - 1; ++row) {
                    cells.add(new CellData(row, data.y));
                }
                shiftCells(cells, false, Interpolation.bounceOut);
                break;
            }
            // Covers columns 1 through data.y, rotated backward. Pieces in those columns move one
            // column toward higher indices and the gap ends at column 1.
            case Right: {
                Array<CellData> cells = new Array<CellData>();
                for (int col = 1; col <= data.y; ++col) {
                    cells.add(new CellData(data.x, col));
                }
                shiftCells(cells, true, Interpolation.bounceOut);
                break;
            }
            // Covers columns data.y up to cols-2, rotated forward. Pieces move one column toward
            // lower indices and the gap ends at cols-2.
            case Left: {
                Array<CellData> cells = new Array<CellData>();
                for (int col = data.y; col < getCols() - 1; ++col) {
                    cells.add(new CellData(data.x, col));
                }
                shiftCells(cells, false, Interpolation.bounceOut);
                break;
            }
            // Diagonal in which row and column both grow from data, stopping before the last row
            // or column. With rows 8, cols 10 and data (3,4) the list is (3,4), (4,5), (5,6),
            // (6,7); offset 4 would reach row 7, so the loop stops there.
            case D1Up: {
                Array<CellData> cells = new Array<CellData>();
                for (int offset = 0; (data.x + offset < getRows() - 1) && (data.y + offset < getCols() - 1); ++offset) {
                    cells.add(new CellData(data.x + offset, data.y + offset));
                }
                shiftCells(cells, false, Interpolation.bounceOut);
                break;
            }
            // Diagonal in which row and column both shrink from data, kept while both stay above
            // 0. From (3,4) it lists (3,4), (2,3), (1,2), and the gap ends at (1,2).
            case D1Down: {
                Array<CellData> cells = new Array<CellData>();
                for (int offset = 0; (data.x - offset > 0) && (data.y - offset > 0); ++offset) {
                    cells.add(new CellData(data.x - offset, data.y - offset));
                }
                shiftCells(cells, false, Interpolation.bounceOut);
                break;
            }
            // Diagonal with the row shrinking and the column growing from data. It is kept while
            // the row stays above 0 and the column stays below cols-1.
            case D2Down: {
                Array<CellData> cells = new Array<CellData>();
                for (int offset = 0; (data.x - offset > 0) && (data.y + offset < getCols() - 1); ++offset) {
                    cells.add(new CellData(data.x - offset, data.y + offset));
                }
                shiftCells(cells, false, Interpolation.bounceOut);
                break;
            }
            // Diagonal with the row growing and the column shrinking from data. It is kept while
            // the row stays below rows-1 and the column stays above 0.
            case D2Up: {
                Array<CellData> cells = new Array<CellData>();
                for (int offset = 0; (data.x + offset < getRows() - 1) && (data.y - offset > 0); ++offset) {
                    cells.add(new CellData(data.x + offset, data.y - offset));
                }
                shiftCells(cells, false, Interpolation.bounceOut);
                break;
            }
            // Same direction as D1Down, but the column may not drop below halfCols, so the line
            // stays in the right half. With cols 10 and data (4,6) it lists only (4,6) and (3,5).
            case D1DownHalf: {
                Array<CellData> cells = new Array<CellData>();
                for (int offset = 0; (data.x - offset > 0) && (data.y - offset >= halfCols); ++offset) {
                    cells.add(new CellData(data.x - offset, data.y - offset));
                }
                shiftCells(cells, false, Interpolation.bounceOut);
                break;
            }
            // Same direction as D2Down, but the column must stay below halfCols, which keeps the
            // line in the left half.
            case D2DownHalf: {
                Array<CellData> cells = new Array<CellData>();
                for (int offset = 0; (data.x - offset > 0) && (data.y + offset < halfCols); ++offset) {
                    cells.add(new CellData(data.x - offset, data.y + offset));
                }
                shiftCells(cells, false, Interpolation.bounceOut);
                break;
            }
            // Same direction as D1Up, but limited to columns below halfCols, the left half.
            case D1UpHalf: {
                Array<CellData> cells = new Array<CellData>();
                for (int offset = 0; (data.x + offset < getRows() - 1) && (data.y + offset < halfCols); ++offset) {
                    cells.add(new CellData(data.x + offset, data.y + offset));
                }
                shiftCells(cells, false, Interpolation.bounceOut);
                break;
            }
            // Same direction as D2Up, but limited to columns at or above halfCols, the right half.
            case D2UpHalf: {
                Array<CellData> cells = new Array<CellData>();
                for (int offset = 0; (data.x + offset < getRows() - 1) && (data.y - offset >= halfCols); ++offset) {
                    cells.add(new CellData(data.x + offset, data.y - offset));
                }
                shiftCells(cells, false, Interpolation.bounceOut);
                break;
            }
            // Covers rows data.x up to halfRows-1, rotated forward, so the gap ends at row
            // halfRows-1. With rows 10 and data.x 2 the list is rows 2, 3 and 4.
            case TopHalf: {
                int halfRows = getRows() / 2;
                Array<CellData> cells = new Array<CellData>();
                for (int row = data.x; row < halfRows; ++row) {
                    cells.add(new CellData(row, data.y));
                }
                shiftCells(cells, false, Interpolation.bounceOut);
                break;
            }
            // Covers rows halfRows through data.x, rotated backward, so the gap ends at row
            // halfRows. If data.x is below halfRows the list is empty.
            case DownHalf: {
                int halfRows = getRows() / 2;
                Array<CellData> cells = new Array<CellData>();
                for (int row = halfRows; row <= data.x; ++row) {
                    cells.add(new CellData(row, data.y));
                }
                shiftCells(cells, true, Interpolation.bounceOut);
                break;
            }
            // Diagonal toward lower indices in which both the row and the column are compared with
            // halfRows. From (7,8) with rows 10 it lists (7,8), (6,7) and (5,6).
            case D1DownHalfOp: {
                int halfRows = getRows() / 2;
                Array<CellData> cells = new Array<CellData>();
                for (int offset = 0; (data.x - offset >= halfRows) && (data.y - offset >= halfRows); ++offset) {
                    cells.add(new CellData(data.x - offset, data.y - offset));
                }
                shiftCells(cells, false, Interpolation.bounceOut);
                break;
            }
        }
    }

    /**
     * True only when the low two bits are exactly 1. removePair reaches this test through
     * isKindOneAt on the constructor's kinds.
     */
    public static boolean isKindOne(int value) {
        return getKind(value) == 1;
    }

    /**
     * True only when the low two bits are exactly 2. removePair uses isKindTwoAt to decide whether
     * obstacles get a pulseAt call.
     */
    public static boolean isKindTwo(int value) {
        return getKind(value) == 2;
    }

    /**
     * Clears the whole low byte (the picture field) and ORs kind in, so a kind above 255 would
     * also set color bits. withKind(0x00000305, 7) gives 0x00000307. A kind of 0 leaves picture 0,
     * which reshuffle relies on when it clears cells.
     */
    public static int withKind(int value, int kind) {
        return value & 0xFFFFFF00 | kind;
    }

    /**
     * True when the low two bits are 0. Applied to constructor kinds, it decides which positions
     * join freeCells.
     */
    public static boolean isFree(int value) {
        return getKind(value) == 0;
    }

    /**
     * The status step keeps the starting bit 0x10000000 and every other field is zeroed, so the
     * result is exactly 0x10000000: an empty cell with picture 0. spawnCells starts each new piece
     * from this value.
     */
    public static int newEmptyValue() {
        int value = 0x10000000;
        value = withStatus(value, 0x10000000);
        value = withColor(value, 0);
        value = withRotation(value, 0);
        value = withPhase(value, 0);
        value = withFlagBits(value, 0);
        return value;
    }

    /**
     * The low byte, 0 to 255. findPath, findPair and reshuffle match pieces by this field.
     */
    public static int getPicture(int value) {
        return value & 0xFF;
    }

    /**
     * Clears bits 8-15 and ORs in color shifted left by 8, so withColor(0x10000000, 3) gives
     * 0x10000300. Color is not masked, so a value above 255 or below 0 would spill into other
     * fields.
     */
    public static int withColor(int value, int color) {
        return value & 0xFFFF00FF | (color << 8);
    }

    /**
     * Masks bits 8-15 before shifting, so the result is 0 to 255. Any value above 0 counts as
     * colored for hasColor, reshuffle and getIdleCells.
     */
    public static int getColor(int value) {
        return (value & 0xFF00) >> 8;
    }

    /**
     * Compares the whole three-bit field at bits 27-29 with status, so status must be passed
     * already shifted; this class uses 0, 0x08000000, 0x10000000, 0x18000000 and 0x20000000. The
     * match is exact, so 0x18000000 does not count as 0x10000000.
     */
    public static boolean hasStatus(int value, int status) {
        return (value & 0x38000000) == status;
    }

    /**
     * The mask 0xC7FFFFFF clears bits 27-29, and status is ORed in unmasked, so it must be one of
     * the shifted values. withStatus(0x10000305, 0) gives 0x00000305.
     */
    public static int withStatus(int value, int status) {
        return (value & 0xC7FFFFFF) | status;
    }

    /**
     * True when exactly one of bits 30 and 31 is set; both 0 and 0xC0000000 give false.
     * setDirected writes one of the two single-bit values, which then keeps the cell out of
     * getSelectableCells.
     */
    public static boolean hasHighFlag(int value) {
        int high = value & 0xC0000000;
        return high == 0x40000000 || high == 0x80000000;
    }

    /**
     * Returns the two top bits in place, unshifted. Results are 0, 0x40000000, 0x80000000 or
     * 0xC0000000, the last two being negative as ints.
     */
    public static int getFlagBits(int value) {
        return value & 0xC0000000;
    }

    /**
     * Clears bits 30-31 and ORs high in, so high must already sit at those bits.
     */
    public static int withFlagBits(int value, int high) {
        return value & 0x3FFFFFFF | high;
    }

    /**
     * Returns bits 25-26 in place, so the values are 0, 0x02000000, 0x04000000 or 0x06000000
     * rather than 0 to 3.
     */
    public static int getPhase(int value) {
        return value & 0x06000000;
    }

    /**
     * Exact match on bits 25-26. findPath requires phase 0 at both ends, so pieces with phase
     * 0x02000000 or 0x04000000 cannot be joined until removePair resets them.
     */
    public static boolean hasPhase(int value, int phase) {
        return (value & 0x06000000) == phase;
    }

    /**
     * Bits 16-24 give nine bits, so the result is 0 to 511. That is enough for the 0 to 359 rolls
     * made by assignKinds and spawnCells.
     */
    public static int getRotation(int value) {
        return (value & 0x01FF0000) >> 16;
    }

    /**
     * Clears bits 25-26 and ORs phase in, so phase must be one of the in-place values that
     * getPhase returns.
     */
    public static int withPhase(int value, int phase) {
        return (value & 0xF9FFFFFF) | phase;
    }

    /**
     * rotations is shifted left 16 without masking, so values from 0 to 511 fit. withRotation(0,
     * 270) gives 0x010E0000, while 512 or more would set phase or status bits.
     */
    public static int withRotation(int value, int rotations) {
        return (value & 0xFE00FFFF) | (rotations << 16);
    }

    /**
     * Copies both grids value by value into arrays of numRows by numCols, so later changes to the
     * caller's arrays do not reach the board; both inputs must be at least that large. The
     * listener and obstacle sets start empty, and kinds stays null until assignKinds runs.
     */
    public TileBoard(int numRows, int numCols, int[][] cells, int[][] kinds) {
        setRows(numRows);
        setCols(numCols);
        this.cells = new int[numRows][numCols];
        this.initialKinds = new int[numRows][numCols];
        freeCells = new Array<CellData>();
        listeners = new HashSet<PieceMover>();
        obstacles = new HashSet<CellPredicate>();
        for (int row = 0; row < numRows; ++row) {
            for (int col = 0; col < numCols; ++col) {
                this.cells[row][col] = cells[row][col];
                this.initialKinds[row][col] = kinds[row][col];
                // Positions whose kind has nonzero low bits are recorded in freeCells. A kind of
                // 4, for example, has low bits 0 and is not recorded.
                if (!isFree(kinds[row][col])) {
                    freeCells.add(new CellData(row, col));
                }
            }
        }
        random = new Random();
    }

    /**
     * Returns the empty cells that a connecting line between start and end would cross, corners
     * included but not the endpoints, or null when the pair cannot be joined. Adjacent cells, and
     * one cell passed as both ends, give an empty set rather than null, so callers must test for
     * null.
     */
    public Set<CellData> findPath(CellData start, CellData end) {
        Set<CellData> cells = null;

        // Both ends need the same picture, a status of 0 or 0x18000000, and phase 0. reshuffle
        // relies on the 0x18000000 case: it clears cells to that status and to picture 0 before
        // asking for paths between them.
        if ((getPicture(this.cells[start.x][start.y]) != getPicture(this.cells[end.x][end.y]))
                || (!hasStatus(this.cells[start.x][start.y], 0)
                && !hasStatus(this.cells[start.x][start.y], 0x18000000))
                || (!hasStatus(this.cells[end.x][end.y], 0)
                && !hasStatus(this.cells[end.x][end.y], 0x18000000))
                || !hasPhase(this.cells[start.x][start.y], 0)
                || !hasPhase(this.cells[end.x][end.y], 0)) {
            return cells;
        }

        // Routes are tried from fewest to most turns: none, then one, then two inside the
        // rectangle spanned by the cells, then two that leave it. The first route found is the one
        // returned.
        cells = findStraightPath(start, end);
        if (cells != null) {
            return cells;
        }

        cells = findCornerPath(start, end);
        if (cells != null) {
            return cells;
        }

        cells = findTwoSegmentPath(start, end);
        if (cells != null) {
            return cells;
        }

        cells = findLongPath(start, end);
        if (cells != null) {
            return cells;
        }

        return null;
    }

    /**
     * Offers the move from start to end to each listener and returns the first that accepts it, or
     * null when none does. Callers collect the result and call update() on it only after every
     * cell value of the step has been written.
     */
    protected PieceMover findAnimator(CellData start, CellData end, Interpolation interp) {
        Iterator<PieceMover> iterator = listeners.iterator();
        PieceMover listener;
        while (iterator.hasNext()) {
            listener = iterator.next();
            if (listener.animateMove(start, end, interp)) {
                return listener;
            }
        }
        return null;
    }

    /**
     * Rotates the values of selectedCells by one position along the list. With backward false each
     * cell takes the next one's value and the last takes the first's; with backward true each cell
     * takes the previous one's value and the first takes the last's. All values are read into each
     * CellData's kind before anything is written, so every move uses the old board, and the kind
     * field of the passed objects is overwritten.
     */
    public void shiftCells(Array<CellData> selectedCells, boolean backward, Interpolation interp) {
        synchronized (this) {
            // An empty selection does nothing; the steps below need at least one cell left after
            // filtering.
            if (selectedCells.size != 0) {
                Array<CellData> validCells = new Array<CellData>();
                for (CellData data : selectedCells) {
                    // Cells with status 0x08000000 are dropped from the rotation, so a piece can
                    // move past one of them to the next listed cell.
                    if (!isHighlightedAt(data.x, data.y)) {
                        validCells.add(data);
                    }
                }

                // Array allows duplicates, so a listener that accepts several moves is added, and
                // later updated, once per move.
                Array<PieceMover> listenersToUpdate = new Array<PieceMover>();
                if (!backward) {
                    // A copy of the first cell is appended so the loop can wrap and the last real
                    // cell takes the first cell's value. Values E, A, B (gap first) become A, B,
                    // E, moving the gap from the start of the list to its end.
                    validCells.add(new CellData(validCells.first()));
                    for (CellData data : validCells) {
                        data.kind = cells[data.x][data.y];
                    }
                    // The appended copy is only ever read, as the source for the last real cell,
                    // so no position is written twice.
                    for (int index = 0; index < validCells.size - 1; ++index) {
                        CellData data = validCells.get(index);
                        CellData adjacent = validCells.get(index + 1);
                        // A move between two empty cells is skipped, so the target keeps its own
                        // value and no listener is asked to animate it.
                        if (!hasStatus(data.kind, 0x10000000) || !hasStatus(adjacent.kind, 0x10000000)) {
                            cells[data.x][data.y] = adjacent.kind;
                            PieceMover listener = findAnimator(adjacent, data, interp);
                            if (listener != null) {
                                listenersToUpdate.add(listener);
                            }
                        }
                    }
                } else {
                    // Mirror of the forward case: a copy of the last cell goes to the front, and
                    // the loop runs from the end so each cell takes its predecessor's old value.
                    // Values A, B, E become E, A, B.
                    validCells.insert(0, new CellData(validCells.peek()));
                    for (CellData data : validCells) {
                        data.kind = cells[data.x][data.y];
                    }
                    for (int index = validCells.size - 1; index > 0; --index) {
                        CellData data = validCells.get(index);
                        CellData adjacent = validCells.get(index - 1);
                        if (!hasStatus(data.kind, 0x10000000) || !hasStatus(adjacent.kind, 0x10000000)) {
                            cells[data.x][data.y] = adjacent.kind;
                            PieceMover listener = findAnimator(adjacent, data, interp);
                            if (listener != null) {
                                listenersToUpdate.add(listener);
                            }
                        }
                    }
                }
                // Listeners are updated only after the whole rotation is stored in cells.
                for (PieceMover listener : listenersToUpdate) {
                    listener.update();
                }
            }
        }
    }

    /**
     * Guards against the null that findObstacle returns when no obstacle accepted removeAt.
     */
    public void removeObstacle(CellPredicate obstacle) {
        if (obstacle != null) {
            obstacles.remove(obstacle);
        }
    }

    public void removeListener(PieceMover listener) {
        listeners.remove(listener);
    }

    /**
     * Stops at the first listener whose unstick returns true. The other notify methods below
     * follow the same first-accepting rule.
     */
    protected void notifyUnstuck(CellData data) {
        for (PieceMover listener : listeners) {
            if (listener.unstick(data)) {
                return;
            }
        }
    }

    protected void notifyRotated(CellData data, int rotation) {
        for (PieceMover listener : listeners) {
            if (listener.rotateTo(data, rotation)) {
                return;
            }
        }
    }

    /**
     * setDirected passes its reverse flag here as clockwise and the stored rotation value as
     * speed.
     */
    protected void notifySpin(CellData data, int speed, boolean clockwise) {
        for (PieceMover listener : listeners) {
            if (listener.spinAt(data, speed, clockwise)) {
                return;
            }
        }
    }

    /**
     * Marks both cells empty, updates the phases of their neighbours, lets obstacles react, and
     * then closes the gaps by sliding pieces according to eatType. Simple line types call eatLine
     * for both cells. Split types decide for each cell by which half of the board it lies in, then
     * either call eatLine with a half or full line or call removePair again with a simpler type;
     * that repeated call runs the neighbour, spreading and obstacle steps a second time before it
     * shifts. An eatType with no case in the switch leaves the pieces where they are.
     */
    public void removePair(CellData start, CellData end, EatType eatType) {
        cells[start.x][start.y] = withStatus(cells[start.x][start.y], 0x10000000);
        cells[end.x][end.y] = withStatus(cells[end.x][end.y], 0x10000000);

        // Collects the orthogonal neighbours of both cells, at most eight entries, limited to the
        // inner area (index above 0 and below size minus 1).
        Set<CellData> neighbors = new HashSet<CellData>();
        if (start.x - 1 > 0) {
            neighbors.add(new CellData(start.x - 1, start.y));
        }
        if (start.y - 1 > 0) {
            neighbors.add(new CellData(start.x, start.y - 1));
        }
        if (start.x + 1 < getRows() - 1) {
            neighbors.add(new CellData(start.x + 1, start.y));
        }
        if (start.y + 1 < getCols() - 1) {
            neighbors.add(new CellData(start.x, start.y + 1));
        }
        if (end.x - 1 > 0) {
            neighbors.add(new CellData(end.x - 1, end.y));
        }
        if (end.y - 1 > 0) {
            neighbors.add(new CellData(end.x, end.y - 1));
        }
        if (end.x + 1 < getRows() - 1) {
            neighbors.add(new CellData(end.x + 1, end.y));
        }
        if (end.y + 1 < getCols() - 1) {
            neighbors.add(new CellData(end.x, end.y + 1));
        }

        // Any neighbour with phase 0x02000000 is reset to phase 0 and reported through
        // notifyUnstuck, which lets findPath use it again.
        for (CellData neighbor : neighbors) {
            if (hasPhase(cells[neighbor.x][neighbor.y], 0x02000000)) {
                cells[neighbor.x][neighbor.y] = withPhase(cells[neighbor.x][neighbor.y], 0);
                notifyUnstuck(neighbor);
            }
        }

        // Same treatment for phase 0x04000000 neighbours. Clearing at least one of these skips the
        // spreading step below for this removal.
        boolean spreadingCleared = false;
        for (CellData neighbor : neighbors) {
            if (hasPhase(cells[neighbor.x][neighbor.y], 0x04000000)) {
                cells[neighbor.x][neighbor.y] = withPhase(cells[neighbor.x][neighbor.y], 0);
                notifyUnstuck(neighbor);
                spreadingCleared = true;
            }
        }

        // No spreading phase was cleared: spread it to a random active neighbour.
        if (!spreadingCleared) {
            // Candidates are active, phase-0 inner cells next to any cell on the board with phase
            // 0x04000000, not only cells near the removed pair. If no cell has that phase, nothing
            // spreads.
            Set<CellData> spreadCandidates = new HashSet<CellData>();
            for (int x = 1; x < rows - 1; ++x) {
                for (int y = 1; y < cols - 1; ++y) {
                    if (getPhaseAt(x, y) == 0x04000000) {
                        if ((x - 1 > 0) && (isActiveAt(x - 1, y)) && (getPhaseAt(x - 1, y) == 0)) {
                            spreadCandidates.add(new CellData(x - 1, y));
                        }
                        if ((x + 1 < rows - 1) && (isActiveAt(x + 1, y)) && (getPhaseAt(x + 1, y) == 0)) {
                            spreadCandidates.add(new CellData(x + 1, y));
                        }
                        if ((y - 1 > 0) && (isActiveAt(x, y - 1)) && (getPhaseAt(x, y - 1) == 0)) {
                            spreadCandidates.add(new CellData(x, y - 1));
                        }
                        if ((y + 1 < cols - 1) && (isActiveAt(x, y + 1)) && (getPhaseAt(x, y + 1) == 0)) {
                            spreadCandidates.add(new CellData(x, y + 1));
                        }
                    }
                }
            }
            if (spreadCandidates.size() > 0) {
                Array<CellData> phases = new Array<CellData>();
                for (CellData phase : spreadCandidates) {
                    phases.add(phase);
                }
                // One candidate is picked uniformly, after copying the set into an Array because a
                // HashSet has no index access. It is then given phase 0x04000000 and reported
                // through notifyStuck.
                CellData phase = phases.get(random.nextInt(phases.size));
                cells[phase.x][phase.y] = withPhase(cells[phase.x][phase.y], 0x04000000);
                notifyStuck(phase);
            }
        }

        // These checks read the constructor's kinds, so they depend on the starting layout at
        // these positions, not on the values now in the cells. Kind 2 only triggers pulseAt on the
        // first obstacle that accepts it.
        if (isKindTwoAt(start.x, start.y)) {
            findBlocker(start);
        }
        if (isKindTwoAt(end.x, end.y)) {
            findBlocker(end);
        }
        // For kind 1, the position leaves freeCells (matched by equals), and the accepting
        // obstacle, if there is one, is removed from the set.
        if (isKindOneAt(start.x, start.y)) {
            CellPredicate obstacle = findObstacle(start);
            freeCells.removeValue(start, false);
            removeObstacle(obstacle);
        }
        if (isKindOneAt(end.x, end.y)) {
            CellPredicate obstacle = findObstacle(end);
            freeCells.removeValue(end, false);
            removeObstacle(obstacle);
        }

        // In the same-line cases below, the two cells are ordered so that the one nearer the end
        // where gaps collect is shifted first; the second shift then carries both gaps. The order
        // matters only when both cells lie on the same line.
        switch (eatType) {
            // Down gaps collect at row 1, so end gets the smaller row. Example with one column,
            // rows 1 to 4 holding A, gap, B, gap: shifting row 2 gives gap, A, B, gap, and then
            // shifting row 4 gives gap, gap, A, B. In the opposite order the result is A, gap,
            // gap, B.
            case Down: {
                if (start.x <= end.x) {
                    CellData temp = end;
                    end = start;
                    start = temp;
                }
                eatLine(end, EatType.Down);
                eatLine(start, EatType.Down);
                break;
            }
            // Top gaps collect at rows-2, so end gets the larger row and is shifted first.
            case Top: {
                if (start.x >= end.x) {
                    CellData temp = end;
                    end = start;
                    start = temp;
                }
                eatLine(end, EatType.Top);
                eatLine(start, EatType.Top);
                break;
            }
            // Right gaps collect at column 1, so end gets the smaller column.
            case Right: {
                if (start.y <= end.y) {
                    CellData temp = end;
                    end = start;
                    start = temp;
                }
                eatLine(end, EatType.Right);
                eatLine(start, EatType.Right);
                break;
            }
            // Left gaps collect at cols-2, so end gets the larger column.
            case Left: {
                if (start.y >= end.y) {
                    CellData temp = end;
                    end = start;
                    start = temp;
                }
                eatLine(end, EatType.Left);
                eatLine(start, EatType.Left);
                break;
            }
            // D1Up gaps collect at the high end of the diagonal, so end gets the larger column.
            case D1Up: {
                if (start.y >= end.y) {
                    CellData temp = end;
                    end = start;
                    start = temp;
                }
                eatLine(end, EatType.D1Up);
                eatLine(start, EatType.D1Up);
                break;
            }
            // D1Down gaps collect at the low end, so end gets the smaller column.
            case D1Down: {
                if (start.y <= end.y) {
                    CellData temp = end;
                    end = start;
                    start = temp;
                }
                eatLine(end, EatType.D1Down);
                eatLine(start, EatType.D1Down);
                break;
            }
            // D2Down gaps collect at the high-column end, so end gets the larger column.
            case D2Down: {
                if (start.y >= end.y) {
                    CellData temp = end;
                    end = start;
                    start = temp;
                }
                eatLine(end, EatType.D2Down);
                eatLine(start, EatType.D2Down);
                break;
            }
            // D2Up gaps collect at the low-column end, so end gets the smaller column.
            case D2Up: {
                if (start.y <= end.y) {
                    CellData temp = end;
                    end = start;
                    start = temp;
                }
                eatLine(end, EatType.D2Up);
                eatLine(start, EatType.D2Up);
                break;
            }
            // Split by column: cells in columns below halfCols shift with Down, and cells at or
            // above it shift with D1DownHalf. Two left cells re-enter removePair with Down, so the
            // same-column ordering applies there; two right cells are ordered here, smaller column
            // first, and shifted with D1DownHalf.
            case VerticalDown1Down: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.Down);
                    } else {
                        eatLine(start, EatType.Down);
                        eatLine(end, EatType.D1DownHalf);
                    }
                } else {
                    if (end.y < halfCols) {
                        eatLine(start, EatType.D1DownHalf);
                        eatLine(end, EatType.Down);
                    } else {
                        if (start.y <= end.y) {
                            CellData temp = end;
                            end = start;
                            start = temp;
                        }
                        eatLine(end, EatType.D1DownHalf);
                        eatLine(start, EatType.D1DownHalf);
                    }
                }
                break;
            }
            // Left-half cells shift with Down and right-half cells with D2Down. Two cells in the
            // same half re-enter removePair with the matching simple type.
            case VerticalDown2Down: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.Down);
                    } else {
                        eatLine(start, EatType.Down);
                        eatLine(end, EatType.D2Down);
                    }
                } else {
                    if (end.y < halfCols) {
                        eatLine(start, EatType.D2Down);
                        eatLine(end, EatType.Down);
                    } else {
                        removePair(start, end, EatType.D2Down);
                    }
                }
                break;
            }
            // Left-half cells shift with Top and right-half cells with D1Up. Two cells in the same
            // half re-enter removePair with that type.
            case VerticalUp1Up: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.Top);
                    } else {
                        eatLine(start, EatType.Top);
                        eatLine(end, EatType.D1Up);
                    }
                } else {
                    if (end.y < halfCols) {
                        eatLine(start, EatType.D1Up);
                        eatLine(end, EatType.Top);
                    } else {
                        removePair(start, end, EatType.D1Up);
                    }
                }
                break;
            }
            // Left-half cells shift with Top and right-half cells with D2UpHalf, whose column may
            // not drop below halfCols. Two right cells are ordered here, smaller column first,
            // because D2UpHalf gaps collect at the low-column end.
            case VerticalUp2Up: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.Top);
                    } else {
                        eatLine(start, EatType.Top);
                        eatLine(end, EatType.D2UpHalf);
                    }
                } else {
                    if (end.y < halfCols) {
                        eatLine(start, EatType.D2UpHalf);
                        eatLine(end, EatType.Top);
                    } else {
                        if (start.y <= end.y) {
                            CellData temp = end;
                            end = start;
                            start = temp;
                        }
                        eatLine(end, EatType.D2UpHalf);
                        eatLine(start, EatType.D2UpHalf);
                    }
                }
                break;
            }
            // Left-half cells shift with D2Up and right-half cells with Top. Same-half pairs
            // re-enter removePair with that type.
            case Vertical2UpUp: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.D2Up);
                    } else {
                        eatLine(start, EatType.D2Up);
                        eatLine(end, EatType.Top);
                    }
                } else {
                    if (end.y < halfCols) {
                        eatLine(start, EatType.Top);
                        eatLine(end, EatType.D2Up);
                    } else {
                        removePair(start, end, EatType.Top);
                    }
                }
                break;
            }
            // Left-half cells shift with D1UpHalf and right-half cells with Top. Two left cells
            // are ordered larger column first, because D1UpHalf gaps collect at the high end.
            case Vertical1UpUp: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        if (start.y >= end.y) {
                            CellData temp = end;
                            end = start;
                            start = temp;
                        }
                        eatLine(end, EatType.D1UpHalf);
                        eatLine(start, EatType.D1UpHalf);
                    } else {
                        eatLine(start, EatType.D1UpHalf);
                        eatLine(end, EatType.Top);
                    }
                } else {
                    if (end.y < halfCols) {
                        eatLine(start, EatType.Top);
                        eatLine(end, EatType.D1UpHalf);
                    } else {
                        removePair(start, end, EatType.Top);
                    }
                }
                break;
            }
            // Left-half cells shift with D1Down and right-half cells with Down. Same-half pairs
            // re-enter removePair with that type.
            case Vertical1DownDown: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.D1Down);
                    } else {
                        eatLine(start, EatType.D1Down);
                        eatLine(end, EatType.Down);
                    }
                } else {
                    if (end.y < halfCols) {
                        eatLine(start, EatType.Down);
                        eatLine(end, EatType.D1Down);
                    } else {
                        removePair(start, end, EatType.Down);
                    }
                }
                break;
            }
            // Left-half cells shift with D2DownHalf and right-half cells with Down. Two left cells
            // are ordered larger column first, matching where D2DownHalf gaps collect.
            case Vertical2DownDown: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        if (start.y >= end.y) {
                            CellData temp = end;
                            end = start;
                            start = temp;
                        }
                        eatLine(end, EatType.D2DownHalf);
                        eatLine(start, EatType.D2DownHalf);
                    } else {
                        eatLine(start, EatType.D2DownHalf);
                        eatLine(end, EatType.Down);
                    }
                } else {
                    if (end.y < halfCols) {
                        eatLine(start, EatType.Down);
                        eatLine(end, EatType.D2DownHalf);
                    } else {
                        removePair(start, end, EatType.Down);
                    }
                }
                break;
            }
            // Fixed two-direction types, from here through TopRight: start always shifts with the
            // first named line and end with the second, with no ordering step.
            case DownLeft: {
                eatLine(start, EatType.Down);
                eatLine(end, EatType.Left);
                break;
            }
            case DownRight: {
                eatLine(start, EatType.Down);
                eatLine(end, EatType.Right);
                break;
            }
            case DownTop: {
                eatLine(start, EatType.Down);
                eatLine(end, EatType.Top);
                break;
            }
            case LeftDown: {
                eatLine(start, EatType.Left);
                eatLine(end, EatType.Down);
                break;
            }
            case LeftRight: {
                eatLine(start, EatType.Left);
                eatLine(end, EatType.Right);
                break;
            }
            case LeftTop: {
                eatLine(start, EatType.Left);
                eatLine(end, EatType.Top);
                break;
            }
            case RightDown: {
                eatLine(start, EatType.Right);
                eatLine(end, EatType.Down);
                break;
            }
            case RightLeft: {
                eatLine(start, EatType.Right);
                eatLine(end, EatType.Left);
                break;
            }
            case RightTop: {
                eatLine(start, EatType.Right);
                eatLine(end, EatType.Top);
                break;
            }
            case TopDown: {
                eatLine(start, EatType.Top);
                eatLine(end, EatType.Down);
                break;
            }
            case TopLeft: {
                eatLine(start, EatType.Top);
                eatLine(end, EatType.Left);
                break;
            }
            case TopRight: {
                eatLine(start, EatType.Top);
                eatLine(end, EatType.Right);
                break;
            }
            // Split by row instead of column: cells in rows below halfRows shift Left and the
            // others shift Right. This is done by re-entering removePair with Left, Right,
            // LeftRight or RightLeft.
            case HorizontalLeftRight: {
                int halfRows = getRows() / 2;
                if (start.x < halfRows) {
                    if (end.x < halfRows) {
                        removePair(start, end, EatType.Left);
                    } else {
                        removePair(start, end, EatType.LeftRight);
                    }
                } else {
                    if (end.x < halfRows) {
                        removePair(start, end, EatType.RightLeft);
                    } else {
                        removePair(start, end, EatType.Right);
                    }
                }
                break;
            }
            // Mirror of the case above: rows below halfRows shift Right and the others shift Left.
            case HorizontalRightLeft: {
                int halfRows = getRows() / 2;
                if (start.x < halfRows) {
                    if (end.x < halfRows) {
                        removePair(start, end, EatType.Right);
                    } else {
                        removePair(start, end, EatType.RightLeft);
                    }
                } else {
                    if (end.x < halfRows) {
                        removePair(start, end, EatType.LeftRight);
                    } else {
                        removePair(start, end, EatType.Left);
                    }
                }
                break;
            }
            // Left-half cells shift Down and right-half cells shift Left, through DownLeft,
            // LeftDown or a same-half simple type.
            case VerticalDownLeft: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.Down);
                    } else {
                        removePair(start, end, EatType.DownLeft);
                    }
                } else {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.LeftDown);
                    } else {
                        removePair(start, end, EatType.Left);
                    }
                }
                break;
            }
            // Left-half cells shift Down, and right-half cells use RightHalf, whose gap collects
            // at halfCols. Two right cells are ordered smaller column first.
            case VerticalDownRight: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.Down);
                    } else {
                        eatLine(start, EatType.Down);
                        eatLine(end, EatType.RightHalf);
                    }
                } else {
                    if (end.y < halfCols) {
                        eatLine(start, EatType.RightHalf);
                        eatLine(end, EatType.Down);
                    } else {
                        if (start.y <= end.y) {
                            CellData temp = end;
                            end = start;
                            start = temp;
                        }
                        eatLine(end, EatType.RightHalf);
                        eatLine(start, EatType.RightHalf);
                    }
                }
                break;
            }
            // Left-half cells shift Down and right-half cells shift Top, always by re-entering
            // removePair.
            case VerticalDownTop: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.Down);
                    } else {
                        removePair(start, end, EatType.DownTop);
                    }
                } else {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.TopDown);
                    } else {
                        removePair(start, end, EatType.Top);
                    }
                }
                break;
            }
            // Left-half cells use LeftHalf, whose gap collects at halfCols-1, so two left cells go
            // larger column first. Right-half cells shift Down.
            case VerticalLeftDown: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        if (start.y >= end.y) {
                            CellData temp = end;
                            end = start;
                            start = temp;
                        }
                        eatLine(end, EatType.LeftHalf);
                        eatLine(start, EatType.LeftHalf);
                    } else {
                        eatLine(start, EatType.LeftHalf);
                        eatLine(end, EatType.Down);
                    }
                } else {
                    if (end.y < halfCols) {
                        eatLine(start, EatType.Down);
                        eatLine(end, EatType.LeftHalf);
                    } else {
                        removePair(start, end, EatType.Down);
                    }
                }
                break;
            }
            // Left-half cells use LeftHalf and right-half cells shift Top, with the same ordering
            // for two left cells.
            case VerticalLeftTop: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        if (start.y >= end.y) {
                            CellData temp = end;
                            end = start;
                            start = temp;
                        }
                        eatLine(end, EatType.LeftHalf);
                        eatLine(start, EatType.LeftHalf);
                    } else {
                        eatLine(start, EatType.LeftHalf);
                        eatLine(end, EatType.Top);
                    }
                } else {
                    if (end.y < halfCols) {
                        eatLine(start, EatType.Top);
                        eatLine(end, EatType.LeftHalf);
                    } else {
                        removePair(start, end, EatType.Top);
                    }
                }
                break;
            }
            // Left-half cells shift Right and right-half cells shift Down.
            case VerticalRightDown: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.Right);
                    } else {
                        removePair(start, end, EatType.RightDown);
                    }
                } else {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.DownRight);
                    } else {
                        removePair(start, end, EatType.Down);
                    }
                }
                break;
            }
            // Left-half cells shift Right and right-half cells shift Left, so the gaps end at
            // column 1 or at cols-2.
            case VerticalLeftRight: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.Right);
                    } else {
                        removePair(start, end, EatType.RightLeft);
                    }
                } else {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.LeftRight);
                    } else {
                        removePair(start, end, EatType.Left);
                    }
                }
                break;
            }
            // Left-half cells shift Right and right-half cells shift Top.
            case VerticalRightTop: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.Right);
                    } else {
                        removePair(start, end, EatType.RightTop);
                    }
                } else {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.TopRight);
                    } else {
                        removePair(start, end, EatType.Top);
                    }
                }
                break;
            }
            // Left-half cells shift Top and right-half cells shift Down.
            case VerticalTopDown: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.Top);
                    } else {
                        removePair(start, end, EatType.TopDown);
                    }
                } else {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.DownTop);
                    } else {
                        removePair(start, end, EatType.Down);
                    }
                }
                break;
            }
            // Left-half cells shift Top and right-half cells shift Left.
            case VerticalTopLeft: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.Top);
                    } else {
                        removePair(start, end, EatType.TopLeft);
                    }
                } else {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.LeftTop);
                    } else {
                        removePair(start, end, EatType.Left);
                    }
                }
                break;
            }
            // Left-half cells shift Top, and right-half cells use RightHalf. Two right cells are
            // ordered smaller column first.
            case VerticalTopRight: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.Top);
                    } else {
                        eatLine(start, EatType.Top);
                        eatLine(end, EatType.RightHalf);
                    }
                } else {
                    if (end.y < halfCols) {
                        eatLine(start, EatType.RightHalf);
                        eatLine(end, EatType.Top);
                    } else {
                        if (start.y <= end.y) {
                            CellData temp = end;
                            end = start;
                            start = temp;
                        }
                        eatLine(end, EatType.RightHalf);
                        eatLine(start, EatType.RightHalf);
                    }
                }
                break;
            }
            // Left-half cells shift along D1Down and right-half cells along D2Down.
            case Vertical1Down2Down: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.D1Down);
                    } else {
                        eatLine(start, EatType.D1Down);
                        eatLine(end, EatType.D2Down);
                    }
                } else {
                    if (end.y < halfCols) {
                        eatLine(start, EatType.D2Down);
                        eatLine(end, EatType.D1Down);
                    } else {
                        removePair(start, end, EatType.D2Down);
                    }
                }
                break;
            }
            // Left-half cells shift along D2Up and right-half cells along D1Up.
            case Vertical2Up1Up: {
                int halfCols = getCols() / 2;
                if (start.y < halfCols) {
                    if (end.y < halfCols) {
                        removePair(start, end, EatType.D2Up);
                    } else {
                        eatLine(start, EatType.D2Up);
                        eatLine(end, EatType.D1Up);
                    }
                } else {
                    if (end.y < halfCols) {
                        eatLine(start, EatType.D1Up);
                        eatLine(end, EatType.D2Up);
                    } else {
                        removePair(start, end, EatType.D1Up);
                    }
                }
                break;
            }
            // Fixed pairs of one straight and one diagonal line, from here through TopD2Down:
            // start uses the straight line and end uses the diagonal.
            case DownD1Down: {
                eatLine(start, EatType.Down);
                eatLine(end, EatType.D1Down);
                break;
            }
            case DownD1Up: {
                eatLine(start, EatType.Down);
                eatLine(end, EatType.D1Up);
                break;
            }
            case DownD2Up: {
                eatLine(start, EatType.Down);
                eatLine(end, EatType.D2Up);
                break;
            }
            case DownD2Down: {
                eatLine(start, EatType.Down);
                eatLine(end, EatType.D2Down);
                break;
            }
            case LeftD1Down: {
                eatLine(start, EatType.Left);
                eatLine(end, EatType.D1Down);
                break;
            }
            case LeftD1Up: {
                eatLine(start, EatType.Left);
                eatLine(end, EatType.D1Up);
                break;
            }
            case LeftD2Up: {
                eatLine(start, EatType.Left);
                eatLine(end, EatType.D2Up);
                break;
            }
            case LeftD2Down: {
                eatLine(start, EatType.Left);
                eatLine(end, EatType.D2Down);
                break;
            }
            case RightD1Down: {
                eatLine(start, EatType.Right);
                eatLine(end, EatType.D1Down);
                break;
            }
            case RightD1Up: {
                eatLine(start, EatType.Right);
                eatLine(end, EatType.D1Up);
                break;
            }
            case RightD2Up: {
                eatLine(start, EatType.Right);
                eatLine(end, EatType.D2Up);
                break;
            }
            case RightD2Down: {
                eatLine(start, EatType.Right);
                eatLine(end, EatType.D2Down);
                break;
            }
            case TopD1Down: {
                eatLine(start, EatType.Top);
                eatLine(end, EatType.D1Down);
                break;
            }
            case TopD1Up: {
                eatLine(start, EatType.Top);
                eatLine(end, EatType.D1Up);
                break;
            }
            case TopD2Up: {
                eatLine(start, EatType.Top);
                eatLine(end, EatType.D2Up);
                break;
            }
            case TopD2Down: {
                eatLine(start, EatType.Top);
                eatLine(end, EatType.D2Down);
                break;
            }
            // Split by row: rows below halfRows shift Left, and the others use DownHalf, whose gap
            // collects at halfRows. Two lower cells go smaller row first.
            case HorizontalLeftDown: {
                int halfRows = getRows() / 2;
                if (start.x < halfRows) {
                    if (end.x < halfRows) {
                        removePair(start, end, EatType.Left);
                    } else {
                        eatLine(start, EatType.Left);
                        eatLine(end, EatType.DownHalf);
                    }
                } else {
                    if (end.x < halfRows) {
                        eatLine(start, EatType.DownHalf);
                        eatLine(end, EatType.Left);
                    } else {
                        if (start.x <= end.x) {
                            CellData temp = end;
                            end = start;
                            start = temp;
                        }
                        eatLine(end, EatType.DownHalf);
                        eatLine(start, EatType.DownHalf);
                    }
                }
                break;
            }
            // Rows below halfRows shift Left and the other rows shift Top.
            case HorizontalLeftTop: {
                int halfRows = getRows() / 2;
                if (start.x < halfRows) {
                    if (end.x < halfRows) {
                        removePair(start, end, EatType.Left);
                    } else {
                        eatLine(start, EatType.Left);
                        eatLine(end, EatType.Top);
                    }
                } else {
                    if (end.x < halfRows) {
                        eatLine(start, EatType.Top);
                        eatLine(end, EatType.Left);
                    } else {
                        removePair(start, end, EatType.Top);
                    }
                }
                break;
            }
        }
    }

    /**
     * Deals pieces into every cell whose status is 0x18000000, two cells per pair with the same
     * type, making each dealt cell active and writing the type into its low byte. First every type
     * gets the same number of pairs, then the leftover cells get one more pair each, of distinct
     * and randomly chosen types. The number of such cells must be even, or the last draw calls
     * nextInt(0), which throws IllegalArgumentException.
     */
    public void assignKinds(int[] types, boolean randomRotation) {
        kinds = types;
        positionsByKind = new HashMap<Integer, ArrayList<Integer>>();

        // counts tracks how many cells each type index received; pool holds the type indices still
        // allowed in the leftover step.
        int[] counts = new int[types.length];
        ArrayList<Integer> pool = new ArrayList<Integer>();
        for (int index = 0; index < counts.length; ++index) {
            counts[index] = 0;
            pool.add(index);
            positionsByKind.put(types[index], new ArrayList<Integer>());
        }

        // Flat indices row * cols + col of the cells to fill, scanned over the whole grid, frame
        // included.
        ArrayList<Integer> cells = new ArrayList<Integer>();
        for (int row = 0; row < getRows(); ++row) {
            for (int col = 0; col < getCols(); ++col) {
                if (hasStatus(this.cells[row][col], 0x18000000)) {
                    cells.add(row * getCols() + col);
                }
            }
        }

        // Number of rounds in which every type gets one pair. With 40 cells and 6 types, 40 * 0.5
        // / 6 is about 3.33, floored to 3 rounds that use 36 cells and leave 4 cells for two extra
        // pairs.
        int pairCount = (int) Math.floor(cells.size() * 0.5f / types.length);
        for (int pair = 0; pair < pairCount; ++pair) {
            for (int index = 0; index < types.length; ++index) {
                int type = types[index];
                int cell = cells.get(random.nextInt(cells.size()));
                positionsByKind.get(type).add(cell);
                // Integer.valueOf makes this call remove the element equal to cell; remove(int)
                // would instead treat the number as a list position.
                cells.remove(Integer.valueOf(cell));
                // Example with cols 10: 37 gives cells[3][7].
                int row = cell / getCols();
                int col = cell % getCols();
                this.cells[row][col] = withStatus(this.cells[row][col], 0);
                this.cells[row][col] = withKind(this.cells[row][col], type);
                if (randomRotation) {
                    // nextInt(360) gives 0 to 359, which fits the nine rotation bits, and each
                    // cell of a pair gets its own roll.
                    this.cells[row][col] = withRotation(this.cells[row][col], random.nextInt(360));
                }

                int otherCell = cells.get(random.nextInt(cells.size()));
                int otherRow = otherCell / getCols();
                int otherCol = otherCell % getCols();
                positionsByKind.get(type).add(otherCell);
                cells.remove(Integer.valueOf(otherCell));
                this.cells[otherRow][otherCol] = withStatus(this.cells[otherRow][otherCol], 0);
                this.cells[otherRow][otherCol] = withKind(this.cells[otherRow][otherCol], type);
                if (randomRotation) {
                    this.cells[otherRow][otherCol] = withRotation(this.cells[otherRow][otherCol],
                            random.nextInt(360));
                }
                counts[index] += 2;
            }
        }

        // Remaining cells get one pair each of kinds drawn without repetition.
        while (cells.size() > 0) {
            // The leftover count is always below twice the number of types, so the pool cannot run
            // out. For example, 4 cells with 6 types need two of the six indices, and each index
            // is removed after use so no type gets two extra pairs.
            int index = random.nextInt(pool.size());
            int type = types[pool.get(index)];
            int cell = cells.get(random.nextInt(cells.size()));
            int row = cell / getCols();
            int col = cell % getCols();
            positionsByKind.get(type).add(cell);
            cells.remove(Integer.valueOf(cell));
            this.cells[row][col] = withStatus(this.cells[row][col], 0);
            this.cells[row][col] = withKind(this.cells[row][col], type);
            if (randomRotation) {
                this.cells[row][col] = withRotation(this.cells[row][col], random.nextInt(360));
            }

            int otherCell = cells.get(random.nextInt(cells.size()));
            int otherRow = otherCell / getCols();
            int otherCol = otherCell % getCols();
            positionsByKind.get(type).add(otherCell);
            cells.remove(Integer.valueOf(otherCell));
            this.cells[otherRow][otherCol] = withStatus(this.cells[otherRow][otherCol], 0);
            this.cells[otherRow][otherCol] = withKind(this.cells[otherRow][otherCol], type);
            if (randomRotation) {
                this.cells[otherRow][otherCol] = withRotation(this.cells[otherRow][otherCol],
                        random.nextInt(360));
            }
            counts[pool.get(index)] += 2;
            pool.remove(index);
        }
    }

    /**
     * Rearranges pieces so that at least one pair can be joined, returning true and reporting
     * every move to listeners, or returns false with every cell value as before. It first looks
     * for a picture shared by two uncolored pieces, places two of them at positions findPath can
     * connect, and deals the rest at random. If that fails, it keeps colored pieces in place and
     * moves an uncolored piece of the same picture to a position a colored piece can reach. Only
     * active, phase-0 cells take part, and status 0x18000000 marks positions still to fill.
     */
    public boolean reshuffle() {
        boolean shuffled = false;
        Array<CellData> activeCells = new Array<CellData>();
        for (int row = 0; row < getRows(); ++row) {
            for (int col = 0; col < getCols(); ++col) {
                // Candidates are active, phase-0 cells with color 0. Their whole values are kept
                // in kind so they can be moved or restored unchanged.
                if (hasStatus(cells[row][col], 0)
                        && hasPhase(cells[row][col], 0)
                        && getColor(cells[row][col]) == 0) {
                    CellData data = new CellData(row, col);
                    data.kind = cells[row][col];
                    activeCells.add(data);
                }
            }
        }

        Array<CellData> similarCells = new Array<CellData>();
        // Picks random pieces until one shares its picture with another; similarCells then holds
        // every candidate with that picture, the chosen one last. Pieces with a unique picture are
        // dropped from this search list.
        while (activeCells.size > 0) {
            CellData data = activeCells.get(random.nextInt(activeCells.size));
            similarCells.clear();
            int kind = getPicture(data.kind);
            for (CellData cell : activeCells) {
                if ((cell != data) && (getPicture(cell.kind) == kind)) {
                    similarCells.add(cell);
                }
            }
            if (similarCells.size > 0) {
                similarCells.add(data);
                break;
            }
            activeCells.removeValue(data, true);
        }

        Array<PieceMover> listenersToUpdate = new Array<PieceMover>();
        // At least two pieces share a picture, so once source is taken one still remains for
        // reserve.
        if (similarCells.size >= 2) {
            activeCells.clear();
            for (int row = 0; row < getRows(); ++row) {
                for (int col = 0; col < getCols(); ++col) {
                    if (hasStatus(cells[row][col], 0)
                            && hasPhase(cells[row][col], 0)
                            && getColor(cells[row][col]) == 0) {
                        CellData data = new CellData(row, col);
                        data.kind = cells[row][col];
                        activeCells.add(data);
                        // Each candidate position is cleared to picture 0 and status 0x18000000.
                        // findPath accepts that status and sees equal pictures, so any two cleared
                        // positions count as a match if a line of empty cells joins them.
                        cells[row][col] = withKind(cells[row][col], 0);
                        cells[row][col] = withStatus(cells[row][col], 0x18000000);
                    }
                }
            }

            Array<CellData> lockedCells = new Array<CellData>();
            // Tries random positions until one reaches another cleared position. Positions with no
            // reachable partner move to lockedCells for the moment.
            while (activeCells.size >= 2) {
                CellData data = activeCells.get(random.nextInt(activeCells.size));
                Array<CellData> targets = new Array<CellData>();
                for (CellData cell : activeCells) {
                    if ((data != cell) && (findPath(data, cell) != null)) {
                        targets.add(cell);
                    }
                }
                if (targets.size == 0) {
                    activeCells.removeValue(data, true);
                    lockedCells.add(data);
                    continue;
                }

                CellData target = targets.get(random.nextInt(targets.size));
                // source and reserve are pieces from the earlier scan that share a picture. They
                // land on data and target, which findPath has just connected, so the board is sure
                // to hold a joinable pair.
                CellData source = similarCells.get(random.nextInt(similarCells.size));
                similarCells.removeValue(source, true);
                CellData reserve = similarCells.get(random.nextInt(similarCells.size));

                cells[data.x][data.y] = source.kind;
                cells[target.x][target.y] = reserve.kind;

                PieceMover listener = findAnimator(source, data, Interpolation.linear);
                if (listener != null) {
                    listenersToUpdate.add(listener);
                }
                listener = findAnimator(reserve, target, Interpolation.linear);
                if (listener != null) {
                    listenersToUpdate.add(listener);
                }

                // Set-aside positions rejoin the pool. source and reserve are removed with equals
                // comparison because they are objects from the earlier scan, not entries of this
                // list.
                activeCells.addAll(lockedCells);
                activeCells.removeValue(source, false);
                activeCells.removeValue(reserve, false);
                shuffled = true;
                break;
            }

            // No position reached another, so every cleared cell gets its own value back before
            // the second strategy runs.
            if (!shuffled) {
                activeCells.addAll(lockedCells);
                for (CellData cell : activeCells) {
                    cells[cell.x][cell.y] = cell.kind;
                }
            }
        }

        // Second strategy: colored pieces stay in place and only uncolored ones move. All active
        // phase-0 cells are cleared, with colored ones going into lockedCells, so any two of them
        // match in findPath.
        if (!shuffled) {
            Array<CellData> lockedCells = new Array<CellData>();
            activeCells.clear();
            for (int row = 0; row < getRows(); ++row) {
                for (int col = 0; col < getCols(); ++col) {
                    if (hasStatus(cells[row][col], 0) && hasPhase(cells[row][col], 0)) {
                        CellData data = new CellData(row, col);
                        data.kind = cells[row][col];
                        if (getColor(cells[row][col]) > 0) {
                            lockedCells.add(data);
                        } else {
                            activeCells.add(data);
                        }
                        cells[row][col] = withKind(cells[row][col], 0);
                        cells[row][col] = withStatus(cells[row][col], 0x18000000);
                    }
                }
            }

            Array<CellData> targets = new Array<CellData>();
            // Tries colored pieces at random until one has an uncolored piece with the same
            // picture and a reachable position. A colored piece that lacks either is restored and
            // dropped.
            while (lockedCells.size > 0) {
                CellData locked = lockedCells.get(random.nextInt(lockedCells.size));
                similarCells.clear();
                for (CellData cell : activeCells) {
                    if (getPicture(cell.kind) == getPicture(locked.kind)) {
                        similarCells.add(cell);
                    }
                }

                if (similarCells.size <= 0) {
                    cells[locked.x][locked.y] = locked.kind;
                    lockedCells.removeValue(locked, true);
                    continue;
                }

                CellData source = similarCells.get(random.nextInt(similarCells.size));
                for (CellData cell : activeCells) {
                    // The colored position is cleared too, so findPath compares picture 0 with
                    // picture 0 and only the line of empty cells decides.
                    if (findPath(locked, cell) != null) {
                        targets.add(cell);
                    }
                }

                if (targets.size == 0) {
                    cells[locked.x][locked.y] = locked.kind;
                    lockedCells.removeValue(locked, true);
                    continue;
                }

                CellData target = targets.get(random.nextInt(targets.size));
                activeCells.removeValue(source, false);
                // The matching piece goes to the reachable position, and every colored piece still
                // in lockedCells, the chosen one included, gets its value back. Colored pieces
                // restored earlier already hold theirs.
                cells[target.x][target.y] = source.kind;
                for (CellData cell : lockedCells) {
                    cells[cell.x][cell.y] = cell.kind;
                }

                PieceMover listener = findAnimator(source, target, Interpolation.linear);
                if (listener != null) {
                    listenersToUpdate.add(listener);
                }
                shuffled = true;
                break;
            }

            // Nothing could be matched: uncolored pieces return to their cells, and colored ones
            // were restored inside the loop. The board is therefore unchanged, and no listener was
            // called.
            if (!shuffled) {
                for (CellData cell : activeCells) {
                    cells[cell.x][cell.y] = cell.kind;
                }
                return false;
            }
        }

        // Fill the cleared cells with the remaining pieces in random order.
        for (int row = 0; row < getRows(); ++row) {
            // Each position still marked 0x18000000 gets a random remaining piece, which is then
            // removed from the pool so no piece is placed twice.
            for (int col = 0; col < getCols(); ++col) {
                if (hasStatus(cells[row][col], 0x18000000)) {
                    CellData source = activeCells.get(random.nextInt(activeCells.size));
                    activeCells.removeValue(source, true);
                    cells[row][col] = source.kind;
                    PieceMover listener = findAnimator(source, new CellData(row, col), Interpolation.linear);
                    if (listener != null) {
                        listenersToUpdate.add(listener);
                    }
                }
            }
        }
        // Listeners are updated once per accepted move, after all values are in place.
        for (PieceMover listener : listenersToUpdate) {
            listener.update();
        }
        return true;
    }

    /**
     * Reads the constructor kinds, not the current value at this position.
     */
    public boolean isKindOneAt(int row, int col) {
        return isKindOne(initialKinds[row][col]);
    }

    /**
     * Creates a matching pair of new pieces of one random kind from the assigned kinds, writes
     * them into start and end, and returns both values, start's first. Each weight is a relative
     * share in a random roll, and every sum used as a bound must be positive, because
     * Random.nextInt throws for zero or less.
     */
    public int[] spawnCells(CellData start, CellData end, boolean randomRotation, int activeWeight,
                            boolean setPhase, int delayedWeight, int phaseWeight,
                            boolean setColor, int colorWeight, int minColor, int maxColor,
                            boolean setHidden, int hiddenWeight) {
        // Synchronized on the board like shiftCells, so a spawn and a rotation on the same board
        // do not interleave.
        synchronized(this) {
            int kind = kinds[random.nextInt(kinds.length)];
            boolean active = true;
            if (setHidden) {
                // The chance of an active pair is activeWeight out of activeWeight + hiddenWeight.
                // With 3 and 1, rolls 0 to 2 give active pieces and roll 3 gives status 0x08000000
                // to both.
                int roll = random.nextInt(hiddenWeight + activeWeight);
                active = roll < activeWeight;
            }
            int[] values = new int[2];
            for (int index = 0; index < values.length; ++index) {
                // Each piece starts as the empty value 0x10000000, and only active pieces become
                // status 0 with the chosen kind.
                values[index] = newEmptyValue();
                if (active) {
                    values[index] = withStatus(values[index], 0);
                    values[index] = withKind(values[index], kind);
                    if (randomRotation) {
                        values[index] = withRotation(values[index], random.nextInt(360));
                    }
                    if (setPhase) {
                        // Rolls fall in three bands: below activeWeight gives phase 0, the next
                        // delayedWeight values give 0x02000000, and the rest give 0x04000000. With
                        // weights 6, 2 and 2 the bands are rolls 0-5, 6-7 and 8-9.
                        int roll = random.nextInt(delayedWeight + activeWeight + phaseWeight);
                        if (roll < activeWeight) {
                            values[index] = withPhase(values[index], 0);
                        } else if (roll >= activeWeight && roll < activeWeight + delayedWeight) {
                            values[index] = withPhase(values[index], 0x02000000);
                        } else {
                            values[index] = withPhase(values[index], 0x04000000);
                        }
                    }
                    // The second piece is only rolled for color when the first one got colored.
                    if (setColor) {
                        int roll = random.nextInt(colorWeight + activeWeight);
                        setColor = roll >= activeWeight;
                        if (setColor) {
                            // Color is drawn from minColor up to maxColor - 1, so 5 and 10 give 5
                            // to 9; when maxColor is not above minColor, the color is minColor.
                            int color = (maxColor > minColor ? random.nextInt(maxColor - minColor) : 0) + minColor;
                            values[index] = withColor(values[index], color);
                        } else {
                            values[index] = withColor(values[index], 0);
                        }
                    }
                } else {
                    // Both pieces of an inactive pair get status 0x08000000, which isHighlightedAt
                    // reports and shiftCells skips, and they keep picture 0.
                    values[index] = withStatus(values[index], 0x08000000);
                }
            }
            // Existing values at start and end are replaced without checking their status.
            cells[start.x][start.y] = values[0];
            cells[end.x][end.y] = values[1];
            return values;
        }
    }

    /**
     * Size of freeCells: positions whose constructor kind is nonzero, less the kind-1 positions
     * already removed by removePair.
     */
    public int countFreeCells() {
        return freeCells.size;
    }

    /**
     * Looks for a two-turn route that stays between the two cells: a horizontal, vertical,
     * horizontal shape first, then vertical, horizontal, vertical. It returns the empty cells
     * crossed, corners included, or null.
     */
    public Set<CellData> findTwoSegmentPath(CellData start, CellData end) {
        // After this swap start has the larger or equal column, so the first loop walks from end
        // toward higher columns.
        if (start.y <= end.y) {
            CellData temp = end;
            end = start;
            start = temp;
        }
        Set<CellData> path = new HashSet<CellData>();
        // Walks along end's row while cells are empty, stopping before start's column, and at each
        // column tries to cross to start's row and run straight to start. Example with end (2,1)
        // and start (4,5): if column 2 has no way across, column 3 can succeed through (3,3),
        // corner (4,3) and (4,4), and the result also holds (2,2) and (2,3) from the walk.
        for (int col = end.y + 1; (col <= start.y - 1) && (hasStatus(cells[end.x][col], 0x10000000)); ++col) {
            path.add(new CellData(end.x, col));
            Set<CellData> subPath = findStraightPath(new CellData(end.x, col), new CellData(start.x, col));
            if ((subPath != null) && (hasStatus(cells[start.x][col], 0x10000000))) {
                Set<CellData> subPathB = findStraightPath(new CellData(start.x, col), new CellData(start.x, start.y));
                if (subPathB != null) {
                    for (CellData cell : subPath) {
                        path.add(cell);
                    }
                    for (CellData cell : subPathB) {
                        path.add(cell);
                    }
                    path.add(new CellData(start.x, col));
                    return path;
                }
            }
        }

        // Second shape: walks along end's column toward start's row, trying at each row a
        // horizontal run to start's column and then a vertical run to start.
        Set<CellData> pathB = new HashSet<CellData>();
        // The swap above ordered the cells by column only, so the walk goes toward lower or higher
        // rows depending on which cell has the larger row.
        if (end.x > start.x) {
            for (int row = end.x - 1; (row >= start.x + 1) && (hasStatus(cells[row][end.y], 0x10000000)); --row) {
                pathB.add(new CellData(row, end.y));
                if (hasStatus(cells[row][start.y], 0x10000000)) {
                    Set<CellData> subPathB = findStraightPath(new CellData(row, end.y), new CellData(row, start.y));
                    if (subPathB != null) {
                        Set<CellData> subPathC = findStraightPath(new CellData(row, start.y), new CellData(start.x, start.y));
                        if (subPathC != null) {
                            for (CellData cell : subPathB) {
                                pathB.add(cell);
                            }
                            for (CellData cell : subPathC) {
                                pathB.add(cell);
                            }
                            pathB.add(new CellData(row, start.y));
                            return pathB;
                        }
                    }
                }
            }
        } else {
            for (int row = end.x + 1; (row <= start.x - 1) && (hasStatus(cells[row][end.y], 0x10000000)); ++row) {
                pathB.add(new CellData(row, end.y));
                if (hasStatus(cells[row][start.y], 0x10000000)) {
                    Set<CellData> subPathB = findStraightPath(new CellData(row, end.y), new CellData(row, start.y));
                    if (subPathB != null) {
                        Set<CellData> subPathC = findStraightPath(new CellData(row, start.y), new CellData(start.x, start.y));
                        if (subPathC != null) {
                            for (CellData cell : subPathB) {
                                pathB.add(cell);
                            }
                            for (CellData cell : subPathC) {
                                pathB.add(cell);
                            }
                            pathB.add(new CellData(row, start.y));
                            return pathB;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void addObstacle(CellPredicate obstacle) {
        obstacles.add(obstacle);
    }

    public void addListener(PieceMover listener) {
        listeners.add(listener);
    }

    /**
     * Called when removePair spreads phase 0x04000000 to a cell.
     */
    protected void notifyStuck(CellData data) {
        Iterator<PieceMover> iterator = listeners.iterator();
        PieceMover listener;
        while (iterator.hasNext()) {
            listener = iterator.next();
            if (listener.stick(data)) {
                return;
            }
        }
    }

    /**
     * Writes the rotation field and then tells the first accepting listener. The value must lie in
     * 0 to 511 to stay inside the field.
     */
    public void setRotation(CellData data, int rotations) {
        cells[data.x][data.y] = withRotation(cells[data.x][data.y], rotations);
        notifyRotated(data, rotations);
    }

    /**
     * Sets one of the two single flag bits, 0x40000000 for reverse and 0x80000000 otherwise.
     * hasHighFlag then becomes true and getSelectableCells skips the cell, while the rotation
     * field stores rotations.
     */
    public void setDirected(CellData data, int rotations, boolean reverse) {
        cells[data.x][data.y] = withFlagBits(cells[data.x][data.y],
                reverse ? 0x40000000 : 0x80000000);
        cells[data.x][data.y] = withRotation(cells[data.x][data.y], rotations);
        notifySpin(data, rotations, reverse);
    }

    /**
     * Reads the constructor kinds, as removePair does before it calls findBlocker.
     */
    public boolean isKindTwoAt(int row, int col) {
        return isKindTwo(initialKinds[row][col]);
    }

    /**
     * Works only for two cells in one row or one column, and returns the cells strictly between
     * them, all of which must be empty (status 0x10000000). For example, (2,1) and (2,4) check
     * (2,2) and (2,3). Adjacent cells, or the same cell twice, give an empty set.
     */
    public Set<CellData> findStraightPath(CellData start, CellData end) {
        if (start.x == end.x) {
            int minCol = start.y < end.y ? start.y : end.y;
            int maxCol = start.y > end.y ? start.y : end.y;
            if (maxCol == minCol + 1) {
                return new HashSet<CellData>();
            }
            Set<CellData> path = new HashSet<CellData>();
            for (int col = minCol + 1; col <= maxCol - 1; col++) {
                if (hasStatus(cells[start.x][col], 0x10000000)) {
                    path.add(new CellData(start.x, col));
                } else {
                    return null;
                }
            }
            return path;
        }
        if (start.y == end.y) {
            int minRow = start.x < end.x ? start.x : end.x;
            int maxRow = start.x > end.x ? start.x : end.x;
            if (maxRow == minRow + 1) {
                return new HashSet<CellData>();
            }
            Set<CellData> path = new HashSet<CellData>();
            for (int row = minRow + 1; row <= maxRow - 1; row++) {
                if (hasStatus(cells[row][start.y], 0x10000000)) {
                    path.add(new CellData(row, start.y));
                } else {
                    return null;
                }
            }
            return path;
        }
        // Cells in different rows and columns have no straight route.
        return null;
    }

    /**
     * Offers data to each obstacle's removeAt and returns the first obstacle that accepts it, or
     * null.
     */
    protected CellPredicate findObstacle(CellData data) {
        Iterator<CellPredicate> iterator = obstacles.iterator();
        CellPredicate obstacle;
        while (iterator.hasNext()) {
            obstacle = iterator.next();
            if (obstacle.removeAt(data)) {
                return obstacle;
            }
        }
        return null;
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * The same number is stored as the color field and passed to listeners as seconds. A value
     * above 0 makes reshuffle keep the piece in place and getIdleCells leave it out.
     */
    public void setColor(CellData data, int value) {
        cells[data.x][data.y] = withColor(cells[data.x][data.y], value);
        notifyCountdown(data, value);
    }

    /**
     * Reads the constructor kinds, not the current cell value.
     */
    public boolean isFreeAt(int row, int col) {
        return isFree(initialKinds[row][col]);
    }

    /**
     * Returns the empty inner cells, status exactly 0x10000000, scanned row by row without the
     * frame.
     */
    public Array<CellData> getMarkedCells() {
        Array<CellData> positions = new Array<CellData>();
        for (int x = 1; x < getRows() - 1; ++x) {
            for (int y = 1; y < getCols() - 1; ++y) {
                if (hasStatus(cells[x][y], 0x10000000)) {
                    positions.add(new CellData(x, y));
                }
            }
        }
        return positions;
    }

    /**
     * Tries the two L-shaped routes through the corners (end row, start column) and (start row,
     * end column). The corner itself must be empty and is added to the returned set.
     */
    public Set<CellData> findCornerPath(CellData start, CellData end) {
        // The swap gives start the larger or equal column. Both corners are still tried, so it
        // only fixes which corner is tried first.
        if (start.y <= end.y) {
            CellData temp = end;
            end = start;
            start = temp;
        }
        Set<CellData> path;
        // First corner: runs along end's row to start's column, then along that column to start.
        // findStraightPath returns a new set, so the corner and the second leg can be added to it.
        if (hasStatus(cells[end.x][start.y], 0x10000000)) {
            path = findStraightPath(new CellData(end.x, end.y), new CellData(end.x, start.y));
            if (path != null) {
                Set<CellData> subPath = findStraightPath(new CellData(end.x, start.y), new CellData(start.x, start.y));
                if (subPath != null) {
                    for (CellData cell : subPath) {
                        path.add(cell);
                    }
                    path.add(new CellData(end.x, start.y));
                    return path;
                }
            }
        }
        // Second corner: runs along start's row to end's column, then along that column to end.
        if (hasStatus(cells[start.x][end.y], 0x10000000)) {
            path = findStraightPath(new CellData(start.x, start.y), new CellData(start.x, end.y));
            if (path != null) {
                Set<CellData> subPath = findStraightPath(new CellData(start.x, end.y), new CellData(end.x, end.y));
                if (subPath != null) {
                    for (CellData cell : subPath) {
                        path.add(cell);
                    }
                    path.add(new CellData(start.x, end.y));
                    return path;
                }
            }
        }
        return null;
    }

    /**
     * Offers data to each obstacle's pulseAt and returns the first obstacle that accepts it;
     * removePair ignores the result.
     */
    protected CellPredicate findBlocker(CellData data) {
        Iterator<CellPredicate> iterator = obstacles.iterator();
        CellPredicate obstacle;
        while (iterator.hasNext()) {
            obstacle = iterator.next();
            if (obstacle.pulseAt(data)) {
                return obstacle;
            }
        }
        return null;
    }

    protected void notifyCountdown(CellData data, int seconds) {
        Iterator<PieceMover> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().setCountdown(data, seconds)) {
                return;
            }
        }
    }

    /**
     * Looks for two-turn routes that leave the rectangle spanned by the two cells: above both,
     * below both, left of both, then right of both. These walks may use row 0, the last row and
     * the outer columns, so routes can run along the frame.
     */
    public Set<CellData> findLongPath(CellData start, CellData end) {
        // After the swap end has the smaller or equal row, so walking from end toward row 0 goes
        // beyond both cells.
        if (start.x <= end.x) {
            CellData temp = end;
            end = start;
            start = temp;
        }
        Set<CellData> path = new HashSet<CellData>();
        // Walks along end's column toward row 0 while cells are empty. A filled cell ends this
        // shape, because every row further on would need to pass it.
        for (int row = end.x - 1; row >= 0; row--) {
            if (hasStatus(cells[row][end.y], 0x10000000)) {
                path.add(new CellData(row, end.y));
            } else {
                break;
            }
            if (hasStatus(cells[row][start.y], 0x10000000)) {
                Set<CellData> subPath = findStraightPath(new CellData(row, start.y), new CellData(start.x, start.y));
                // If the run from (row, start.y) to start is blocked, every row further on would
                // need the same stretch, so the walk stops.
                if (subPath == null) {
                    break;
                }
                Set<CellData> subPathB = findStraightPath(new CellData(row, end.y), new CellData(row, start.y));
                if (subPathB != null) {
                    for (CellData cell : subPathB) {
                        path.add(cell);
                    }
                    for (CellData cell : subPath) {
                        path.add(cell);
                    }
                    path.add(new CellData(row, start.y));
                    return path;
                }
            }
        }
        // Below both cells: walks down start's column, since start has the larger row, and tries
        // to cross to end's column and then reach end.
        Set<CellData> pathB = new HashSet<CellData>();
        for (int row = start.x + 1; row < getRows(); row++) {
            if (hasStatus(cells[row][start.y], 0x10000000)) {
                pathB.add(new CellData(row, start.y));
            } else {
                break;
            }
            if (hasStatus(cells[row][end.y], 0x10000000)) {
                Set<CellData> subPath = findStraightPath(new CellData(row, end.y), new CellData(end.x, end.y));
                if (subPath == null) {
                    break;
                }
                Set<CellData> subPathB = findStraightPath(new CellData(row, start.y), new CellData(row, end.y));
                if (subPathB != null) {
                    for (CellData cell : subPathB) {
                        pathB.add(cell);
                    }
                    for (CellData cell : subPath) {
                        pathB.add(cell);
                    }
                    pathB.add(new CellData(row, end.y));
                    return pathB;
                }
            }
        }
        // Reorders by column, so start has the smaller or equal column for the left and right
        // walks.
        if (end.y <= start.y) {
            CellData temp = start;
            start = end;
            end = temp;
        }
        pathB.clear();
        // Left of both: walks along start's row toward column 0, crosses to end's row, and runs
        // along it to end.
        for (int col = start.y - 1; col >= 0; col--) {
            if (hasStatus(cells[start.x][col], 0x10000000)) {
                pathB.add(new CellData(start.x, col));
            } else {
                break;
            }
            if (hasStatus(cells[end.x][col], 0x10000000)) {
                Set<CellData> subPath = findStraightPath(new CellData(end.x, col), new CellData(end.x, end.y));
                if (subPath == null) {
                    break;
                }
                Set<CellData> subPathB = findStraightPath(new CellData(end.x, col), new CellData(start.x, col));
                if (subPathB != null) {
                    for (CellData cell : subPathB) {
                        pathB.add(cell);
                    }
                    for (CellData cell : subPath) {
                        pathB.add(cell);
                    }
                    pathB.add(new CellData(end.x, col));
                    return pathB;
                }
            }
        }
        pathB.clear();
        // Right of both: walks along end's row, since end has the larger column, toward the last
        // column.
        for (int col = end.y + 1; col < getCols(); col++) {
            if (hasStatus(cells[end.x][col], 0x10000000)) {
                pathB.add(new CellData(end.x, col));
            } else {
                break;
            }
            if (hasStatus(cells[start.x][col], 0x10000000)) {
                Set<CellData> subPath = findStraightPath(new CellData(start.x, col), new CellData(start.x, start.y));
                if (subPath == null) {
                    break;
                }
                Set<CellData> subPathB = findStraightPath(new CellData(start.x, col), new CellData(end.x, col));
                if (subPathB != null) {
                    for (CellData cell : subPathB) {
                        pathB.add(cell);
                    }
                    for (CellData cell : subPath) {
                        pathB.add(cell);
                    }
                    pathB.add(new CellData(start.x, col));
                    return pathB;
                }
            }
        }
        return null;
    }

    protected void notifyHint(CellData data) {
        Iterator<PieceMover> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().showHint(data)) {
                return;
            }
        }
    }

    /**
     * Returns the active inner cells with neither single flag bit set, so cells marked by
     * setDirected are left out.
     */
    public Array<CellData> getSelectableCells() {
        Array<CellData> cells = new Array<CellData>();
        for (int x = 1; x < getRows() - 1; ++x) {
            for (int y = 1; y < getCols() - 1; ++y) {
                if (isActiveAt(x, y) && !hasHighFlag(this.cells[x][y])) {
                    cells.add(new CellData(x, y));
                }
            }
        }
        return cells;
    }

    /**
     * Any color above 0 counts, the same test reshuffle uses to keep a piece in place.
     */
    public boolean hasColor(CellData data) {
        return getColor(cells[data.x][data.y]) > 0;
    }

    /**
     * Only notifies listeners through showHint; the board values are left for them to change.
     */
    public boolean showHint() {
        // findPair returns the first reachable pair in row-major order, so calls on an unchanged
        // board hint the same two cells.
        CellData[] pair = findPair();
        if (pair != null) {
            notifyHint(pair[0]);
            notifyHint(pair[1]);
            return true;
        }
        return false;
    }

    /**
     * Returns two active, phase-0 cells with equal pictures that findPath can connect, or null
     * when none exist; hasPair and showHint rely on it.
     */
    public CellData[] findPair() {
        Array<CellData> activeCells = new Array<CellData>();
        for (int row = 0; row < getRows(); ++row) {
            for (int col = 0; col < getCols(); ++col) {
                // Scans the whole grid, frame included, and stores the picture in kind so pieces
                // can be compared cheaply before any path search.
                if (hasStatus(cells[row][col], 0) && hasPhase(cells[row][col], 0)) {
                    CellData data = new CellData(row, col);
                    data.kind = getPictureAt(row, col);
                    activeCells.add(data);
                }
            }
        }

        // Each cell is compared only with the cells after it in scan order, so each pair is tried
        // once. The number of path searches grows with the square of the number of active cells.
        while (activeCells.size > 0) {
            CellData start = activeCells.get(0);
            activeCells.removeValue(start, true);
            for (CellData cell : activeCells) {
                // The picture test short-circuits, so findPath runs only for equal pictures.
                if ((start.kind == cell.kind) && (findPath(start, cell) != null)) {
                    return new CellData[] {start, cell};
                }
            }
        }
        return null;
    }

    public int getRows() {
        return rows;
    }

    public int getCols() {
        return cols;
    }

    /**
     * Only changes the stored count; the arrays from the constructor keep their size, so a larger
     * value would make the scans index past them.
     */
    public void setCols(int cols) {
        this.cols = cols;
    }

    /**
     * True when no inner cell has status 0. Cells with status 0x08000000, empty cells and waiting
     * cells do not count, and the frame is not checked.
     */
    public boolean isEmpty() {
        for (int x = 1; x < rows - 1; ++x) {
            for (int y = 1; y < cols - 1; ++y) {
                if (hasStatus(cells[x][y], 0)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only changes the stored row count, under the same size rule as setCols.
     */
    public void setRows(int rows) {
        this.rows = rows;
    }

    public boolean hasPair() {
        return findPair() != null;
    }

    /**
     * Status 0 marks an active piece; isEmpty and the selection helpers build on this test.
     */
    public boolean isActiveAt(int row, int col) {
        return hasStatus(cells[row][col], 0);
    }

    /**
     * Returns the active inner cells with color 0, the same color rule reshuffle uses.
     */
    public Array<CellData> getIdleCells() {
        Array<CellData> cells = new Array<CellData>();
        for (int x = 1; x < getRows() - 1; ++x) {
            for (int y = 1; y < getCols() - 1; ++y) {
                if (isActiveAt(x, y) && getColor(this.cells[x][y]) == 0) {
                    cells.add(new CellData(x, y));
                }
            }
        }
        return cells;
    }

    /**
     * Status 0x08000000, which spawnCells gives to an inactive pair; shiftCells leaves such cells
     * out of a rotation.
     */
    public boolean isHighlightedAt(int row, int col) {
        return hasStatus(cells[row][col], 0x08000000);
    }

    public int getPictureAt(int row, int col) {
        return getPicture(cells[row][col]);
    }

    public int getRotationAt(int row, int col) {
        return getRotation(cells[row][col]);
    }

    public int getColorAt(int row, int col) {
        return getColor(cells[row][col]);
    }

    public int getPhaseAt(int row, int col) {
        return getPhase(cells[row][col]);
    }

    /**
     * Exact match on status 0x20000000.
     */
    public boolean isLockedAt(int row, int col) {
        return hasStatus(cells[row][col], 0x20000000);
    }

    /**
     * True when exactly one flag bit is set, as setDirected writes it.
     */
    public boolean isSelectedAt(int row, int col) {
        return hasHighFlag(cells[row][col]);
    }

    /**
     * Raw bits 30-31, unshifted.
     */
    public int getFlagBitsAt(int row, int col) {
        return getFlagBits(cells[row][col]);
    }
}
