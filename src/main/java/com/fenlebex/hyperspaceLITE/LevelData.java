/*
 * Static table of per-level physics, time limit, names, help popups, colours and arrow settings,
 * filled once by init() and then read by index. Levels are numbered from 1, so lev[0] stays null.
 * init creates lev[1]..lev[Global.NUM_LEVELS] and then writes entries up to 15, so with 16 slots
 * it only completes when NUM_LEVELS is exactly 15: fewer leaves lev[15] null, and more runs past
 * the array.
 */
package com.fenlebex.hyperspaceLITE;

import android.util.Log;

public class LevelData
{
	/**
	 * Distinct bit values, so a level's flags can combine both; levels 4, 8 and 13 use FLAGS_JUMP
	 * with jumps 9999, and level 11 uses FLAGS_REVERSE.
	 */
	static final int FLAGS_JUMP = 1;
	static final int FLAGS_REVERSE = 2;

	static public LevelDataUnit[] lev = new LevelDataUnit[16];

	static public void init()
	{
		for (int i=0;i<Global.NUM_LEVELS;i++)
			lev[i+1] = new LevelDataUnit();
		
		// Speeds are written as 16 times a base value: max_speed 16*304 = 4864, turbo 16*368 =
		// 5888 and red 16*102 = 1632. Later levels give the same kind of figures as plain
		// literals.
		lev[1].flags = 0;
		lev[1].gravity = 388;
		lev[1].min_speed = 592;
		lev[1].max_speed = 16*304;
		lev[1].turbo_speed = 16*368;
		lev[1].red_speed = 16*102;
		lev[1].jump_power = 4608*1;
		lev[1].time = 70000;
		lev[1].jumps = 0;
		// Only levels 1 to 5 and 11 get a popup, and only level 1 gets a popup2; the rest stay
		// null.
		lev[1].popup =
			"Roll the ball to the end of the level, avoiding falling through the grid. There is a time limit.\n"+
			"Green blocks make you jump. There are also \"fast\" and \"slow\" blocks.\n"+
			"Collecting a star will give you 1 second of extra time and 250 points.";
		lev[1].popup2 =
			"Controls:\n" +
			"Tilting the screen left/right moves the ball left/right.\n"+
			"Tilting forwards/backwards controls the ball's speed.\n\n"+
			"If you go too fast you will fall down the holes easily. "+
			"Reducing your speed will make it easier, but remember the time limit.";

		lev[2].flags = 0;
		lev[2].gravity = 388;
		lev[2].max_speed = 16*312;
		lev[2].min_speed = 592;
		lev[2].turbo_speed = 16*368;
		lev[2].red_speed = 16*102;
		lev[2].jump_power = 4480*1;
		lev[2].time = 58000;
		lev[2].jumps = 0;
		lev[2].popup =
			"Watch out for the purple blocks, they will knock the ball backwards.";
		
		lev[3].flags = 0;
		lev[3].gravity = 388;
		lev[3].max_speed = 16*312;
		lev[3].min_speed = 592;
		lev[3].turbo_speed = 16*448;
		lev[3].red_speed = 16*102;
		lev[3].jump_power = 4480*1;
		lev[3].time = 61000;
		lev[3].jumps = 0;
		lev[3].popup =
			"The bombs can help you by propelling the ball into the air. If you hit them dead-on, you will go straight upwards. If you hit them to the side, you will also be propelled to that side.";
		
		// First jump level: FLAGS_JUMP is set and jumps is 9999, matching its popup telling the
		// player to tap to jump.
		lev[4].flags = FLAGS_JUMP;
		lev[4].gravity = 388;
		lev[4].max_speed = 16*312;
		lev[4].min_speed = 592;
		lev[4].turbo_speed = 16*320;
		lev[4].red_speed = 16*102;
		lev[4].jump_power = 4608;
		lev[4].time = 76000;
		lev[4].jumps = 9999;
		lev[4].popup =
			"This is a jump level. When you need to jump, tap anywhere on the screen.\n\n"+
			"The blue patterened blocks will reverse your side-to-side controls.\n";


		lev[5].flags = 0;
		lev[5].gravity = 388;
		// 4992+128 = 5120, the same max_speed that levels 11, 12, 13 and 15 set as a literal.
		lev[5].max_speed = 4992+128;
		lev[5].min_speed = 592;
		lev[5].turbo_speed = 5376;
		lev[5].red_speed = 16*102;
		lev[5].jump_power = 4352*1;
		lev[5].time = 58000;
		lev[5].jumps = 0;
		lev[5].popup =
			"Watch out for the skulls, they will drag you off to eat you!\n\n"+
			"Sorry I didn't warn you at the last level!";
		
		lev[6].flags = 0;
		lev[6].gravity = 388;
		lev[6].max_speed = 4992+128;
		lev[6].min_speed = 592;
		lev[6].turbo_speed = 16*360;
		lev[6].red_speed = 16*102;
		lev[6].jump_power = 4352*1;
		lev[6].time = 78000;
		lev[6].jumps = 0;

		lev[7].flags = 0;
		// Level 7 has the highest gravity here (576) and the highest speeds: min 16*117 = 1872 and
		// max 16*720 = 11520, which is above its turbo of 16*624 = 9984.
		lev[7].gravity = 576;
		lev[7].min_speed = 16*117;
		lev[7].max_speed = 16*720;
		lev[7].turbo_speed = 16*624;
		lev[7].red_speed = 16*102;
		lev[7].jump_power = 4096*1;
		lev[7].time = 56000;
		lev[7].jumps = 0;
		
		lev[8].flags = FLAGS_JUMP;
		lev[8].gravity = 388;
		// 16*37 = 592, the same min_speed other levels set directly.
		lev[8].min_speed = 16*37;
		lev[8].max_speed = 16*320;
		lev[8].turbo_speed = 16*373;
		lev[8].red_speed = 16*102;
		lev[8].jump_power = 4608;
		lev[8].time = 68000;
		lev[8].jumps = 9999;
		
		lev[9].flags = 0;
		lev[9].gravity = 388;
		lev[9].min_speed = 16*37;
		lev[9].max_speed = 16*320;
		lev[9].turbo_speed = 16*368;
		lev[9].red_speed = 16*102;
		lev[9].jump_power = 4608;
		lev[9].time = 74000;
		lev[9].jumps = 0;

		lev[10].flags = 0;
		// Levels 10 and 11 raise gravity from 388 to 404; red_speed 1632 equals the 16*102 used
		// above.
		lev[10].gravity = 404;
		lev[10].min_speed = 592;
		lev[10].max_speed = 5888;
		lev[10].turbo_speed = 6144;
		lev[10].red_speed = 1632;
		lev[10].jump_power = 4608;
		lev[10].time = 67000;
		lev[10].jumps = 0;

		lev[11].flags = FLAGS_REVERSE;
		lev[11].gravity = 404;
		lev[11].min_speed = 592;
		lev[11].max_speed = 5120;
		lev[11].turbo_speed = 6144;
		lev[11].red_speed = 1632;
		lev[11].jump_power = 4352;
		lev[11].time = 81000;
		lev[11].jumps = 0;
		lev[11].popup = "This is a reverse level. The controls are reversed right-left.";

		lev[12].flags = 0;
		lev[12].gravity = 388;
		// Apart from level 7, this is the only min_speed that differs from 592.
		lev[12].min_speed = 640;
		lev[12].max_speed = 5120;
		lev[12].turbo_speed = 6144;
		lev[12].red_speed = 1632;
		lev[12].jump_power = 4352;
		lev[12].time = 71000;
		lev[12].jumps = 0;

		lev[13].flags = FLAGS_JUMP;
		lev[13].gravity = 388;
		lev[13].min_speed = 592;
		lev[13].max_speed = 5120;
		lev[13].turbo_speed = 7168;
		lev[13].red_speed = 1632;
		lev[13].jump_power = 4608;
		lev[13].time = 76000;
		lev[13].jumps = 9999;

		lev[14].flags = 0;
		lev[14].gravity = 388;
		lev[14].min_speed = 592;
		lev[14].max_speed = 6144;
		lev[14].turbo_speed = 6400;
		lev[14].red_speed = 1632;
		lev[14].jump_power = 4608;
		lev[14].time = 86000;
		lev[14].jumps = 0;

		lev[15].flags = 0;
		lev[15].gravity = 388;
		lev[15].min_speed = 592;
		lev[15].max_speed = 5120;
		lev[15].turbo_speed = 6144;
		lev[15].red_speed = 1632;
		lev[15].jump_power = 4608;
		lev[15].time = 80000;
		lev[15].jumps = 0;
				
		lev[1].name = "Spaced";
		lev[2].name = "Kosmic Causeway";
		lev[3].name = "Explosives";
		lev[4].name = "Jump or Die";
		lev[5].name = "Starting to Rock";
		lev[6].name = "The Graveyard";
		lev[7].name = "The Racetrack";
		lev[8].name = "Spacehopper";
		lev[9].name = "Thriller";
		lev[10].name = "Shades of K";
		lev[11].name = "Magic Mirror";
		lev[12].name = "Newton's Nightmare";
		lev[13].name = "Getting Jumpy";
		lev[14].name = "Off with a Bang";
		lev[15].name = "Hyperspaced";
		
		// Colours are ARGB ints with full alpha, and only slot 0 of each ten-entry array is set.
		// uparrow and downarrow take values 1 to 3. Levels 1/10, 3/9, 4/13 and 5/15 share the same
		// colour pair.
		lev[1].colour1[0] = 0xffae00ff;
		lev[1].colour2[0] = 0xff820bba;
		lev[1].uparrow = 1;
		lev[1].downarrow = 2;

		lev[2].colour1[0] = 0xffe5de2b;
		lev[2].colour2[0] = 0xffe6472a;
		lev[2].uparrow = 2;
		lev[2].downarrow = 3;

		lev[3].colour1[0] = 0xffc91010;
		lev[3].colour2[0] = 0xffff0606;
		lev[3].uparrow = 3;
		lev[3].downarrow = 1;

		lev[4].colour1[0] = 0xffffffff;
		lev[4].colour2[0] = 0xffb9b9b9;
		lev[4].uparrow = 1;
		lev[4].downarrow = 2;

		lev[5].colour1[0] = 0xffffcc00;
		lev[5].colour2[0] = 0xffffff00;
		lev[5].uparrow = 3;
		lev[5].downarrow = 3;

		lev[6].colour1[0] = 0xfff012ed;
		lev[6].colour2[0] = 0xff833188;
		lev[6].uparrow = 1;
		lev[6].downarrow = 3;

		lev[7].colour1[0] = 0xff66ff00;
		lev[7].colour2[0] = 0xff61cb19;
		lev[7].uparrow = 3;
		lev[7].downarrow = 1;

		lev[8].colour1[0] = 0xffa0a0a0;
		lev[8].colour2[0] = 0xff787878;
		lev[8].uparrow = 1;
		lev[8].downarrow = 2;

		lev[9].colour1[0] = 0xffc91010;
		lev[9].colour2[0] = 0xffff0606;
		lev[9].uparrow = 3;
		lev[9].downarrow = 1;



		lev[10].colour1[0] = 0xffae00ff;
		lev[10].colour2[0] = 0xff820bba;
		lev[10].uparrow = 3;
		lev[10].downarrow = 1;

		lev[11].colour1[0] = 0xff646ed1;
		lev[11].colour2[0] = 0xff2e539e;
		lev[11].uparrow = 1;
		lev[11].downarrow = 2;

		lev[12].colour1[0] = 0xff2fb490;
		lev[12].colour2[0] = 0xff20dfac;
		lev[12].uparrow = 3;
		lev[12].downarrow = 3;

		lev[13].colour1[0] = 0xffffffff;
		lev[13].colour2[0] = 0xffb9b9b9;
		lev[13].uparrow = 1;
		lev[13].downarrow = 2;

		lev[14].colour1[0] = 0xff646464;
		lev[14].colour2[0] = 0xffaaaaaa;
		lev[14].uparrow = 1;
		lev[14].downarrow = 2;

		lev[15].colour1[0] = 0xffffcc00;
		lev[15].colour2[0] = 0xffffff00;
		lev[15].uparrow = 3;
		lev[15].downarrow = 3;

		// Writes 0, the value a new int array already holds.
		lev[1].colour_pos[0] = 0;

		// Prints level 1's first colour as a negative int, since its top alpha bit is set.
		Log.d("a","AAAA initting "+lev[1].colour1[0]);
	}
}
