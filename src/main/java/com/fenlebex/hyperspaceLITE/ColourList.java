/*
 * Fills per-index tables of two RGB colours from segments in list, each starting at an index and
 * running to the next segment's start or to size. Flat segments copy one colour; gradient segments
 * interpolate toward the next segment. getType returns the type for an index. The constructor's
 * segments start at 9 and 10, so lower indices stay zero.
 */
package com.fenlebex.hyperspaceLITE;

public class ColourList
{
	static final int FLAT = 1;
	static final int GRAD = 2;
	
	int size;
	int[] r1;
	int[] g1;
	int[] b1;
	
	int[] r2;
	int[] g2;
	int[] b2;
	
	static int rgb[] = new int[3]; // temp var
	
	ColourListData list[];
	
	/**
	 * Returns the shared static array, so each call overwrites the previous result.
	 */
	public static int[] getRandomColour()
	{
		int h = (int)(Math.random() * 360);
		General.hsv2rgb(h, 230, 180, rgb);
		
		return rgb;
	}
	
	/**
	 * Picks the last segment whose successor starts beyond the index: index 9 returns list[0]
	 * because list[1] starts at 10; indices below the first start also get list[0].
	 */
	public int getType(int current_index)
	{
		for(int a=0; a<list.length; a++)
		{
			if(a == list.length - 1)
			{
				return list[a].type;
			}
			else if(list[a+1].start > current_index)
			{
				return list[a].type;
			}
		}
		
		return FLAT;
	}
	
	public ColourList(int sz)
	{
		// initiate arrays
		
		r1 = new int[sz];
		g1 = new int[sz];
		b1 = new int[sz];
		
		r2 = new int[sz];
		g2 = new int[sz];
		b2 = new int[sz];
		
		size = sz;
		
		int a =0;
		list = new ColourListData[2];
		
		list[a++] = new ColourListData(9, FLAT, 200, 150, 20,		180, 100, 10);	// default brown
		list[a++] = new ColourListData(10, FLAT, 200, 150, 20,		180, 100, 10);	// default brown
		
		
		setColours();
	}
	
	void setColours()
	{
		for(int a=0; a<list.length; a++)
		{
			int r = list[a].r;
			int g = list[a].g;
			int b = list[a].b;
			
			int end;
			
			if(a < list.length - 1)
			{
				end = list[a+1].start;
			}
			else
			{
				end = size;
			}
			
			// A gradient blends toward the following entry; start 0, end 10, j 5 gives percent
			// 0.5.
			if(list[a].type == GRAD)
			{
				int rlen = list[a+1].r - list[a].r;
				int glen = list[a+1].g - list[a].g;
				int blen = list[a+1].b - list[a].b;
				
				for(int j=list[a].start; j<end; j++)
				{
					float percent = (float)(j - list[a].start) / (float)(end - list[a].start);
					
					r1[j] = list[a].r + (int)((list[a+1].r - list[a].r) * percent);
					g1[j] = list[a].g + (int)((list[a+1].g - list[a].g) * percent);
					b1[j] = list[a].b + (int)((list[a+1].b - list[a].b) * percent);
					
					r2[j] = list[a].r2 + (int)((list[a+1].r2 - list[a].r2) * percent);
					g2[j] = list[a].g2 + (int)((list[a+1].g2 - list[a].g2) * percent);
					b2[j] = list[a].b2 + (int)((list[a+1].b2 - list[a].b2) * percent);
				}
			}
			
			if(list[a].type == FLAT)
			{
				for(int j=list[a].start; j<end; j++)
				{
					r1[j] = list[a].r;
					g1[j] = list[a].g;
					b1[j] = list[a].b;
					
					r2[j] = list[a].r2;
					g2[j] = list[a].g2;
					b2[j] = list[a].b2;
				}
			}
		}
	}
}
