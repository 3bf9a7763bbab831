package com.fenlebex.hyperspaceLITE;

/**
 * The level's time left, in ms of game time, shown as seconds in the time-digit font.
 */
class TimeClock
{
	static final int LOW_TIME = 10000;
	static final int PLUS_TIME = 1000;

	Text text;
	Sprite2DElement plus;
	int timeleft;
	int frozen;
	int lasttime;
	int warned;
	int plusend;

	TimeClock(int x, int y, int w, int h)
	{
		text = new Text(Format(0), x, y, w, h, Text.FONT_TIMEDIGIT);
		text.Hide();
		// Right of the four digit sprites, twice a digit's width.
		plus = Global.sprite2D.newSprite(Global.TEX_PLUSONE, x + 4 * w + w / 2, y, w * 2, h);
		plus.active = 0;
	}

	/**
	 * Always two digits of seconds and one of tenths, so the Text keeps its four sprites.
	 */
	static String Format(int ms)
	{
		if (ms < 0) ms = 0;
		int s = ms / 1000;
		// 9750 gives "09.7"; negative shows "00.0".
		return (s < 10 ? "0" : "") + s + "." + (ms % 1000) / 100;
	}

	void setTime(int ms)
	{
		timeleft = ms;
		// Time before setTime is not charged to the new level.
		lasttime = Global.gametime;
		warned = 0;
		setTimeDisplay(ms);
	}

	/**
	 * Takes the game time since the last call off the time left and returns what is left,
	 * negative once it has run out.
	 */
	int update()
	{
		timeleft -= Global.gametime - lasttime;
		lasttime = Global.gametime;
		// Warns once per setTime.
		if (timeleft < LOW_TIME && warned == 0)
		{
			warned = 1;
			Audio.Play(Audio.TIME_LOW);
			Global.gameWorld.timeIsLow();
		}
		if (plus.active == 1)
		{
			// left 1000 shows frame 0, left 1 frame 9.
			int left = plusend - Global.gametime;
			if (left <= 0) plus.active = 0;
			else plus.texnum = Global.TEX_PLUSONE + 9 - left * 10 / (PLUS_TIME + 1);
		}
		setTimeDisplay(timeleft);
		return timeleft;
	}

	void addTime(int ms)
	{
		timeleft += ms;
		setTimeDisplay(timeleft);
	}

	/**
	 * The "+1" beside the clock for a second.
	 */
	void ExtraEffect()
	{
		plus.texnum = Global.TEX_PLUSONE;
		plus.active = 1;
		plusend = Global.gametime + PLUS_TIME;
	}

	void Hide()
	{
		text.Hide();
		plus.active = 0;
	}

	void Show()
	{
		text.Show();
	}

	void FreezeTimeLeft()
	{
		// Never negative, even if time ran out.
		frozen = Math.max(timeleft, 0);
	}

	int GetFrozenTimeLeft()
	{
		return frozen;
	}

	void AddFrozenTime(int ms)
	{
		frozen += ms;
	}

	void setTimeDisplay(int ms)
	{
		text.setText(Format(ms));
	}
}
