package com.fenlebex.hyperspaceLITE;

/**
 * One run of ColourList: where it starts, FLAT or GRAD, and its two colours.
 */
class ColourListData
{
	int start, type, r, g, b, r2, g2, b2;

	/**
	 * Arguments go in field order: start, type, first colour, second colour.
	 */
	ColourListData(int start, int type, int r, int g, int b, int r2, int g2, int b2)
	{
		this.start = start;
		this.type = type;
		this.r = r;
		this.g = g;
		this.b = b;
		this.r2 = r2;
		this.g2 = g2;
		this.b2 = b2;
	}
}
