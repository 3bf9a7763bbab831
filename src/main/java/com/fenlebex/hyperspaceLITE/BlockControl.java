package com.fenlebex.hyperspaceLITE;

/**
 * Per-frame manager of moving tiles. Nothing hands it a tile to control, so both calls do nothing.
 */
class BlockControl
{
	/**
	 * No state exists to clear.
	 */
	static void reset()
	{
	}

	static void ProcAll()
	{
	}
}
