package com.tq.five;

/**
 * What stands on a point of the board.
 */
public enum ChessPiece {
	/**
	 * NONE marks an empty point. Only BLACK and WHITE are colours of a move.
	 */
	NONE, BLACK, WHITE
}
