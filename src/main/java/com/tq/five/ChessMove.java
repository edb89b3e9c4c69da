package com.tq.five;

/**
 * One stone placed: its point (row is the board's first index, col the second) and colour.
 */
public class ChessMove {
	/**
	 * Row is the board's first index, col its second.
	 */
	private final int row;
	private final int col;
	private final ChessPiece color;

	public ChessMove(int row, int col, ChessPiece color) {
		this.row = row;
		this.col = col;
		this.color = color;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}
}
