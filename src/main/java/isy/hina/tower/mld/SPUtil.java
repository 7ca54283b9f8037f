/*
 * Saves and restores the game's PlayerData to one private SharedPreferences file, field by field
 * under fixed string keys, with a default for each key that has never been written. The single
 * instance is created lazily through getInstance, and its constructor fills the static reader and
 * the one static editor that every method shares. Save methods queue puts on that editor and
 * mostly finish with apply, which writes in the background; the easysave methods that take a com
 * flag can leave their puts queued for a later apply. load_all restores every group except
 * presets, while save_all writes only some of them.
 */
package isy.hina.tower.mld;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
	/**
	 * The only value save writes; nothing in this class changes it from 0.
	 */
	int dummy = 0;
	private static SPUtil instance = null;
	/**
	 * Synchronized so two threads cannot both see null and build two instances; the context is
	 * used only on the first call, and later calls ignore it.
	 */
	public synchronized static SPUtil getInstance(Context context) {
		if(instance == null) {
			instance = new SPUtil(context);
		}
		return instance;
	}
	
	/**
	 * Static but assigned in the private constructor, so they belong to the single instance; every
	 * put in this class goes to the one editor, and any apply or commit flushes all puts queued by
	 * any method.
	 */
	private static SharedPreferences settings;
	private static SharedPreferences.Editor editor;
	private SPUtil(Context c) {
		// MODE_PRIVATE limits the file to this app; changing the file name would make every load
		// return defaults.
		settings =c.getSharedPreferences("shared_preference_1.0",Context.MODE_PRIVATE);
		editor = settings.edit();
	}
	
	/**
	 * Writes dummy under key hs and flushes whatever else is queued on the shared editor.
	 */
	public void save() {
		editor.putInt("hs", dummy);

		editor.apply();
	}


	/**
	 * Each group method calls apply itself, so one call flushes several times. Last scene,
	 * creation levels, teshita flags, tutorials, grow points, gift codes, challenge data, presets
	 * and the reward flag are not written here and are saved only by their own methods.
	 */
	public void save_all(PlayerData pd,GameData gd) {
		save_base(pd);
		save_global(pd);
		save_Characters(pd);
		save_battle(pd);
		save_floordata(pd);
		save_pocket(pd);
		save_chips(pd, gd);
		save_tower(pd);
		save_intadc(pd);
		save_nitoriPoint(pd);
	}
	/**
	 * Reads every group written by save_all plus those saved separately, but not presets. gd
	 * supplies the name lists that key chips and teshita flags.
	 */
	public void load_all(PlayerData pd,GameData gd) {
		load_base(pd);
		load_intadc(pd);
		load_global(pd);
		load_Characters(pd,gd);
		load_battle(pd);
		load_floordata(pd);
		load_pocket(pd);
		load_chips(pd, gd);
		load_tower(pd);
		load_createLV(pd);
		load_gotTeshtas(pd,gd);
		load_tuto(pd);
		load_lastscene(pd);
		load_hinagrow(pd);
		load_giftcode(pd);
		load_ckeeps(pd);
		load_nitoriPoint(pd);
		load_reward(pd);
	}
	
	
	public void save_base(PlayerData pd) {
		editor.putInt("vol_bgm", pd.vol_bgm);
		editor.putInt("vol_se", pd.vol_se);
		editor.putInt("battlespd", pd.battlespd);
		editor.putInt("actposition", pd.actposition);
		editor.putBoolean("tweetwithimage", pd.tweetwithimage);
		editor.putBoolean("speedyLoad", pd.speedyLoad);
		editor.putBoolean("onGame", pd.onGame);
		editor.putBoolean("firstPlay", pd.firstPlay);
		editor.putBoolean("patchflag_02", pd.patchflag_02);
		editor.putBoolean("patchflag_022", pd.patchflag_022);
		editor.putBoolean("patchflag_023", pd.patchflag_023);
		editor.putBoolean("patchflag_024", pd.patchflag_024);
		editor.putBoolean("patchflag_037", pd.patchflag_037);
		editor.putBoolean("patchflag_0399", pd.patchflag_0399);
		editor.putBoolean("patchflag_0413", pd.patchflag_0413);


		editor.apply();
	}
	/**
	 * Defaults describe a fresh install: both volumes 3, firstPlay and tweetwithimage true, and
	 * every patch flag false.
	 */
	public void load_base(PlayerData pd) {
		pd.vol_bgm = settings.getInt("vol_bgm", 3);
		pd.vol_se = settings.getInt("vol_se", 3);
		pd.battlespd = settings.getInt("battlespd", 0);
		pd.actposition = settings.getInt("actposition", 1);
		pd.tweetwithimage = settings.getBoolean("tweetwithimage", true);
		pd.speedyLoad = settings.getBoolean("speedyLoad", false);
		pd.onGame = settings.getBoolean("onGame", false);
		pd.firstPlay = settings.getBoolean("firstPlay", true);
		pd.patchflag_02 = settings.getBoolean("patchflag_02", false);
		pd.patchflag_022 = settings.getBoolean("patchflag_022", false);
		pd.patchflag_023 = settings.getBoolean("patchflag_023", false);
		pd.patchflag_024 = settings.getBoolean("patchflag_024", false);
		pd.patchflag_037 = settings.getBoolean("patchflag_037", false);
		pd.patchflag_0399 = settings.getBoolean("patchflag_0399", false);
		pd.patchflag_0413 = settings.getBoolean("patchflag_0413", false);
	}
	
	public void save_lastscene(PlayerData pd) {
		// Stores the enum ordinal, so reordering or removing ENUM_LASTSCENE constants changes what
		// an existing save loads.
		editor.putInt("lastscene", pd.lastscene.ordinal());
		editor.apply();
	}
	public void load_lastscene(PlayerData pd) {
		// values()[n] throws ArrayIndexOutOfBoundsException unless the stored number is below the
		// constant count; 0 is used when nothing was saved.
		pd.lastscene = ENUM_LASTSCENE.values()[settings.getInt("lastscene", 0)];
		editor.apply();		
	}
	
	/**
	 * Adds nothing of its own and only flushes puts left queued, for example by easysave_party(pd,
	 * false).
	 */
	public void save_game(PlayerData pd) {
		editor.apply();
	}
	public void load_game(PlayerData pd) {
		
	}
	
	public void save_global(PlayerData pd) {
		editor.putInt("progress", pd.progress);
		editor.putInt("money", pd.money);
		editor.putBoolean("inTower", pd.inTower);
		editor.putBoolean("oneTower", pd.oneTower);
		editor.putInt("TowerWinCount",pd.TowerWinCount);
		editor.putInt("TowerEscapeCount", pd.TowerEscapeCount);
		editor.putInt("deluxePoint", pd.deluxePoint);
		editor.putInt("chanceFlagment", pd.chanceFlagment);

		editor.apply();
	}
	public void load_global(PlayerData pd) {
		pd.progress = settings.getInt("progress", 0);
		pd.money = settings.getInt("money", 0);
		pd.inTower = settings.getBoolean("inTower", false);
		pd.oneTower = settings.getBoolean("oneTower", false);
		pd.TowerWinCount = settings.getInt("TowerWinCount",0);
		pd.TowerEscapeCount = settings.getInt("TowerEscapeCount", 0);
		pd.deluxePoint = settings.getInt("deluxePoint", 0);
		pd.chanceFlagment = settings.getInt("chanceFlagment", 0);
	}
	

	public void save_pocket(PlayerData pd) {

		easysave_pocketitem(pd,false);
		easysave_pocketchip(pd, false);

		editor.apply();
	}
	public void load_pocket(PlayerData pd) {
	
		// itemHaveMax is read here but written only by easysave_itemHaveMax, not by save_pocket.
		pd.itemHaveMax= settings.getInt("itemHaveMax", 10);
		
		// The loop length comes from the existing pocket array; slots never saved read -1 and an
		// empty string.
		for(int i=0;i<pd.pocket.length;i++) {
			String tmp="pocket"+i;
			pd.pocket[i] = settings.getInt(tmp, -1);
			tmp = "pocket_st"+i;
			pd.pocket_st[i] = settings.getString(tmp, "");
		}
		
		//chip
		pd.chipHaveMax= settings.getInt("chipHaveMax", 10);
		// chipHaveMax above is likewise written only by easysave_chipHaveMax; chip slots follow
		// the same -1 and empty-string defaults.
		for(int i=0;i<pd.chippocket.length;i++) {
			String tmp="chippocket"+i;
			pd.chippocket[i] = settings.getInt(tmp, -1);
			tmp = "chippocket_st"+i;
			pd.chippocket_st[i] = settings.getString(tmp, "");
		}
		
	}
	/**
	 * Slot i is stored under pocket plus i and pocket_st plus i, so slot 2 writes pocket2 and
	 * pocket_st2. With com false the puts stay queued; save_pocket relies on this and applies once
	 * after both pocket helpers.
	 */
	public void easysave_pocketitem(PlayerData pd,boolean com) {
		for(int i=0;i<pd.pocket.length;i++) {
			String tmp="pocket"+i;
			editor.putInt(tmp, pd.pocket[i]);
			
			tmp = "pocket_st"+i;
			editor.putString(tmp, pd.pocket_st[i]);
		}
	
		if(com)editor.apply();
	}
	public void easysave_pocketchip(PlayerData pd,boolean com) {
		for(int i=0;i<pd.chippocket.length;i++) {
			String tmp="chippocket"+i;
			editor.putInt(tmp, pd.chippocket[i]);		
			tmp = "chippocket_st"+i;
			editor.putString(tmp, pd.chippocket_st[i]);
		}
	
		if(com)editor.apply();
	}
	
	public void easysave_itemHaveMax(PlayerData pd) {
		editor.putInt("itemHaveMax", pd.itemHaveMax);
		editor.apply();
	}
	
	public void easysave_chipHaveMax(PlayerData pd) {
		editor.putInt("chipHaveMax", pd.chipHaveMax);
		editor.apply();
	}
	
	
	public void save_chips(PlayerData pd,GameData gd) {
		// Each count is stored under the chip's own name with no prefix, so chip names share the
		// key space with every other key here. The loop bound comes from gd.cpd and the names from
		// pd.chips at the same indices.
		for(int i=0;i<gd.cpd.length;i++) {
			String st = pd.chips[i].name;
			editor.putInt(st, pd.chips[i].num);
		}
		
		editor.apply();
	}
	public void load_chips(PlayerData pd,GameData gd) {
		// Names come from gd.cpd; a chip never saved reads -1, and name and value are both handed
		// to pd.loadChips.
		for(int i=0;i<gd.cpd.length;i++) {
			String st = gd.cpd[i].getName();
			int tmp = settings.getInt(st, -1);
			pd.loadChips(st, tmp);
		}
	}
		
	public void save_gotTeshtas(PlayerData pd,GameData gd) {
		// Flags are keyed by the raw gd.tbd names and matched to pd.gotTeshita by index, so both
		// must keep the same order.
		for(int i=0;i<gd.tbd.length;i++) {
			String st = gd.tbd[i].name;
			editor.putBoolean(st, pd.gotTeshita[i]);
		}		
		editor.apply();
	}
	public void load_gotTeshtas(PlayerData pd,GameData gd) {
		for(int i=0;i<gd.tbd.length;i++) {
			String st = gd.tbd[i].name;
			pd.gotTeshita[i] = settings.getBoolean(st,false);
		}
		// Index 0 is forced true after loading, so the first entry counts as obtained even on a
		// fresh install.
		pd.gotTeshita[0]=true;
	}
		
	public void save_tower(PlayerData pd) {
		// Stored as an ordinal, so the ENUM_TOWER constant order must stay stable for saved
		// positions to load.
		editor.putInt("whereTower", pd.whereTower.ordinal());
		editor.putFloat("px", pd.px);
		editor.putBoolean("dirLeft", pd.dirLeft);
		editor.putInt("floorNum", pd.floorNum);
		editor.putInt("roomNum", pd.roomNum);
		editor.putInt("encount", pd.encount);		
		editor.putString("warptower", pd.warptower);
		editor.putInt("warpfloor", pd.warpfloor);

		editor.apply();
	}
	public void load_tower(PlayerData pd) {
		int w=settings.getInt("whereTower", 0);
		pd.whereTower = ENUM_TOWER.values()[w];
		// A position never saved starts at x 200, facing right, on floor 0 and in room 0.
		pd.px = settings.getFloat("px", 200);
		pd.dirLeft = settings.getBoolean("dirLeft", false);
		pd.floorNum = settings.getInt("floorNum", 0);
		pd.roomNum = settings.getInt("roomNum", 0);
		pd.encount = settings.getInt("encount", 0);
		pd.warptower = settings.getString("warptower","");

		pd.warpfloor = settings.getInt("warpfloor", 0);
	}
	
	public void save_battle(PlayerData pd) {
		editor.putInt("battleunit", pd.battleunit);
		editor.putBoolean("onBoss", pd.onBoss);
		editor.putBoolean("chireiBoss", pd.chireiBoss);
		editor.apply();
	}
	public void load_battle(PlayerData pd) {
		pd.battleunit = settings.getInt("battleunit", 0);
		pd.onBoss = settings.getBoolean("onBoss", false);
		pd.chireiBoss = settings.getBoolean("chireiBoss", false);
	}
	
	public void save_Characters(PlayerData pd) {	
		// Party members go under pdcs0, pdcs1 and so on, reserves under pdsubMember0 and so on;
		// submax is not written here but by easysave_submax.
		easysave_party(pd, false);
		for(int i=0;i<pd.subMember.length;i++) {
			String str = "pdsubMember"+i;
			saveCS(pd.subMember[i], str);
		}
		editor.apply();
	}
	public void load_Characters(PlayerData pd,GameData gd) {
		// A reserve limit never saved defaults to 10.
		pd.submax = settings.getInt("submax",10);
		for(int i=0;i<pd.cs.length;i++) {
			String str = "pdcs"+i;
			loadCS(pd.cs[i], str,gd);
		}		
		for(int i=0;i<pd.subMember.length;i++) {
			String str = "pdsubMember"+i;
			loadCS(pd.subMember[i], str,gd);
		}	
		
		editor.apply();
	}

	public void easysave_party(PlayerData pd,boolean com) {
		for(int i=0;i<pd.cs.length;i++) {
			String str = "pdcs"+i;
			saveCS(pd.cs[i], str);
		}
		if(com)editor.apply();
	}
	
	public void easysave_submax(PlayerData pd) {
		editor.putInt("submax", pd.submax);
		editor.apply();
	}
	
	
	/**
	 * Every key starts with the prefix str, so str pdcs0 gives pdcs0name, pdcs0nowhp and, for slot
	 * row 1 column 2, pdcs0slot12. Status and buff keys use the enum constant at the same index,
	 * so cs.status and cs.buffs cannot be longer than ENUM_BASESTATUS and ENUM_BUFFS.
	 */
	public void saveCS(CharaStatus cs,String str) {
		String k;
		k=str+ "name";editor.putString(k, cs.name);
		for(int i=0;i<cs.status.length;i++) {
			k=str+ENUM_BASESTATUS.values()[i].name(); editor.putInt(k, cs.getst(ENUM_BASESTATUS.values()[i]));
		}		
		k=str+ "nowhp"; editor.putInt(k, cs.hp);
		k=str+ "nowsp"; editor.putInt(k, cs.sp);

		//buff
		for(int i=0;i<cs.buffs.length;i++) {
			k=str+ENUM_BUFFS.values()[i].getName(); 
			editor.putInt(k, cs.buffs[i]); 
		}
		for(int i=0;i<cs.skill.length;i++) {
			k=str+ "skill"+i;editor.putString(k, cs.skill[i]);
		}
		k=str+ "battlecount";editor.putInt(k, cs.battlecount);

		// The grid is fixed at 6 by 6, so cs.slot must be at least that size; single-digit indices
		// keep keys like slot12 distinct.
		for(int i=0;i<6;i++) {
			for(int n=0;n<6;n++) {
				k=str+"slot"+i+n;editor.putString(k, cs.slot[i][n]);
			}
		}
		
		//lock
		k=str+ "lock"; editor.putBoolean(k, cs.lock);
		//stack
		k=str+ "stack_daigokyu"; editor.putInt(k, cs.stack_daigokyu);

	}
	/**
	 * Mirrors saveCS key for key; status, hp and sp default to 1, everything else to 0, false or
	 * an empty string. gd is not used.
	 */
	public void loadCS(CharaStatus cs,String str,GameData gd) {
		String k;
		k=str+"name";cs.name=settings.getString(k, "");
		for(int i=0;i<cs.status.length;i++) {
			k=str+ENUM_BASESTATUS.values()[i].name();cs.status[i] = settings.getInt(k, 1);			
		}
		k=str+"nowhp";cs.hp=settings.getInt(k, 1);
		k=str+"nowsp";cs.sp=settings.getInt(k, 1);

		//buff
		for(int i=0;i<cs.buffs.length;i++) {
			k=str+ENUM_BUFFS.values()[i].getName();cs.buffs[i] = settings.getInt(k, 0);			
		}		
		
		for(int i=0;i<cs.skill.length;i++) {
			k=str+"skill"+i;cs.skill[i] = settings.getString(k, "");		
		}
		k=str+"battlecount";cs.battlecount = settings.getInt(k, 0);					
		
		for(int i=0;i<6;i++) {
			for(int n=0;n<6;n++) {
				k=str+"slot"+i+n;cs.slot[i][n]=settings.getString(k, "");
			}
		}
		// Runs after name, stats, skills and slots are loaded; lock and stack_daigokyu are read
		// after it.
		cs.setUnique();
		//lock
		k=str+"lock";cs.lock = settings.getBoolean(k, false);
		//stack_daigokyu
		k=str+"stack_daigokyu";cs.stack_daigokyu = settings.getInt(k, 0);

	}
	
	public void save_floordata(PlayerData pd) {
		// With no floor nothing is written, so keys from an earlier floor stay in the file.
		if(pd.fd!=null) {
			String k;
			
			k=("roomnum_main");editor.putInt(k, pd.fd.roomnum_main);
			k=("roomnum_sub");editor.putInt(k, pd.fd.roomnum_sub);

			// Each room also stores its box, trap and door counts under treasureNum, trapNum and
			// doorNum plus the room index so load can size its arrays; entries use keys such as
			// rd1tsb0posx for room 1, box 0.
			for(int i=0;i<pd.fd.rd.length;i++) {
				k=("rd"+i+"width"); editor.putInt(k, pd.fd.rd[i].width);

				//stairx

				k=("rd"+i+"stairx"); editor.putInt(k, pd.fd.rd[i].stairx);
				k=("rd"+i+"suikax"); editor.putInt(k, pd.fd.rd[i].suikax);
				k=("rd"+i+"extrax"); editor.putInt(k, pd.fd.rd[i].extrax);
				//array!
				k=("treasureNum"+i);editor.putInt(k,pd.fd.rd[i].tsb.length);
				for(int n=0;n<pd.fd.rd[i].tsb.length;n++) {
					k=("rd"+i+"tsb"+n+"mynum"); editor.putInt(k, pd.fd.rd[i].tsb[n].mynum);
					k=("rd"+i+"tsb"+n+"posx"); editor.putInt(k, pd.fd.rd[i].tsb[n].posx);
					k=("rd"+i+"tsb"+n+"exist"); editor.putBoolean(k, pd.fd.rd[i].tsb[n].exist);
					k=("rd"+i+"tsb"+n+"opened"); editor.putBoolean(k, pd.fd.rd[i].tsb[n].opened);				
				}
				
				k=("trapNum"+i);editor.putInt(k,pd.fd.rd[i].trc.length);
				for(int n=0;n<pd.fd.rd[i].trc.length;n++) {
					k=("rd"+i+"trc"+n+"posx"); editor.putInt(k, pd.fd.rd[i].trc[n].posx);
					k=("rd"+i+"trc"+n+"exist"); editor.putBoolean(k, pd.fd.rd[i].trc[n].exist);
					k=("rd"+i+"trc"+n+"hited"); editor.putBoolean(k, pd.fd.rd[i].trc[n].hited);			
				}
				
				k=("doorNum"+i);editor.putInt(k,pd.fd.rd[i].dc.length);
				for(int n=0;n<pd.fd.rd[i].dc.length;n++) {
					k=("rd"+i+"dc"+n+"nextRoomNum"); editor.putInt(k, pd.fd.rd[i].dc[n].nextRoomNum);
					k=("rd"+i+"dc"+n+"posx"); editor.putInt(k, pd.fd.rd[i].dc[n].posx);
				}
				
								
			}		
			
			editor.apply();
		}
	}
	public void load_floordata(PlayerData pd) {
		// Always replaces pd.fd with a new FloorData, even if no floor was ever saved, in which
		// case both room counts default to 3.
		pd.fd = new FloorData();
		String k;
		k=("roomnum_main");pd.fd.roomnum_main = settings.getInt(k, 3);//mainRoom
		k=("roomnum_sub");pd.fd.roomnum_sub = settings.getInt(k, 3);//subRoom	
		// The room array length comes from roomnum_all() on the counts just read, so the rdN keys
		// are read for exactly that many rooms.
		pd.fd.rd = new RoomData[pd.fd.roomnum_all()];

		for(int i=0;i<pd.fd.rd.length;i++) {
			// Rooms are created in a first pass so the second loop can fill each one.
			pd.fd.rd[i]=new RoomData();		
		}	
		
		for(int i=0;i<pd.fd.rd.length;i++) {
			k=("rd"+i+"width"); pd.fd.rd[i].width = settings.getInt(k, 800);

			//stairx

			k=("rd"+i+"stairx"); pd.fd.rd[i].stairx = settings.getInt(k, -1);
			k=("rd"+i+"suikax"); pd.fd.rd[i].suikax = settings.getInt(k, -1);
			k=("rd"+i+"extrax"); pd.fd.rd[i].extrax = settings.getInt(k, -1);

			// A missing count reads 0, giving an empty box array rather than null; traps and doors
			// below work the same way.
			k=("treasureNum"+i);int size = settings.getInt(k, 0);
			pd.fd.rd[i].tsb = new TreasureBoxClass[size];
			for(int n=0;n<pd.fd.rd[i].tsb.length;n++) {
				pd.fd.rd[i].tsb[n] = new TreasureBoxClass();
			}			
			for(int n=0;n<pd.fd.rd[i].tsb.length;n++) {
				k=("rd"+i+"tsb"+n+"mynum"); pd.fd.rd[i].tsb[n].mynum = settings.getInt(k, 0);
				k=("rd"+i+"tsb"+n+"posx"); pd.fd.rd[i].tsb[n].posx = settings.getInt(k, 0);
				k=("rd"+i+"tsb"+n+"exist"); pd.fd.rd[i].tsb[n].exist = settings.getBoolean(k, false);
				k=("rd"+i+"tsb"+n+"opened"); pd.fd.rd[i].tsb[n].opened = settings.getBoolean(k, false);				
			}

			k=("trapNum"+i);size = settings.getInt(k, 0);
			pd.fd.rd[i].trc = new TrapClass[size];
			for(int n=0;n<pd.fd.rd[i].trc.length;n++) {
				pd.fd.rd[i].trc[n] = new TrapClass();
			}			
			for(int n=0;n<pd.fd.rd[i].trc.length;n++) {
				k=("rd"+i+"trc"+n+"posx"); pd.fd.rd[i].trc[n].posx = settings.getInt(k, 0);
				k=("rd"+i+"trc"+n+"exist"); pd.fd.rd[i].trc[n].exist = settings.getBoolean(k, false);
				k=("rd"+i+"trc"+n+"hited"); pd.fd.rd[i].trc[n].hited = settings.getBoolean(k, false);				
			}
			
			
				
			k=("doorNum"+i);size = settings.getInt(k, 0);
			pd.fd.rd[i].dc = new DoorClass[size];
			for(int n=0;n<pd.fd.rd[i].dc.length;n++) {
				pd.fd.rd[i].dc[n] = new DoorClass();
			}			
			for(int n=0;n<pd.fd.rd[i].dc.length;n++) {
				k=("rd"+i+"dc"+n+"nextRoomNum"); pd.fd.rd[i].dc[n].nextRoomNum = settings.getInt(k, 0);		
				k=("rd"+i+"dc"+n+"posx"); pd.fd.rd[i].dc[n].posx = settings.getInt(k, 0);
			}			
						 		
		}			
	}
	

	public void save_createLV(PlayerData pd) {
		editor.putInt("lv_cchip", pd.lv_cchip);
		editor.putInt("lv_cteshita", pd.lv_cteshita);
		editor.apply();
	}
	public void load_createLV(PlayerData pd) {
		// Both creation levels start at 0 when never saved.
		pd.lv_cchip = settings.getInt("lv_cchip",0);
		pd.lv_cteshita = settings.getInt("lv_cteshita",0);
	}
	
	public void save_tuto(PlayerData pd) {
		editor.putBoolean("towet_tuto", pd.towet_tuto);
		editor.putBoolean("bossFirst", pd.bossFirst);

		// Each tutorial flag is stored under tutos plus its index, up to the current array length.
		for(int i=0;i<pd.tutos.length;i++) {
			String st = "tutos"+i;
			editor.putBoolean(st, pd.tutos[i]);
		}
		editor.apply();		
	}
	public void load_tuto(PlayerData pd) {
		// These two start true on a fresh install, while the indexed flags start false.
		pd.towet_tuto = settings.getBoolean("towet_tuto", true);
		pd.bossFirst = settings.getBoolean("bossFirst", true);
		for(int i=0;i<pd.tutos.length;i++) {
			String st = "tutos"+i;
			pd.tutos[i] = settings.getBoolean(st, false);
		}		
	}
	
	public void save_hinagrow(PlayerData pd) {
		// Grow points are stored under hinagrowpoint plus index and read back in the same order.
		for(int i=0;i<pd.hinagrowpoint.length;i++) {
			String st = "hinagrowpoint"+i;
			editor.putInt(st, pd.hinagrowpoint[i]);
		}
		editor.apply();		
	}
	public void load_hinagrow(PlayerData pd) {
		for(int i=0;i<pd.hinagrowpoint.length;i++) {
			String st = "hinagrowpoint"+i;
			pd.hinagrowpoint[i] = settings.getInt(st, 0);
		}
	}
	
	public void save_giftcode(PlayerData pd) {
		// Codes are stored under giftcodes plus index; gcpos is stored alongside, and both are
		// needed to restore the list.
		for(int i=0;i<pd.giftcodes.length;i++) {
			String st = "giftcodes"+i;
			editor.putString(st, pd.giftcodes[i]);
		}
		editor.putInt("gcpos", pd.gcpos);
		editor.apply();
	}
	public void load_giftcode(PlayerData pd) {
		for(int i=0;i<pd.giftcodes.length;i++) {
			String st = "giftcodes"+i;
			pd.giftcodes[i] = settings.getString(st, "");
		}
		pd.gcpos = settings.getInt("gcpos", 0);
	}
	public void save_myset(PlayerData pd) {
		// Each preset stores its element ordinal, its isempty flag and a 6 by 6 grid, so preset 0,
		// row 2, column 3 is stored under myset0_2_3; the underscores keep indices apart.
		for(int m=0;m<pd.mysets.length;m++) {
			String st= "myset"+m+"_element";
			editor.putInt(st, pd.mysets[m].element.ordinal());
			st= "myset"+m+"_isempty";
			editor.putBoolean(st, pd.mysets[m].isempty);			
			for(int i=0;i<6;i++) {
				for(int n=0;n<6;n++) {
					st= "myset"+m+"_"+i+"_"+n;
					editor.putString(st, pd.mysets[m].sets[i][n]);
				}
			}
		}
		editor.apply();
	}
	public void load_myset(PlayerData pd) {
		// Fills the existing mysets objects in place, so each entry and its sets grid must already
		// exist; load_all does not call this.
		for(int m=0;m<pd.mysets.length;m++) {
			String st= "myset"+m+"_element";			
			pd.mysets[m].element = ENUM_ELEMENT.values()[settings.getInt(st, 0)];
			st= "myset"+m+"_isempty";
			// A preset never saved reads as empty.
			pd.mysets[m].isempty = settings.getBoolean(st, true);
			for(int i=0;i<6;i++) {
				for(int n=0;n<6;n++) {
					st= "myset"+m+"_"+i+"_"+n;
					pd.mysets[m].sets[i][n]= settings.getString(st, "");
				}
			}
		}
		
	}
	
	public void save_ckeeps(PlayerData pd) {
		String st;
		st = "challenging";editor.putBoolean(st, pd.challenging);
		st = "ckeepMoney";editor.putInt(st, pd.ckeepMoney);
		for(int i=0;i<pd.ckeepItems.length;i++) {
			st = "ckeepItems"+i;editor.putString(st, pd.ckeepItems[i]);
		}
		st = "ckeepMaxItem";editor.putInt(st, pd.ckeepMaxItem);
		for(int i=0;i<pd.ckeepHinaGrowth.length;i++) {
			st = "ckeepHinaGrowth"+i;editor.putInt(st, pd.ckeepHinaGrowth[i]);
		}
		// The seed is stored as a long so all 64 bits survive.
		st = "chSeed";editor.putLong(st, pd.chSeed);
		editor.apply();
	}
	
	public void load_ckeeps(PlayerData pd) {
		String st;
		st = "challenging";pd.challenging = settings.getBoolean(st,false);
		st = "ckeepMoney";pd.ckeepMoney = settings.getInt(st,0);
		for(int i=0;i<pd.ckeepItems.length;i++) {
			st = "ckeepItems"+i;pd.ckeepItems[i] = settings.getString(st,"");
		}
		// A never-saved item limit defaults to 10.
		st = "ckeepMaxItem";pd.ckeepMaxItem = settings.getInt(st,10);
		for(int i=0;i<pd.ckeepHinaGrowth.length;i++) {
			st = "ckeepHinaGrowth"+i;pd.ckeepHinaGrowth[i] = settings.getInt(st, 0);
		}
		st = "chSeed";pd.chSeed = settings.getLong(st, 0);
	}
	public void save_reward(PlayerData pd) {
		String st;
		st = "isRewardUse";editor.putBoolean(st, pd.isRewardUse);
		editor.apply();
	}
	/**
	 * Reads the flag directly, so callers can check it without loading a PlayerData.
	 */
	public boolean get_load_reward() {
		boolean bool;
		String st;
		st = "isRewardUse";bool = settings.getBoolean(st, false);
		return bool;
	}	
	public void load_reward(PlayerData pd) {
		String st;
		st = "isRewardUse";pd.isRewardUse = settings.getBoolean(st, false);
	}
	public void save_nitoriPoint(PlayerData pd) {
		String st;
		st = "nitoriPoint";editor.putInt(st, pd.nitoriPoint);
		editor.apply();
	}
	public void load_nitoriPoint(PlayerData pd) {
		String st;
		st = "nitoriPoint";pd.nitoriPoint = settings.getInt(st, 0);
	}
	public void save_intadc(PlayerData pd) {
		String st;
		st = "intadc";editor.putInt(st, pd.intadc);
		editor.apply();
	}
	public void load_intadc(PlayerData pd) {
		String st;
		st = "intadc";pd.intadc = settings.getInt(st, 0);

	}
	
	public void load() {
	}	
	public void reset() {
		// SharedPreferences applies the clear before any puts in the same edit, so puts still
		// queued on the shared editor are written again after the wipe.
		editor.clear().apply();
	}
	@SuppressLint("CommitPrefEdits")
	public void reset_commit() {
		editor.clear().commit();
	}

}
