package com.fenlebex.hyperspaceLITE;

/**
 * Circle for the 2D collisions in Physics, all values in 16.16 fixed point.
 */
class Circle
{
	/**
	 * Ball.SetCircle copies position and speed in each frame.
	 */
	int x, y, radius;
	int vx, vy;
	int xforce, yforce;

	Circle(int x, int y, int radius)
	{
		this.x = x;
		this.y = y;
		this.radius = radius;
	}
}
