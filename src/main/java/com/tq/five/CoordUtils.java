package com.tq.five;

/**
 * Ends of a line of stones along one axis: the smallest and the largest of its coordinates.
 */
public class CoordUtils {

	/**
	 * Throws on an empty array, since coords[0] is read first.
	 */
	public static int startOf(int[] coords) {
		int start = coords[0];
		for (int c : coords) {
			start = Math.min(start, c);
		}
		return start;
	}

	/**
	 * For coordinates {7, 5, 6}: startOf gives 5, endOf gives 7.
	 */
	public static int endOf(int[] coords) {
		int end = coords[0];
		for (int c : coords) {
			end = Math.max(end, c);
		}
		return end;
	}
}
