/*
 * Builds the random layout of one tower room on a single horizontal axis, drawing x positions for
 * doors, stair, treasure boxes, traps and two extra objects from the scene's random source. Width
 * must be set before doors, doors before the stair, and the stair and boxes before setSuika or
 * setExtra, because each later step rejects spots overlapping those placed earlier. A value of -1
 * marks an unset x or a free door slot.
 */
package isy.hina.tower.mld;

public class RoomData {

	public DoorClass[] dc;
	public TreasureBoxClass[] tsb = new TreasureBoxClass[3];
	public TrapClass[] trc = new TrapClass[2];
	public int width;
	/**
	 * Slots for up to four room numbers; the constructor sets each to -1 to mark it free.
	 */
	public int[] tmpdoor = new int[4];
	public int mynum = 0;
	/**
	 * The placement loops in setStair, setSuika and setExtra only run while their value is still
	 * -1.
	 */
	public int stairx=-1;
	public int suikax=-1;
	public int extrax=-1;


	public RoomData()
	{
		for (int i = 0; i < tmpdoor.length; i++) {
			tmpdoor[i] = -1;
		}

		for (int i = 0; i < tsb.length; i++) {
			tsb[i] = new TreasureBoxClass();
			tsb[i].mynum = i;
		}

		for (int i = 0; i < trc.length; i++) {
			trc[i] = new TrapClass();
		}


	}


	/**
	 * Stores sn in the first free slot and returns true, or returns false when all four are taken;
	 * duplicates are not checked.
	 */
	public boolean setTmpdoors(final int sn)
	{
		for (int i = 0; i < tmpdoor.length; i++) {
			if (tmpdoor[i] == -1)
			{
				tmpdoor[i] = sn;
				return true;
			}
		}
		return false;
	}

	public int getDoornum(){
		int re = 0;
		for (int i = 0; i < tmpdoor.length; i++) {
			if (tmpdoor[i] != -1) re++;
		}
		return re;
	}


	public void setWidth(final KeyListenScene sc)
	{
		if (sc.pd.towet_tuto) width = 1600;
		else width = sc.pd.whereTower.getWidth(sc.ra);
	}

	/**
	 * One coin flip mirrors the layout: doors 0 and 1 take opposite edges, doors 2 and beyond the
	 * thirds. With width 1600 and left true: 100, 1460, 533, 1066. Needs dc filled and width set.
	 */
	public void setDoorPosition(final KeyListenScene sc)
	{
		final boolean left = sc.ra.nextBoolean();

		for (int i = 0; i < dc.length; i++) {
			if (i == 0)
			{
				if (left) dc[i].posx = 100;
				else dc[i].posx = width - 140;
			} else if (i == 1)
			{
				if (!left) dc[i].posx = 100;
				else dc[i].posx = width - 140;
			} else if (i == 2)
			{
				if (left) dc[i].posx = width / 3;
				else dc[i].posx = (width / 3) * 2;
			}else{
				if(!left) dc[i].posx = width/3;
				else dc[i].posx = (width/3)*2;
			}
		}
	}

	public void setStair(final KeyListenScene sc)
	{
		if (sc.pd.towet_tuto)
		{
			stairx = 1200;
		}else{
			while (stairx==-1)
			{
				// Draws from 100 to width-151, e.g. 100..1449 for width 1600, and retries with no
				// limit until the 120-wide stair span overlaps no door span.
				stairx =sc.ra.nextInt(width-250)+100;
				boolean back = false;
				for (int k = 0; k < dc.length; k++) {
					if ((dc[k].posx+120>stairx&&dc[k].posx<stairx+120)||(dc[k].posx<stairx+120&&dc[k].posx+120>stairx))
					{
						back = true;
						break;
					}
				}
				if (back)
				{
					stairx=-1;
				}

			}
		}
		sc.LOGd("階段x:"+stairx);
	}

	public void setBoxNumber(final KeyListenScene sc)
	{
		int pk = 3;

		if(sc.gd.checkPartySkill(sc.pd.cs,"トレジャーハント")!=-1)
		{
			 pk+=2;
		}

		if(sc.gd.checkPartySkill(sc.pd.cs,"ディスカバリー")!=-1)
		{
			pk+=2;
		}

		if(sc.gd.checkPartyUniqueSkill(sc.pd.cs,"ダウザー")!=-1)
		{
			pk+=2;
		}

		// Caps the skill total at 8, so the challenge bonus below can reach 9 and make the draw
		// always succeed.
		if (pk >= 9)
		{
			pk = 8;
		}


		if (sc.pd.whereTower == ENUM_TOWER.CHALLENGE) pk+=1;



		// Boxes appear with chance pk/9, e.g. 3/9 with no skills. The count is then 1, 2 or 3 at
		// 50, 30 and 20 percent.
		if (sc.ra.nextInt(9) < pk)
		{
			int a = sc.ra.nextInt(10);

			int tn;
			if( a < 5)
			{
				tn =1;
			}else if (a< 8)
			{
				tn = 2;
			}else{
				tn = 3;
			}

			// The challenge tower redraws the count at 30, 50 and 20 percent instead.
			if (sc.pd.whereTower == ENUM_TOWER.CHALLENGE)
			{
				int ca = sc.ra.nextInt(10);
				if (ca < 3)
				{
					tn =1;
				}else if (ca < 8)
				{
					tn = 2;
				}else{
					tn = 3;
				}

			}


			for (int i = 0; i < tsb.length; i++) {
				if (i < tn) {
					tsb[i].exist = true;
				} else {
					tsb[i].exist = false;
				}
			}
		} else {
			for (int i = 0; i < tsb.length; i++) {
				tsb[i].exist = false;
			}
		}
	}



	public void setBoxPosition(final KeyListenScene sc)
	{
		sc.LOGd("宝箱抽選開始");
		for (int i = 0; i < tsb.length; i++) {
			if (tsb[i].exist) {

				// Up to ten draws per box; a draw lies in 100..width-101, so posx 0 never comes
				// from a draw and marks a rejected try.
				for (int p = 0; p < 10; p++) {

					tsb[i].posx = sc.ra.nextInt(width - 200) + 100;
					boolean back = false;
					if(stairx != -1 && (!(stairx+120 <= tsb[i].posx || stairx >= tsb[i].posx+120) || !(stairx >= tsb[i].posx+120 || stairx+120 <= tsb[i].posx)) ) {
						tsb[i].posx = 0;
						back = true;
					}else {
						for (int k = 0; k < dc.length; k++) {
							if ((dc[k].posx + 120 > tsb[i].posx && dc[k].posx < tsb[i].posx + 120) || (dc[k].posx < tsb[i].posx + 120 && dc[k].posx + 120 > tsb[i].posx)) {
								back = true;
								tsb[i].posx = 0;
								break;
							}
						}

						if (!back) {
							// Earlier boxes are checked with a 100-wide span, narrower than the
							// 120 used for doors and stair.
							for (int k = 0; k < i; k++) {
								if ((tsb[k].posx + 100 > tsb[i].posx && tsb[k].posx < tsb[i].posx + 100) || (tsb[k].posx < tsb[i].posx + 100 && tsb[k].posx + 100 > tsb[i].posx)) {
									tsb[i].posx = 0;
									back = true;
									break;
								}
							}

							if (!back) {
								break;
							}

						}
					}

				}
				// A box whose tenth try was rejected is dropped, so getBoxNum can return less than
				// the count chosen in setBoxNumber.
				if (tsb[i].posx == 0)
				{
					tsb[i].exist = false;
				}
			}
		}

		for (int i = 0; i < tsb.length; i++) {
			if(tsb[i].exist && tsb[i].posx == 0)
			{
				tsb[i].exist = false;
			}
		}

	}

	public int getBoxNum(){
		int re = 0;

			for (int i = 0; i < tsb.length; i++) {
				if(tsb[i].exist) re++;
			}

		return re;
	}

	public void setTutoBox(final KeyListenScene sc)
	{
		for (int i = 0; i < tsb.length; i++) {
			tsb[i].exist = false;
		}
		tsb[0].exist = true;
		tsb[0].posx =800;
	}


	public void setTrapNumber(final KeyListenScene sc)
	{


		// Traps appear one time in four; then one trap at 70 percent, two at 30.
		if (sc.ra.nextInt(4) == 0)
		{
			int trn;

			if (sc.ra.nextInt(10) < 7)
			{
				trn = 1;
			}else{
				trn = 2;
			}

			for (int i = 0; i < trc.length; i++) {
				if (i < trn)
				{
					trc[i].exist = true;
				}else{
					trc[i].exist = false;
				}
			}
		}else {

			for (int i = 0; i < trc.length; i++) {
				trc[i].exist = false;
			}
		}

	}

	public void setTrapPosition(final KeyListenScene sc)
	{

		for (int i = 0; i < trc.length; i++) {
			if (trc[i].exist)
			{
				// Traps are not checked against doors, boxes or each other.
				trc[i].posx = sc.ra.nextInt(width-200)+100;
			}
		}
	}

	public int getTrapNum(){
		int re = 0;
		for (int i = 0; i < trc.length; i++) {
			if(trc[i].exist)
			{
				re++;
			}
		}
		return re;
	}


	public void setSuika(final KeyListenScene sc)
	{
		int re = 0;

			// Gives up after ten rejected draws, leaving suikax at -1; doors, stair and existing
			// boxes each reject with a 160-wide span.
			while (suikax==-1)
			{
				if(re==10)
				{
					suikax = -1;
					break;
				}

				suikax =sc.ra.nextInt(width-200)+100;
				boolean back = false;
				for (int k = 0; k < dc.length; k++) {
					if ((dc[k].posx+160>suikax&&dc[k].posx<suikax+160)||(dc[k].posx<suikax+160&&dc[k].posx+160>suikax))
					{
						back = true;
						break;
					}
				}

				if (back)
				{
					re++;
					suikax=-1;
					continue;
				}

				// the following checks run only when the doors did not reject this draw
				if(stairx!=-1 && ((stairx+160>suikax&&stairx<suikax+160)||(stairx<suikax+160&&stairx+160>suikax)))
				{
					re++;
					suikax=-1;
					continue;
				}

				back = false;
				for (int k = 0; k < tsb.length; k++) {
					if (tsb[k].exist && ((tsb[k].posx+160>suikax&&tsb[k].posx<suikax+160)||(tsb[k].posx<suikax+160&&tsb[k].posx+160>suikax)))
					{
						back = true;
						break;
					}
				}
				if (back)
				{
					re++;
					suikax=-1;
				}
			}



		sc.LOGd("萃香x:"+suikax);


	}

	public void setExtra(final KeyListenScene sc)
	{



		int re = 0;

			while (extrax==-1)
			{
				if(re==10)
				{
					extrax = -1;
					break;
				}

				// Same rules as setSuika: at most ten rejected draws, with 160-wide spans against
				// doors, stair and existing boxes.
				extrax =sc.ra.nextInt(width-200)+100;
				boolean back = false;
				for (int k = 0; k < dc.length; k++) {
					if ((dc[k].posx+160>extrax&&dc[k].posx<extrax+160)||(dc[k].posx<extrax+160&&dc[k].posx+160>extrax))
					{
						back = true;
						break;
					}
				}
				if (back)
				{
					re++;
					extrax=-1;
					continue;
				}

				// the following checks run only when the doors did not reject this draw
				if(stairx!=-1 && ((stairx+160>extrax&&stairx<extrax+160)||(stairx<extrax+160&&stairx+160>extrax)))
				{
					re++;
					extrax=-1;
					continue;
				}

				back = false;
				for (int k = 0; k < tsb.length; k++) {
					if (tsb[k].exist && ((tsb[k].posx+160>extrax&&tsb[k].posx<extrax+160)||(tsb[k].posx<extrax+160&&tsb[k].posx+160>extrax)))
					{
						back = true;
						break;
					}
				}
				if (back)
				{
					re++;
					extrax=-1;
				}
			}



		sc.LOGd("EXx:"+extrax);
		// Clears any suika position once this runs, whether or not the extra found a spot.
		if(suikax!=-1)
			suikax=-1;
	}

}
