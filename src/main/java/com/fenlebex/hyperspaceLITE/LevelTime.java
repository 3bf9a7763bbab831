/*
 * Shows the out-of-time sign, plays its sound and stops the action; after 3500 ms of game time,
 * End ends the game and activates the menu through activate_thread.
 */
package com.fenlebex.hyperspaceLITE;

public class LevelTime 	{
	int levnum;
	long starttime;
	long endtime;
	Sign sign;
	int state = 0;
	int active;

	public LevelTime(int levnum)
	{
		new Sign(Sign.SIGN_OUTOFTIME, 0);
		Audio.Play(Audio.OUT_OF_TIME);
		this.levnum = levnum;
		endtime = Global.gametime + 3500;
		starttime = Global.gametime;
		active = 1;
		Global.gameWorld.inAction = 0;
	}

	public void Proc()
	{
		if (active == 0) return;
		
		// Ends once game time passes endtime.
		if ( endtime < Global.gametime ){
			End();
		}
	}

	public void End()
	{
		Destroy();
		Global.gameWorld.endGame();
		Global.gameWorld.menu.activate_thread();
	}

	public void Destroy()
	{
		if (sign != null) { if (sign.active == 1) sign.End(); sign=null;}
		active = 0;
	}
}
