package com.fenlebex.hyperspaceLITE;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * The options screen over the main menu's backdrop: the player's name, tilt calibration and its
 * reset. Back returns to the main menu.
 */
public class Menu_Options extends Menu
{
	static final int CLICK_CALIBRATE = 1;
	static final int CLICK_RESET_TILT = 2;

	Button Button_Calibrate, Button_Reset;
	TextEntry textEntry;
	View.OnClickListener buttonListener;

	/**
	 * The UI must change on the UI thread, so Proc is posted there.
	 */
	public void Proc_thread()
	{
		Runnable addUIView = new Runnable()
		{
			public void run()
			{
				Proc();
			}
		};
		Global.UIHandler.post(addUIView);
	}

	public void Proc()
	{
		Global.GL_Render = 1;
	}

	public void activate()
	{
		// A second activate would add the buttons again.
		if (active == 1) return;

		buttonListener = new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// Clicks go through gameWorld.optionsmenu, not straight to this instance.
				if (view == Button_Calibrate) Global.gameWorld.optionsmenu.onClick(CLICK_CALIBRATE);
				else if (view == Button_Reset) Global.gameWorld.optionsmenu.onClick(CLICK_RESET_TILT);
			}
		};

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.bottomMargin = 40;
		// The logo is centred 40 pixels above the bottom.
		Image_Hyplogo = new SysImage(100, 158, 70, R.drawable.hyplogo2, 0, this, lp);

		textEntry = new TextEntry(Global.playerName);

		// below the name box, which TextEntry puts 50 pixels down
		Button_Calibrate = AddButton("Calibrate tilt", 301, RelativeLayout.ALIGN_PARENT_TOP, 160);
		// Anchored to id 301, so Calibrate must already be in the layout.
		Button_Reset = AddButton("Reset tilt", 302, RelativeLayout.BELOW, 301);

		active = 1;
	}

	/**
	 * A button under the top (anchor is then the margin) or below the view with id anchor.
	 */
	Button AddButton(String label, int id, int rule, int anchor)
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if (rule == RelativeLayout.BELOW) lp.addRule(rule, anchor);
		else lp.addRule(rule);
		// An 8-pixel gap below the anchor; at the top, anchor is the margin itself.
		lp.topMargin = rule == RelativeLayout.BELOW ? 8 : anchor;
		Button button = new Button(Global.context);
		button.setText(label);
		button.setId(id);
		button.setTextSize(18);
		button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		button.setOnClickListener(buttonListener);
		// The buttons live in mainView until deactivate removes them.
		Global.mainView.addView(button, lp);
		return button;
	}

	public void deactivate(int leavingMenu)
	{
		// Nothing to remove unless activate ran.
		if (active == 0) return;
		Image_Hyplogo.Destroy();
		Image_Hyplogo = null;
		Global.mainActivity.removeName();
		Global.mainView.removeView(Button_Calibrate);
		Global.mainView.removeView(Button_Reset);
		textEntry = null;
		active = 0;
	}

	/**
	 * The name box is being typed in: the buttons make room for the keyboard.
	 */
	void DoneVis()
	{
		Button_Calibrate.setVisibility(View.INVISIBLE);
		Button_Reset.setVisibility(View.INVISIBLE);
	}

	/**
	 * Brings the buttons back when the name box is done.
	 */
	void DoneInvis()
	{
		Button_Calibrate.setVisibility(View.VISIBLE);
		Button_Reset.setVisibility(View.VISIBLE);
	}

	public void onClick(int id)
	{
		// Every click plays the sound, even an unknown id.
		Audio.Play(Audio.MENU_CLICK);
		switch (id)
		{
		case CLICK_CALIBRATE:
			// Input takes the next sensor reading as the new centre and asks whether to keep it.
			Input.SetNextChange = 1;
			break;
		case CLICK_RESET_TILT:
			// The reset centre is saved at once, under "Tilt".
			Controller.CalibrateTilt_Reset();
			Prefs.SaveString("Tilt", Controller.GetTiltString());
			break;
		}
	}
}
