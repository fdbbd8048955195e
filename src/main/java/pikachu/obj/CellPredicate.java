package pikachu.obj;

/**
 * Both checks receive the destination cell; validity and passability are decided separately.
 */
public interface CellPredicate {
	boolean isValid(CellData cellTo);

	boolean isPassable(CellData cellTo);
}
