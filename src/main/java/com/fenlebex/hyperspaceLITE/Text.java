/*
 * Draws a string of digits as a row of Sprite2DElement quads, one per character, each placed
 * CHARWID (equal to w) to the right of the last. Sprites are created on demand and kept in a pool
 * of at most 20. setText hides the old ones, creates any beyond maxlen, then sets each character's
 * texture and shows it.
 */
package com.fenlebex.hyperspaceLITE;

public class Text  {

	int stuff;
	String text = "";
	static int TYPE_NORMAL = 0;
	static int TYPE_DISAPPEAR = 1;
	static int FONT_TIMEDIGIT = 1;
	int CHARWID = 20;
	Sprite2DElement sprites[];

	int type;
	int font;
	int maxlen = 0;
	Global global;
	int x, y, w , h;

	public Text(String ptext, int px, int py, int pw, int ph, int pfont) {
		font = pfont;
		maxlen = 0;
		text = "";
		x = px;
		y = py;
		w = pw;
		h = ph;
		CHARWID = w;
		// Fixed pool: a text longer than 20 characters throws ArrayIndexOutOfBoundsException in
		// setText.
		sprites = new Sprite2DElement[20];
		setText(ptext);
	}


	public void AddGizmo(Menu menu, int num, int px, int py)
	{  
		int gx = w * px / 100;
		int gy = h * py / 100;
	}
	public void Hide() {
		// Only the current text's sprites are touched; pooled ones past it were already hidden by
		// setText.
		int length = text.length();
		for  (int i = 0 ; i < length ; i++) {
			sprites[i].active = 0;
		}
		
	}
	public void Show() {
		int length = text.length();
		for  (int i = 0 ; i < length ; i++) {
			sprites[i].active = 1;
		}
		
	}
	public void setText(String ntext) {
		int length = text.length();
		for  (int i = 0 ; i < length ; i++) {
			sprites[i].active = 0;
		}
		length = ntext.length();
		if (font == FONT_TIMEDIGIT) {
			for  (int i = maxlen ; i < length ; i++) {
				sprites[i] = Global.sprite2D.newSprite(Global.TEX_TIMEDIGIT, x + (CHARWID * i), y , w, h);
			}
		}
		else {
			for  (int i = maxlen ; i < length ; i++) {
				sprites[i] = Global.sprite2D.newSprite(Global.TEX_FONTA_0, x + (CHARWID * i), y , w, h);
			}
		}
		// maxlen only grows, so a shorter text keeps the sprites beyond it for a later longer one.
		if (length > maxlen) maxlen = length;
		text = ntext;
		for  (int i = 0 ; i < length ; i++) {
			char c = text.charAt(i);
			// digit value plus an offset of 3 into the font textures
			int chartonum = c - 48;
			chartonum++;
			chartonum += 2;
			// For example, '7' gives 55 - 48 + 3 = 10, so its texture is the base plus 10.
			if (font == FONT_TIMEDIGIT) {
				sprites[i].texnum = Global.TEX_TIMEDIGIT + chartonum;
			}
			else {
				sprites[i].texnum = Global.TEX_FONTA_0 + chartonum;
			}
			sprites[i].active = 1;
		}
	}
	
	public void destroy() {
		// Destroys every sprite ever created, up to maxlen, not only those the current text uses.
		for  (int i = 0 ; i < maxlen ; i++) 
		{
			sprites[i].destroy();
		}
		text = "";
	}
}
