package com.rensafen.r2w.infrastructure.text.diff;

/**
 * A position in the edit graph: x indexes the first sequence, y the second.
 */
class Point {

	private final int x;

	private final int y;

	/**
	 * Immutable: the coordinates are fixed at construction and have no setters.
	 */
	Point(final int initX, final int initY) {
		x = initX;
		y = initY;
	}

	int getX() {
		return x;
	}

	int getY() {
		return y;
	}
}
