/*
 * Wraps a bold TextView that is added to the main activity's layout at (x, y) when constructed.
 * Show and Hide check getParent, so repeated calls never add the view twice or remove it when it
 * is absent. Destroy clears the text and removes the view without checking.
 */
package com.fenlebex.hyperspaceLITE;

import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SysText {
	TextView textView;
	int anchor;
	String text;
	int x, y, w, h, colour;
	RelativeLayout.LayoutParams layout;
	public void Destroy() 
	{
		textView.setText("");
		Global.mainActivity.removeTextFromView(textView);
	}

	public void Hide() 
	{
		if (textView.getParent() != null) Global.mainActivity.removeTextFromView(textView);
	}
	public void Show() 
	{
		// The box is always 300 by 30 at (x, y); the constructor's ph only sets the text size.
		if (textView.getParent() == null) Global.mainActivity.addTextToView(textView, x, y, 300, 30, layout);
	}
	/**
	 * Posts the change to Global.UIHandler so callers off the UI thread can use it, since Android
	 * views may only be changed on that thread. setColour below changes the colour directly and is
	 * for the UI thread.
	 */
	public void setColour_thread(final int pcolour){
		Runnable addUIView =  new Runnable(){
	        @Override
	        public void run() 
	        {
	 	       textView.setTextColor(pcolour); 
	        }
	    };
		Global.UIHandler.post(addUIView);
	}
	
	public void setColour(int pcolour) {
	   textView.setTextColor(pcolour); 
	}
	public SysText(int panchor, int px,  int py, int pw, int ph, int pcolour, String ptext, RelativeLayout.LayoutParams playout) 
	{
		layout = playout;
		anchor = panchor;
		x = px;
		y = py;
		textView = new TextView(Global.context);
		textView.setText(ptext);
		textView.setTextColor(pcolour);
		textView.setTextSize(ph);
		textView.setTypeface(Typeface.create("sans", Typeface.BOLD), Typeface.BOLD);
		textView.setId(panchor);
		Global.mainActivity.addTextToView(textView, x, y, 300, 30, layout);
	}
}
