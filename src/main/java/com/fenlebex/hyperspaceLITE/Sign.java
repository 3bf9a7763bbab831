/*
 * Shows one on-screen message, such as get ready, level complete or a rank number, built from
 * Sprite2D sprites. The texture section and position depend on the type. Each new sign adds itself
 * to a static list, and ProcAll runs each listed sign's Proc every frame to flash it and end it
 * once endtime passes. End frees one sign's sprites and removes it from the list, while DestroyAll
 * frees every sign's sprites and empties the list.
 */
package com.fenlebex.hyperspaceLITE;

public class Sign
{
	public Sign (int type,int value)
	{
		int i;
		for (i=0;i<6;i++) sprnum[i]=null;
		state=0;
		signflash=0;
		active=1;
		this.type=type;
		starttime=Global.gametime;
		int x;
		switch (type)
		{
		case SIGN_NEWLEVEL:
			x=139;
			// Two-digit level numbers shift the group 11 pixels left; values of 100 or more get no
			// number sprite.
			if (value>=10) x-=11;
			sprite=Global.gameWorld.mSprite2D.newSprite(Global.TEX_GAMESIGNS, x, 190, 120, 40);
			sprite.UseUVSection(2,7);
			
			
			if (value<10)
			{
				sprite2=Global.gameWorld.mSprite2D.newSprite(Global.TEX_NUM0+value,x+100-6, 190, 35, 35);
			}
			else if (value<100) {
				sprite2=Global.gameWorld.mSprite2D.newSprite(Global.TEX_NUM0+1,x+100-6-9, 190, 35, 35);
				int no=value%10;
				sprite3=Global.gameWorld.mSprite2D.newSprite(Global.TEX_NUM0+no,x+100+15-6, 190, 35, 35);
				
			}
			
			
			
			endtime=0;
			break;
		case SIGN_GETREADY:
			sprite=Global.gameWorld.mSprite2D.newSprite(Global.TEX_GAMESIGNS, 159, 240, 170, 40);
			sprite.UseUVSection(1,7);
			endtime=0;
			break;
		case SIGN_OUTOFTIME:
			sprite=Global.gameWorld.mSprite2D.newSprite(Global.TEX_GAMESIGNS, 160, 200, 217, 35);
			sprite.UseUVSection(0,7);
			endtime=0;
			flashtime=7*60;
			signflash=5;
			lastflash=Global.gametime;
			break;			
		case SIGN_LEVELCOMPLETE:
			sprite=Global.gameWorld.mSprite2D.newSprite(Global.TEX_GAMESIGNS, 160, 229, 217, 35);
			sprite.UseUVSection(4,7);
			endtime=0;
			break;
		case SIGN_NEW_HIGHSCORE:
			sprite=Global.gameWorld.mSprite2D.newSprite(Global.TEX_GAMESIGNS, 160, 280, 200, 35);
			sprite.UseUVSection(6,7);
			endtime=0;
			break;

		case SIGN_JUMPLEVEL:
			sprite=Global.gameWorld.mSprite2D.newSprite(Global.TEX_LEVELTEXT, 160, 57, 260, 80);
			sprite.UseUVSection(0,4);
			endtime=0;
			flashtime=7*60;
			signflash=5;
			lastflash=Global.gametime;
			break;
			
		case SIGN_REVERSELEVEL:
			sprite=Global.gameWorld.mSprite2D.newSprite(Global.TEX_LEVELTEXT, 160, 65, 260, 80);
			sprite.UseUVSection(1,4);
			endtime=0;
			flashtime=7*60;
			signflash=5;
			lastflash=Global.gametime;
			break;
		case SIGN_UNLOCKED_NEW_LEVEL:
			sprite=Global.gameWorld.mSprite2D.newSprite(Global.TEX_GAMESIGNS, 160, 390, 260, 35);
			sprite.UseUVSection(5,7);

			endtime=0;
			flashtime=7*60;
			signflash=5;
			lastflash=Global.gametime;
			break;
		case SIGN_RANK:
			int len=1;
			if (value>9) len++;
			if (value>99) len++;
			if (value>999) len++;
			if (value>9999) len++;
			if (value>99999) len++;
			if (len>6) break;
			int numwid=28;
			int signwid=110;

			// Centres sign and digits around x 160: value 123 gives len 3 and leftpos 160-42-8 =
			// 110.
			int leftpos=160-((numwid/2)*(len))-8;
			
			sprite=Global.gameWorld.mSprite2D.newSprite(Global.TEX_GAMESIGNS, leftpos, 229, signwid, 35);
			sprite.UseUVSection(3,7);
			endtime=0;
			
			int[] xpos=new int[6];
			int num=value;
			int xp=leftpos+(signwid/2)+4;
			int[] vals=new int[len];
			for (i=0;i<len;i++)
			{
				vals[i]=num%10;
				num/=10;
			}
			
			
			// narrow "1" digits are drawn closer to their neighbours
			for (i=len-1;i>=0;i--)
			{
				// Walks most significant first. For 123, the 1 lands at 193 and pulls its
				// neighbour 4 closer, putting the 2 at 217 and the 3 at 245.
				xp+=numwid;
				if (vals[i]==1) xp-=4;
				xpos[i]=xp;
				if (vals[i]==1) xp-=4;
			}
			num=value;
			for (i=0;i<len;i++)
			{
				int val=(num)%10;
				num/=10;
				sprnum[i]=Global.gameWorld.mSprite2D.newSprite(Global.TEX_NUM0+val,xpos[i], 229, numwid, numwid);
			}
			
			break;
		}
		
		// There is room for ten live signs, so one must End or DestroyAll must run before an
		// eleventh is made.
		list[listlength++]=this;
		this.type=type;
		
	}

	//Sign types
	static final int SIGN_NEWLEVEL=1;
	static final int SIGN_GETREADY=2;
	static final int SIGN_OUTOFTIME=3;
	static final int SIGN_LEVELCOMPLETE=4;
	static final int SIGN_NEW_HIGHSCORE=5;
	static final int SIGN_UNLOCKED_NEW_LEVEL = 6;
	static final int SIGN_JUMPLEVEL = 7;
	static final int SIGN_REVERSELEVEL = 8;
	static final int SIGN_RANK=9;
	

	static Sign[] list=new Sign[10];
	static int listlength;
	
	int state;
	int active;
	int type;
	
	int endtime=0;
	int flashtime;
	int signflash;
	
	long starttime;
	long lastflash;
	Sprite2DElement sprnum[]=new Sprite2DElement[6];
	Sprite2DElement sprite;
	Sprite2DElement sprite2;
	Sprite2DElement sprite3;
	
	public void Signal(int eventid)
	{
	}
	public void Proc()
	{
		if (signflash>0)
		{
			int time=(int) (Global.gametime-lastflash);
			if (time>=flashtime)
			{
				// Tests the count before decrementing. From 5 it shows, hides, shows, hides, then
				// shows, so the sign ends visible and flashing stops at 0.
				if (signflash--%(2)==0)
				{
					Hide();
				}
				else
				{
					Show();
				}
				// Adding the period instead of taking the current time keeps the flash cadence
				// steady when a frame runs late.
				lastflash+=flashtime;
			}
		}
		
		// An endtime of 0 means no expiry, and the constructor always leaves it 0.
		if (Global.gametime>endtime && endtime!=0)
		{
			End();
		}
			
	}
	
	
	public void End()
	{
		endtime=0;
		DestroyContent();
		Destroy();
		
	}
	public void Hide()
	{
		// Only the main sprite toggles; number sprites stay visible.
		sprite.active=0;
	}
	public void Show()
	{
		sprite.active=1;
	}
	static void ProcAll()
	{
		// A sign that ends in its Proc shifts the list down, so the one after it waits until the
		// next call.
		for (int i=0;i<listlength;i++) list[i].Proc();
	}
	static void DestroyAll()
	{
		for (int i=0;i<listlength;i++)
			list[i].DestroyContent();
		listlength=0;
	}
	
	void DestroyContent()
	{
		if (sprite!=null) sprite.destroy();
		if (sprite2!=null) sprite2.destroy();
		if (sprite3!=null) sprite3.destroy();
		sprite=null;
		sprite2=null;
		sprite3=null;
		for (int i=0;i<6;i++)
		{
			if (sprnum[i]!=null) sprnum[i].destroy();
			sprnum[i]=null;
				
		}
		active=0;
	}
	public void Destroy()
	{
		for (int i=0;i<listlength;i++)
			if (list[i]==this)
			{
				for (int j=i;j<listlength-1;j++)
				{
					list[j]=list[j+1];
				}
				list[listlength-1]=null;
				listlength--;
				break;
			}
	}	
	
}
