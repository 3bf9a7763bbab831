package com.fenlebex.hyperspaceLITE;

/**
 * The white flash between screens: start fades to white, and ScreenRect signals 10 when it is
 * white and 11 when it has faded back.
 */
class Transition
{
	static final int TO_GAME = 1;
	static final int NEXT_LEVEL = 2;

	static int type;

	static void start(int t)
	{
		type = t;
		Audio.Play(Audio.WHITEOUT);
		Global.mainActivity.Vapourise();
	}

	static void signal(int event)
	{
		// 10: the screen is white, so the scene swaps while hidden.
		if (event == 10)
		{
			if (type == TO_GAME)
			{
				Global.gameWorld.menu.deactivate_thread(1);
				Global.gameWorld.gStartGame = 1;
			}
			else
			{
				// The finished level's table goes, as in GameWorld.endGame, and the bar takes the
				// new level's name when signal 11 comes.
				Global.gameWorld.destroyTable();
				Global.score.bottomShown = 0;
				Global.gameWorld.levelComplete();
			}
			// Fades back; ScreenRect then signals 11.
			Global.GL_Render = 1;
			Global.stopback = 0;
			Global.mainActivity.DeVapourise();
		}
		else if (event == 11)
		{
			// The new level's name appears once the screen is clear.
			Global.score.showBottomBar();
		}
	}
}
