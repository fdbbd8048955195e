/*
 * Unit tests for TileBoard's board logic, with no screens involved. Boards are drawn as string art
 * through cells, and a kinds grid that is all zero unless a test supplies one. The tests cover
 * path finding through empty cells and across the board's blank edge, rejected pairs, removal and
 * shifting for each EatType, balls and the spreading phase, jelly, dealing kinds, reshuffling and
 * spawning new pairs. Coordinates in c(x, y) are row first, then column.
 */
package pikachu.obj;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import org.junit.jupiter.api.Test;

class TileBoardTest {
	/**
	 * One string a row: '.' empty, '#' locked, a digit an active piece of that picture, 'o' a ball
	 * (picture 9), 's' a spreading piece (picture 8), '_' a slot that assignKinds fills.
	 */
	static int[][] cells(String... rows) {
		// The row index is x and the column is y, matching CellData(x, y) and the getters.
		int[][] cells = new int[rows.length][rows[0].length()];
		for (int x = 0; x < rows.length; x++) {
			for (int y = 0; y < rows[x].length(); y++) {
				char ch = rows[x].charAt(y);
				// Digits fall through to ch - '0', so only single-digit pictures can be drawn.
				// Balls and spreading pieces pack their picture together with a phase through
				// withPhase.
				cells[x][y] = ch == '.' ? 0x10000000 : ch == '#' ? 0x20000000 : ch == '_' ? 0x18000000
						: ch == 'o' ? TileBoard.withPhase(9, 0x02000000)
						: ch == 's' ? TileBoard.withPhase(8, 0x04000000) : ch - '0';
			}
		}
		return cells;
	}

	static TileBoard board(String... rows) {
		int[][] cells = cells(rows);
		// The second grid holds the kinds and is all zero here, so no cell has jelly.
		return new TileBoard(cells.length, cells[0].length, cells, new int[cells.length][cells[0].length]);
	}

	static CellData c(int x, int y) {
		return new CellData(x, y);
	}

	@Test
	void findPathTakesEachShapeOfAtMostThreeLines() {
		TileBoard straight = board(
				"......",
				".1..1.",
				"......");
		// The path holds only the cells between the two ends. Touching pieces give an empty set,
		// whereas null means no path.
		assertEquals(Set.of(c(1, 2), c(1, 3)), straight.findPath(c(1, 1), c(1, 4)));
		assertEquals(Set.of(), board("....", ".11.", "....").findPath(c(1, 1), c(1, 2)));

		TileBoard bend = board(
				"######",
				"#1.22#",
				"#2.22#",
				"#2..1#",
				"######");
		// No route with a single bend exists, so findPath must find the two-bend route along
		// column 2 and then along row 3.
		assertNull(bend.findCornerPath(c(1, 1), c(3, 4)));
		assertEquals(Set.of(c(1, 2), c(2, 2), c(3, 2), c(3, 3)), bend.findPath(c(1, 1), c(3, 4)));

		TileBoard oneTurn = board(
				"######",
				"#1...#",
				"#222.#",
				"#2221#",
				"######");
		assertEquals(Set.of(c(1, 2), c(1, 3), c(1, 4), c(2, 4)), oneTurn.findPath(c(1, 1), c(3, 4)));

		TileBoard around = board(
				"......",
				".121..",
				"######");
		Set<CellData> frame = around.findPath(c(1, 1), c(1, 3));
		// The route may run along row 0, the blank edge above both pieces, to get around the 2
		// between them.
		assertTrue(frame.contains(c(0, 1)) && frame.contains(c(0, 2)) && frame.contains(c(0, 3)));
	}

	@Test
	void findPathRefusesOtherPicturesBlockedRoutesAndBalls() {
		// Different pictures, a route walled in by locked cells and a ball next to a plain 9 all
		// give null, and findPair gives null when no pair on the board connects.
		assertNull(board("....", ".12.", "....").findPath(c(1, 1), c(1, 2)));
		TileBoard boxed = board(
				"#####",
				"#121#",
				"#####");
		assertNull(boxed.findPath(c(1, 1), c(1, 3)));
		assertNull(board("....", ".o9.", "....").findPath(c(1, 1), c(1, 2)));
		assertNull(boxed.findPair());
		assertNotNull(board("....", ".33.", "....").findPair());
	}

	@Test
	void removePairEmptiesBothCellsAndShiftsByEatType() {
		TileBoard classic = board(
				".....",
				".11..",
				".....");
		classic.removePair(c(1, 1), c(1, 2), EatType.Classic);
		assertTrue(classic.isEmpty());

		TileBoard down = board(
				"......",
				".3..4.",
				".1..1.",
				"......");
		// With Down, the pieces above the removed cells shift into them: 3 and 4 move from row 1
		// to row 2, leaving row 1 empty.
		down.removePair(c(2, 1), c(2, 4), EatType.Down);
		assertEquals(3, down.getPictureAt(2, 1));
		assertEquals(4, down.getPictureAt(2, 4));
		assertFalse(down.isActiveAt(1, 1));

		TileBoard left = board(
				"......",
				".1.56.",
				".1....",
				"......");
		left.removePair(c(1, 1), c(2, 1), EatType.Left);
		// With Left, the rest of row 1 shifts left into the freed cell: 5 and 6 move from columns
		// 3 and 4 to columns 2 and 3, and column 4 is left empty.
		assertEquals(5, left.getPictureAt(1, 2));
		assertEquals(6, left.getPictureAt(1, 3));
		assertFalse(left.isActiveAt(1, 4));
	}

	@Test
	void aPairOnOneDiagonalLeavesOneGapAtTheFarEndOfTheLine() {
		for (EatType up : new EatType[] {EatType.D1Up, EatType.Vertical1UpUp}) {
			TileBoard b = board("............", ".1..........", "..1.........", "...5........", "............");
			// For both eat types the 5 at (3,3) moves up the diagonal to (1,1), leaving (2,2) and
			// (3,3) empty.
			b.removePair(c(1, 1), c(2, 2), up);
			assertEquals(5, b.getPictureAt(1, 1), up.name());
			assertFalse(b.isActiveAt(2, 2) || b.isActiveAt(3, 3), up.name());
		}
		for (EatType down : new EatType[] {EatType.D1Down, EatType.VerticalDown1Down}) {
			TileBoard b = board("............", "......5.....", ".......1....", "........1...", "............");
			// The mirror case: the 5 moves down the diagonal to (3,8), leaving (1,6) and (2,7)
			// empty.
			b.removePair(c(3, 8), c(2, 7), down);
			assertEquals(5, b.getPictureAt(3, 8), down.name());
			assertFalse(b.isActiveAt(1, 6) || b.isActiveAt(2, 7), down.name());
		}
	}

	@Test
	void removePairFreesBallsBesideItAndOtherwiseSpreadsTheSpreadingPhase() {
		TileBoard b = board(
				"#######",
				"#11o..#",
				"#22.3s#",
				"#######");
		b.removePair(c(1, 1), c(1, 2), EatType.Classic);
		// The ball at (1,3) next to the removed pair loses its phase and becomes 0.
		assertEquals(0, b.getPhaseAt(1, 3));
		// nothing spreading touched the pair: its one active neighbour (2,4) catches it
		assertEquals(0x04000000, b.getPhaseAt(2, 4));
		b.removePair(c(2, 1), c(2, 2), EatType.Classic);
		// A second removal leaves the phase that has already spread unchanged.
		assertEquals(0x04000000, b.getPhaseAt(2, 4));
	}

	@Test
	void jellyOfKindOneClearsWhenThePieceOnItIsMatched() {
		int[][] cells = cells(".....", ".11..", ".22..", ".....");
		int[][] kinds = new int[4][5];
		kinds[1][1] = 1;
		kinds[2][2] = 1;
		TileBoard b = new TileBoard(4, 5, cells, kinds);
		// Two pieces sit on kind-one jelly. Each match that takes one of them lowers the count by
		// one.
		assertEquals(2, b.countFreeCells());
		b.removePair(c(1, 1), c(1, 2), EatType.Classic);
		assertEquals(1, b.countFreeCells());
		b.removePair(c(2, 1), c(2, 2), EatType.Classic);
		assertEquals(0, b.countFreeCells());
	}

	@Test
	void assignKindsDealsPairsAndReshuffleMakesAMatchablePair() {
		TileBoard b = board(
				"####",
				"#__#",
				"#__#",
				"####");
		// The four slots are dealt in pairs from the kinds given, so exactly two of them become 4.
		b.assignKinds(new int[] {4, 7}, false);
		int fours = 0;
		for (int x = 1; x <= 2; x++) {
			for (int y = 1; y <= 2; y++) {
				assertTrue(b.isActiveAt(x, y));
				fours += b.getPictureAt(x, y) == 4 ? 1 : 0;
			}
		}
		assertEquals(2, fours);

		TileBoard stuck = board(
				"####",
				"#12#",
				"#21#",
				"####");
		// The 2×2 cross has no connectable pair; reshuffle returns true and leaves one. A single
		// row of 1 and 2 has no equal pictures, so reshuffle returns false.
		assertFalse(stuck.hasPair());
		assertTrue(stuck.reshuffle());
		assertTrue(stuck.hasPair());
		assertFalse(board("####", "#12#", "####").reshuffle());
	}

	@Test
	void spawnCellsWritesTwoActivePiecesOfOneDealtKindOrAHiddenPair() {
		TileBoard b = board("....", ".__.", "....");
		b.assignKinds(new int[] {5}, false);
		b.removePair(c(1, 1), c(1, 2), EatType.Classic);
		// Both refilled cells get the same value, and with 5 as the only dealt kind the picture is
		// 5. The second call, with the twelfth argument true, leaves both cells highlighted.
		int[] values = b.spawnCells(c(1, 1), c(1, 2), false, 10, false, 0, 0, false, 0, 0, 0, false, 0);
		assertEquals(values[0], values[1]);
		assertTrue(b.isActiveAt(1, 1) && b.isActiveAt(1, 2));
		assertEquals(5, b.getPictureAt(1, 2));
		b.spawnCells(c(1, 1), c(1, 2), false, 0, false, 0, 0, false, 0, 0, 0, true, 1);
		assertTrue(b.isHighlightedAt(1, 1) && b.isHighlightedAt(1, 2));
	}
}
