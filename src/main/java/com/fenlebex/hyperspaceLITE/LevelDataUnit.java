/*
 * One level's settings as LevelData.init fills them; each colour array holds ten slots.
 */
package com.fenlebex.hyperspaceLITE;

public class LevelDataUnit
{
	int flags, gravity, min_speed, max_speed, turbo_speed, red_speed, jump_power, jumps;
	String name, popup, popup2;
	int[] colour1 = new int[10];
	int[] colour2 = new int[10];
	int[] colour_pos = new int[10];
	int uparrow, downarrow, time;
}
