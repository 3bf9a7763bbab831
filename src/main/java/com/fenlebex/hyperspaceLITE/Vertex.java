package com.fenlebex.hyperspaceLITE;

/**
 * A point in 16.16 fixed point world coordinates.
 */
class Vertex
{
	int x, y, z;

	/**
	 * The point starts at (0, 0, 0).
	 */
	Vertex()
	{
	}

	Vertex(int x, int y, int z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
