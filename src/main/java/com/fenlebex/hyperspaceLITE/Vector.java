package com.fenlebex.hyperspaceLITE;

/**
 * Direction in 16.16 fixed point, where 65536 is a length of 1.0. The maths runs in double, since
 * products of 16.16 values overflow int.
 */
class Vector
{
	int x, y, z;

	Vector(Vector v)
	{
		x = v.x;
		y = v.y;
		z = v.z;
	}

	Vector(int x, int y, int z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Returns the vector scaled to unit length (65536); a zero vector stays zero.
	 */
	static Vector Normalise(int x, int y, int z)
	{
		double len = Math.sqrt((double) x * x + (double) y * y + (double) z * z);
		if (len == 0) return new Vector(0, 0, 0);
		// Each part is scaled by 65536 / length and rounded, so (3, 4, 0) has length 5 and becomes
		// (39322, 52429, 0).
		return new Vector((int) Math.round(x * 65536.0 / len), (int) Math.round(y * 65536.0 / len), (int) Math.round(z * 65536.0 / len));
	}

	/**
	 * Unit normal of the two edges a and b.
	 */
	static Vector CrossProduct(int ax, int ay, int az, int bx, int by, int bz)
	{
		double nx = (double) ay * bz - (double) az * by;
		double ny = (double) az * bx - (double) ax * bz;
		double nz = (double) ax * by - (double) ay * bx;
		double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
		// Parallel or zero-length edges give a zero vector, which avoids dividing by zero.
		if (len == 0) return new Vector(0, 0, 0);
		return new Vector((int) Math.round(nx * 65536 / len), (int) Math.round(ny * 65536 / len), (int) Math.round(nz * 65536 / len));
	}

	/**
	 * Dot product in 16.16: two unit vectors give a result from -65536 to 65536.
	 */
	static int DotProduct(Vector a, Vector b)
	{
		// The sum is kept in long because one product of two unit components, 65536 * 65536, is
		// already beyond int.
		return (int) (((long) a.x * b.x + (long) a.y * b.y + (long) a.z * b.z) / 65536);
	}
}
