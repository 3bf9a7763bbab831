/*
 * Shows an Android drawable as an ImageView centred on (cx, cy) and passes its clicks to a Menu.
 * The constructor adds the view at once through Global.mainActivity. Hide and Destroy both remove
 * it, and Show adds it back at the same place.
 */
package com.fenlebex.hyperspaceLITE;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SysImage {
	ImageView imageView;
	int anchor;
	String text;
	int x, y, cx, cy, w, h, gizmo_num, colour;
	Menu menu;
	public View.OnClickListener clickListener;
	RelativeLayout.LayoutParams layout;
	public void Destroy() 
	{
		Global.mainActivity.removeImageFromView(imageView);
	}

	public void Hide() 
	{
		Destroy();
	}
	public void Show() 
	{
		 // Shows at the drawable's own size, as the constructor does.
		 Global.mainActivity.addImageToView(imageView, x, y, w, h, layout);
	}
	
	public void Clicked() 
	{
		menu.onClick(gizmo_num);
	}

	public void ChangePic(int pic)
	{
		// Only the picture changes; w, h, x and y keep the values from the first drawable.
		imageView.setImageDrawable(Global.context.getResources().getDrawable(pic));
	}
	/**
	 * Size comes from the drawable's minimum width and height, and x, y are its top-left corner so
	 * the picture is centred: a 64 by 32 image at (100, 50) goes to (68, 34). A click listener is
	 * attached only when pgizmo_num is non-zero, and it calls menu.onClick with that number.
	 */
	public SysImage(int panchor, int pcx,  int pcy, int pic, int pgizmo_num, Menu pmenu, RelativeLayout.LayoutParams playout)  
	{
		layout = playout;
		anchor = panchor;
		cx = pcx;
		cy = pcy;
		Drawable md = Global.context.getResources().getDrawable(pic);
		gizmo_num = pgizmo_num;
		menu = pmenu;
		w = md.getMinimumWidth(); 
		h = md.getMinimumHeight();
		x = cx - (w/2);
		y = cy - (h/2);
		imageView = new ImageView(Global.context);
		imageView.setImageDrawable(md);
		imageView.setId(panchor);
		if (pgizmo_num != 0)
		{
			clickListener = new View.OnClickListener() 
			{
		        @Override
		        public void onClick(View v) 
		        {
		        	Clicked();
		        }
		    };
		    imageView.setOnClickListener(clickListener);
		}
		Global.mainActivity.addImageToView(imageView, x, y, w, h, layout);
	}
}
