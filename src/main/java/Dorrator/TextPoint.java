package Dorrator;

/**
 * A point of a selection: pixels until Refresher.toCellCoords turns it into a cell.
 */
final class TextPoint {

	/**
	 * Mutable in place; TextRange keeps its points final but rewrites their fields.
	 */
	int column;
	int row;
}
