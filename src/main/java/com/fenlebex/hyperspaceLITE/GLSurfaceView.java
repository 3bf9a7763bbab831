package com.fenlebex.hyperspaceLITE;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The game's GL view: a touch on it is the player's tap.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView
{
	public GLSurfaceView(Context context)
	{
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only the press counts, once per touch; gameWorld stays null until the renderer makes it.
		if (event.getAction() == MotionEvent.ACTION_DOWN && Global.gameWorld != null)
		{
			try
			{
				Global.gameWorld.onClick();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Returning true claims the whole gesture for this view.
		return true;
	}
}
