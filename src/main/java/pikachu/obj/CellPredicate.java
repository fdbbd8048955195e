package pikachu.obj;

/**
 * An obstacle bound to one cell. Each call tells whether the obstacle is on that cell.
 */
public interface CellPredicate {
	boolean pulseAt(CellData cell);

	boolean removeAt(CellData cell);
}
