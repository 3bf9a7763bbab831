package com.fenlebex.hyperspaceLITE;

/**
 * Tile layouts, one array per level: the object layout of BoardObjData with each object cell
 * given the plain checker tile of its square.
 */
public class BoardData
{
	/**
	 * Built once, when BoardData is first used.
	 */
	static int[] level_1 = Tiles(BoardObjData.level_1dat);
	static int[] level_2 = Tiles(BoardObjData.level_2dat);
	static int[] level_3 = Tiles(BoardObjData.level_3dat);
	static int[] level_4 = Tiles(BoardObjData.level_4dat);
	static int[] level_5 = Tiles(BoardObjData.level_5dat);
	static int[] level_6 = Tiles(BoardObjData.level_6dat);
	static int[] level_7 = Tiles(BoardObjData.level_7dat);
	static int[] level_8 = Tiles(BoardObjData.level_8dat);
	static int[] level_9 = Tiles(BoardObjData.level_9dat);
	static int[] level_10 = Tiles(BoardObjData.level_10dat);
	static int[] level_11 = Tiles(BoardObjData.level_11dat);
	static int[] level_12 = Tiles(BoardObjData.level_12dat);
	static int[] level_13 = Tiles(BoardObjData.level_13dat);
	static int[] level_14 = Tiles(BoardObjData.level_14dat);
	static int[] level_15 = Tiles(BoardObjData.level_15dat);

	/**
	 * A copy, so the object layout is never written. The codes that LoadObjects turns into
	 * objects become 1 where row+column is even and 2 where it is odd.
	 */
	static int[] Tiles(int[] objects)
	{
		int[] tiles = objects.clone();
		for (int i = 0; i < tiles.length; i++)
		{
			int c = tiles[i];
			// A code added to LoadObjects must be added here, or its cell keeps the object code as
			// its tile.
			if (c == 113 || c == 109 || c == 26 || c == 172 || c == 215)
				tiles[i] = ((i / 5 + i % 5) % 2 == 0) ? 1 : 2;
		}
		return tiles;
	}
}
