/*
 * Integer HSV-to-RGB conversion.
 */
package com.fenlebex.hyperspaceLITE;

class General
{
	/**
	 * Hue 0..359, saturation and value 0..255, into rgb[0..2] as 0..255.
	 */
	static void hsv2rgb(int h, int s, int v, int[] rgb)
	{
		// The hue is split into six 60° sectors. h=90 gives region 1 and f=127.
		int region = (h % 360) / 60;
		int f = (h % 60) * 255 / 60;
		int p = v * (255 - s) / 255;
		int q = v * (255 - s * f / 255) / 255;
		int t = v * (255 - s * (255 - f) / 255) / 255;
		int[][] order = { {v, t, p}, {q, v, p}, {p, v, t}, {p, q, v}, {t, p, v}, {v, p, q} };
		rgb[0] = order[region][0];
		rgb[1] = order[region][1];
		rgb[2] = order[region][2];
	}
}
