/*
 * Holds an active flag and a midheight value that starts at zero, and has no behaviour of its own.
 */
package com.fenlebex.hyperspaceLITE;

public class TileAction {
	int active;
	int midheight = 0;
}
