/*
 * Builds and holds the shared game data: the constructor loads several sizes of one font asset,
 * reads the item, teshita, skill and chip CSV assets into arrays, and registers sound effects in a
 * map keyed by name. The order of steps matters, because the chip table is sized from sbd.length
 * and ends with one chip per skill, so the skill table must be read first. Load_ses_fonts runs
 * later, only once, to pre-render glyphs for all table text and register the remaining sounds
 * before setting their volume. Lookup methods find table entries by name, and the battle helpers
 * scan CharaStatus arrays for living members that have a skill or buff.
 */
package isy.hina.tower.mld;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.color.Color;

public class GameData {
	
	public int forbid;
	
	public Font font_22;
	public Font font_22S;
	public Font font_24;
	public Font font_s;
	public Font font_bigS;
	
	/**
	 * Filled by readCSVTeshita in file order, so each element's index equals its mynum.
	 */
	public TeshitaBaseData[] tbd;
	public  SkillBaseData[] sbd;
	/**
	 * Filled by readCSVItem; index equals mynum, which getItemNumber returns.
	 */
	public ItemData[] id;
	/**
	 * Holds the status chips from chipdata.csv first, then one skill chip per sbd entry with point
	 * 0.
	 */
	public ChipData[] cpd;
	public final int growmax=20;
	/**
	 * Set true at the end of Load_ses_fonts, so any later call does nothing.
	 */
	public boolean sefontsloaded=false;
	public boolean scssOverride;
	
	/**
	 * Searched by getSkill before sbd, so an entry here shadows a base skill of the same name.
	 */
	public ArrayList<SkillBaseData> battleSbd;
	public boolean onTestbattle;
	public boolean towerEncount;
	public boolean saved;
	
	//se
	public HashMap<String,Sound>se;
	/**
	 * Keys of se in registration order; setVol walks this list, so it holds only names whose sound
	 * loaded.
	 */
	public ArrayList<String>sname;

	
	//room status
	public boolean onTitle;
	
	public boolean forceRoomChange;
	
	//battle data
	public CharaStatus[] tenemy;

	
	public boolean loadedString_battle;

	/**
	 * Each font gets its own bilinear texture atlas, and load() is called before any
	 * prepareLetters use.
	 */
	public GameData(MultiSceneActivity ma){
		ITexture  FontTexture_22 = new BitmapTextureAtlas(ma.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
				 font_22 = FontFactory.createFromAsset(ma.getFontManager(), FontTexture_22, ma.getAssets(), "font/keifont.ttf",
	                    22, true, Color.WHITE);
				 font_22.load();
		 ITexture  FontTexture_22S = new BitmapTextureAtlas(ma.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
				 font_22S = FontFactory.createStrokeFromAsset(ma.getFontManager(), FontTexture_22S, ma.getAssets(), "font/keifont.ttf",
		                    22, true, Color.WHITE,2,Color.BLACK);
				 font_22S.load();
		 // Tries a 2048x2048 atlas for the 24px font first; if creation or load throws anything,
		 // it retries with a 1024x1024 atlas.
		 try{		 
		ITexture  FontTexture_24 = new BitmapTextureAtlas(ma.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR);
			 font_24 = FontFactory.createFromAsset(ma.getFontManager(), FontTexture_24, ma.getAssets(), "font/keifont.ttf",
                 24, true, Color.WHITE);
			 font_24.load();
		 }catch(Exception e){ e.printStackTrace();
		ITexture  FontTexture_24 = new BitmapTextureAtlas(ma.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
			 font_24 = FontFactory.createFromAsset(ma.getFontManager(), FontTexture_24, ma.getAssets(), "font/keifont.ttf",
					 24, true, Color.WHITE);
		 font_24.load();
		 }
		 
		 ITexture  FontTexture_bigS = new BitmapTextureAtlas(ma.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
			 font_bigS = FontFactory.createStrokeFromAsset(ma.getFontManager(), FontTexture_bigS, ma.getAssets(), "font/keifont.ttf",
	                    45, true, Color.WHITE,2,Color.BLACK);
			 font_bigS.load();
			 
		 ITexture  FontTexture_s = new BitmapTextureAtlas(ma.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		 		font_s = FontFactory.createStrokeFromAsset(ma.getFontManager(), FontTexture_s, ma.getAssets(), "font/keifont.ttf",
	                    38, true, Color.WHITE, 2, Color.BLACK);
		 		font_s.load();
		 		
		 // Each array is sized before its reader runs; the reader writes data rows to consecutive
		 // indexes from 0.
		 id = new ItemData[ReadCSVclass.readCSVsLines(ma, "itemdata")];
		 readCSVItem(ma);
		 	tbd=new TeshitaBaseData[ReadCSVclass.readCSVsLines(ma,"teshitadata")];
		 	readCSVTeshita(ma);
		 // sbd must be filled before cpd is sized and before readCSVChip copies skill names and
		 // shapes.
		 sbd = new SkillBaseData[ReadCSVclass.readCSVsLines(ma, "skilldata")];
		 readCSVSkill(ma);
		 	// chips from chipdata plus one chip per skill
		 cpd = new ChipData[ReadCSVclass.readCSVsLines(ma,"chipdata")+sbd.length];
		 	readCSVChip(ma);
		 
		 onTitle=true;
	
		  // Pre-renders the digits and symbols the title and battle displays need right away; the
		  // full letter sets wait for Load_ses_fonts.
		  font_22S.prepareLetters("0123456789".toCharArray());	
		  font_s.prepareLetters("0123456789!MISCRTALDOGE".toCharArray());
		  font_bigS.prepareLetters("0123456789".toCharArray());
		  font_24.prepareLetters("開宝箱次階進萃香".toCharArray());

		  tenemy=null;
		  onTestbattle=false;
		  towerEncount=true;
		  saved=false;

		  se=new HashMap<String,Sound>();
		  sname=new ArrayList<String>();

		  // Only these three sounds exist after construction; pse falls back to "decide" for any
		  // other name until Load_ses_fonts registers the rest.
		  setSe("decide",ma);setSe("cancel", ma);setSe("pi", ma);
		  
		  battleSbd=new ArrayList<SkillBaseData>();
		  battleSbd.clear();

		  scssOverride=false;
		  forceRoomChange=false;
		 
	}
	
	
	
/**
 * Always prepares the standard sets on font_22 and font_24 and teshita text on font_22. When
 * pd.speedyLoad is true, skill, item, buff and combo text and font_24 teshita text are skipped
 * here, so those glyphs are only rendered when first drawn.
 */
public void Load_ses_fonts(MultiSceneActivity ma,PlayerData pd){
	if(!sefontsloaded){
		standardLetterpacks(font_22);
		standardLetterpacks(font_24);
		characterLetterPakcs(font_22);
		if(!pd.speedyLoad){
			skillLetterPakcs(font_22);
			itemLetterPakcs(font_22);
			buffsLetterPakcs(font_22);
			combopartsLetterPakcs(font_22);
			
			characterLetterPakcs(font_24);
			skillLetterPakcs(font_24);
			itemLetterPakcs(font_24);
			buffsLetterPakcs(font_24);
			combopartsLetterPakcs(font_24);
		}
		
		// Only tutorials the player has not seen have their text pre-rendered.
		tutoLetterPakcs(font_22,ma,pd);
		
		
		setSe("talk",ma);setSe("beat",ma);setSe("box",ma);setSe("door",ma);setSe("stair",ma);setSe("trap",ma);
	    setSe("slash",ma);setSe("delete",ma);setSe("enemydelete",ma);
	    setSe("actopen",ma);
	    setSe("chipcreate",ma);
	    setSe("cur",ma);
	    setSe("encount",ma);
	    setSe("hpheal",ma);setSe("spheal", ma);
	    setSe("override",ma);
	    setSe("noise",ma);
	    setSe("create",ma);
	    setSe("slotset",ma);
	    setSe("chipset",ma);
	    setSe("money",ma);
	    setSe("teshitacreate",ma);
	    setSe("escape", ma);
	    setSe("dassyutu", ma);
	    setSe("buff",ma);setSe("debuff",ma);
	    setSe("burn",ma);setSe("ice",ma);setSe("wind",ma);setSe("sound",ma);setSe("soundflood",ma);setSe("symphony",ma);
	    setSe("raisedead",ma);
	    setSe("reldebuff",ma);
	    setSe("bullet", ma);setSe("rain", ma);setSe("boo", ma);setSe("lazer", ma);setSe("powbeat", ma);
	    setSe("sOverride", ma);
	    setSe("keikoku", ma);
	    // Runs after every setSe, so the three constructor sounds get the volume too; the level
	    // comes from ma.pd, not the pd argument.
	    setVol(ma.pd);

	    Log.d("ui","loaded");
	    sefontsloaded=true;
		}
	}
	

public void standardLetterpacks(Font f){
	f.prepareLetters("あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわをんがぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽ"
			.toCharArray());
	f.prepareLetters("アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヲンガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポー"
			.toCharArray());
	f.prepareLetters("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.+-*/×「」[]()（）☆!?！？…～、。"
			.toCharArray());
	f.prepareLetters("次回復使用禁止魔法課防御威力攻撃発動増加無効化鍵山雛河城伊吹萃香"
			.toCharArray());
}
/**
 * Joins name, info, upinfo and upname of every teshita into one string so prepareLetters runs
 * once; every tbd slot must be filled.
 */
public void characterLetterPakcs(Font font){
	String tt="";
	for(int i=0;i<tbd.length;i++){
		tt+=tbd[i].name;
		tt+=tbd[i].info;
		tt+=tbd[i].upinfo;
		tt+=tbd[i].upname;
	}
	font.prepareLetters(tt.toCharArray());
}

/**
 * Same joining for each skill's name and info; needs sbd fully read.
 */
public void skillLetterPakcs(Font font){
	String ss="";
	for(int i=0;i<sbd.length;i++){
		ss+=sbd[i].name;
		ss+=sbd[i].info;
	}
	font.prepareLetters(ss.toCharArray());
}
public void itemLetterPakcs(Font font){
	String ss="";
	for(int i=0;i<id.length;i++){
		ss+=id[i].name;
		ss+=id[i].info;
	}
	font.prepareLetters(ss.toCharArray());
}
/**
 * Takes name and info of every ENUM_BUFFS constant, so new buffs are covered without changes here.
 */
public void buffsLetterPakcs(Font font){
	String ss="";
	for(int i=0;i<ENUM_BUFFS.values().length;i++){
		ss+=ENUM_BUFFS.values()[i].getName();
		ss+=ENUM_BUFFS.values()[i].getInfo();
	}
	font.prepareLetters(ss.toCharArray());
}

public void combopartsLetterPakcs(Font f){
	String s="";
	for(int i=0;i<ENUM_COMBOPARTS.values().length;i++){
		s+=ENUM_COMBOPARTS.values()[i].getName();
	}
	f.prepareLetters(s.toCharArray());
}

public void tutoLetterPakcs(Font font,MultiSceneActivity ma,PlayerData pd){
	for(int i=0;i<ENUM_TUTO.values().length;i++){
		if(!pd.tutos[i] ){// tutorial not seen yet
			String ts="";
			 AssetManager as = ma.getResources().getAssets();
			    try {
			        InputStream stream_in = as.open("data/tutorial/tuto_"+ENUM_TUTO.values()[i].getName()+".csv");
			        BufferedReader br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
			        String line = null;
			        StringTokenizer st;
			        String ttex;
			        while((line = br.readLine()) != null) {
			            st = new StringTokenizer(line,",");
			            st.nextToken();//title
			            ttex=st.nextToken().replaceAll("@n", "\n");
			            ts+=ttex;
			        }
			        font.prepareLetters(ts.toCharArray());
			        br.close();
			    }catch (IOException e) {
			        e.printStackTrace();
			    }
		}
	}
}

	    /**
	     * Loads asset "se_<name>.ogg"; if creation throws, neither se nor sname is changed, so
	     * that name plays the fallback in pse.
	     */
	    public void setSe(String string,MultiSceneActivity ma){
	    	try{
	        Sound  te=SoundFactory.createSoundFromAsset(ma.getSoundManager(), ma, "se_"+string+".ogg");
	       
	        se.put(string, te);
	        sname.add(string);
	    	}catch(Exception e){e.printStackTrace();}
	    }
	    
	    /**
	     * An unknown name plays "decide"; if that sound is missing too, the resulting exception is
	     * caught and logged, so the call never throws.
	     */
	    public void pse(String sename){
	    	Sound ts=se.get(sename);
	    	try{
	    	if(ts==null){
	    		se.get("decide").play();// fall back to the default sound
	    	}else{
	    		ts.play();
	    	}
	    	}catch(Exception ex){
	    		ex.printStackTrace();
	    		Log.d("ae","sound play error");
	    	}
	    	
	    }
	    
	    /**
	     * Sets each registered sound to pd.getVolume(pd.vol_se); a name registered twice is simply
	     * set twice.
	     */
	    public void setVol(PlayerData pd){
	    	for(int i=0;i<sname.size();i++){
	    		se.get(sname.get(i)).setVolume(pd.getVolume(pd.vol_se));
	    	}
	    }
	    
	    /**
	     * Skips the header row, then reads name, effect key, target, fix flag, one effect-value
	     * column, price, useSituation and info. StringTokenizer merges consecutive commas, so an
	     * empty cell shifts every later column.
	     */
	    private void readCSVItem(final MultiSceneActivity ma){
	    	
	    	 AssetManager as = ma.getResources().getAssets();
	 	    try {
	 	        InputStream stream_in = as.open("data/itemdata.csv" );
	 	        BufferedReader br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
	 	        String line = null;
	 	        StringTokenizer st;
	 	        String tstr;
	 	        boolean first=true;
	 	        int cc=0;

	 	        while((line = br.readLine()) != null) {
	 	        	if(first){first=false;continue;}
	 	        	st = new StringTokenizer(line,",");
	 	        	id[cc]=new ItemData();
	 	        	id[cc].mynum=cc;
	 	        	id[cc].name=st.nextToken();
	 	        	id[cc].kouka=ItemData.ITEMKOUKA.get(st.nextToken());
	 	        	tstr=st.nextToken();
	 	        	// Only the exact first literal sets aimone; any other text gives false.
	 	        	if("個人".equals(tstr)){
	 	        		id[cc].aimone=true;
	 	        	}else{
	 	        		id[cc].aimone=false;
	 	        	}
	 	        	tstr=st.nextToken();
	 	        	if("固定値".equals(tstr)){
	 	        		id[cc].fix=true;
	 	        	}else{
	 	        		id[cc].fix=false;
	 	        	}
	 	        	// The fifth column is consumed in every branch to keep later columns aligned:
	 	        	// an integer for the three heal and revive effects, a buff name for REL_DEBUFF
	 	        	// and BUFF, and discarded otherwise.
	 	        	if(id[cc].kouka==ItemData.ITEMKOUKA.HPHEAL||
	 	        			id[cc].kouka==ItemData.ITEMKOUKA.SPHEAL||
	 	        			id[cc].kouka==ItemData.ITEMKOUKA.RAISEDEAD){
	 	        		id[cc].point=Integer.parseInt(st.nextToken());
	 	        		id[cc].buffs=null;
	 	        	}else{
	 	        		if(id[cc].kouka==ItemData.ITEMKOUKA.REL_DEBUFF){
	 	        			id[cc].point=0;
	 	        			id[cc].buffs=ENUM_BUFFS.get(st.nextToken());
		 	        	}else if(id[cc].kouka==ItemData.ITEMKOUKA.BUFF){
		 	        		id[cc].point=0;
		 	        		id[cc].buffs=ENUM_BUFFS.get(st.nextToken());
		 	        	}
	 	        		else{
	 	        			st.nextToken();//skip
	 	        			id[cc].point=0;
	 	        			id[cc].buffs=null;
	 	        		}
	 	        	}
	 	        	// parseInt failures throw NumberFormatException, which the IOException catch
	 	        	// below does not handle.
	 	        	id[cc].price=Integer.parseInt(st.nextToken());
	 	        	id[cc].useSituation=Integer.parseInt(st.nextToken());
	 	        	id[cc].info=st.nextToken();
	 	        	id[cc].info=id[cc].info.replaceAll("@n", "\n");
	 	        	// Placeholders are filled after point is known, for example point 50 and info
	 	        	// "heal @e" gives "heal 50"; @n becomes a newline.
	 	        	id[cc].info=id[cc].info.replaceAll("@e", ""+id[cc].point);
	 	        	cc++;
	 	        }
	 	        br.close();
	 	        return;
	 	    }catch (IOException e) {
	 	        e.printStackTrace();
	 	    }
	 	    return;
	    }
	    
	   /**
	    * Skips the header row; columns are name, engname, element, HP, SP, ATK, DEF, RES, SPD,
	    * CaptureDiff, upname, upinfo, info, two skills, dropmoney and dropChip.
	    */
	   private void readCSVTeshita(final MultiSceneActivity ma){
	    	
	    	 AssetManager as = ma.getResources().getAssets();
	 	    try {
	 	        InputStream stream_in = as.open("data/teshitadata.csv" );
	 	        BufferedReader br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
	 	        String line = null;
	 	        StringTokenizer st;
	 	        boolean first=false;
	 	        int gc=0;
	 	        while((line = br.readLine()) != null) {
	 	            st = new StringTokenizer(line,",");
	 	            if(!first){first=true;
	 	            continue;}
	 	            tbd[gc]=new TeshitaBaseData();
	 	            tbd[gc].mynum=gc;
	 	            	tbd[gc].name=st.nextToken();
	 	            tbd[gc].engname=st.nextToken();
	 	            tbd[gc].element=ENUM_ELEMENT.get(st.nextToken());

	 	            tbd[gc].status[ENUM_BASESTATUS.HP.ordinal()]=Integer.parseInt(st.nextToken());
		 	        tbd[gc].status[ENUM_BASESTATUS.SP.ordinal()]=Integer.parseInt(st.nextToken());
		 	        tbd[gc].status[ENUM_BASESTATUS.ATK.ordinal()]=Integer.parseInt(st.nextToken());
		 	        // MGC has no column in teshitadata.csv and is always 0.
		 	        tbd[gc].status[ENUM_BASESTATUS.MGC.ordinal()]=0;
		 	        tbd[gc].status[ENUM_BASESTATUS.DEF.ordinal()]=Integer.parseInt(st.nextToken());
		 	        tbd[gc].status[ENUM_BASESTATUS.RES.ordinal()]=Integer.parseInt(st.nextToken());
		 	        tbd[gc].status[ENUM_BASESTATUS.SPD.ordinal()]=Integer.parseInt(st.nextToken());
		 	        
		 	        tbd[gc].CaptureDiff=Integer.parseInt(st.nextToken());
		 	        
	 	            tbd[gc].upname=st.nextToken();
		 	        	tbd[gc].upinfo=st.nextToken();
		 	        tbd[gc].upinfo=tbd[gc].upinfo.replaceAll("@n", "\n");
		 	       tbd[gc].info=st.nextToken();
		 	        tbd[gc].info=tbd[gc].info.replaceAll("@n", "\n");
		 	       tbd[gc].haveskill[0]=st.nextToken();
		 	        tbd[gc].haveskill[1]=st.nextToken();
		 	       	
		 	       	tbd[gc].dropmoney=Integer.parseInt(st.nextToken());
		 	       	tbd[gc].dropChip=st.nextToken();

	 	            gc++;
	 	        }
	 	        br.close();
	 	        return;
	 	    }catch (IOException e) {
	 	        e.printStackTrace();
	 	    }
	 	    return;
	    }
	   
	   /**
	    * Skips the header row and reads one SkillBaseData per line; the column order below must
	    * match skilldata.csv, with no empty cells.
	    */
	   private void readCSVSkill(final MultiSceneActivity ma){
	    	
	    	 AssetManager as = ma.getResources().getAssets();
	 	    try {
	 	        InputStream stream_in = as.open("data/skilldata.csv" );
	 	        BufferedReader br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
	 	        String line = null;
	 	        StringTokenizer st;
	 	        boolean first=false;
	 	        int gc=0;
	 	        String tmp;
	 	        while((line = br.readLine()) != null) {
	 	            st = new StringTokenizer(line,",");
	 	            if(!first){first=true;

	 	            continue;}
	 	            sbd[gc]=new SkillBaseData();
	 	            sbd[gc].name=st.nextToken();	
	 	            sbd[gc].engname=st.nextToken();
	 	           tmp=st.nextToken();
	 	           if("パッシブ".equals(tmp)){
	 	        	   sbd[gc].isPassive=true;
	 	           }else{
	 	        	   sbd[gc].isPassive=false;
	 	            }
	 	            sbd[gc].element=ENUM_ELEMENT.get(st.nextToken());
	 	            sbd[gc].useSP=Integer.parseInt(st.nextToken());
	 	            sbd[gc].useSituation=Integer.parseInt(st.nextToken());
	 	            
	 	            sbd[gc].effect=ENUM_SKILLEFFECT.get(st.nextToken());
	 	            // The first literal gives ENEMY, the second ALLY, and any other text falls
	 	            // back to OWN.
	 	            String aim=st.nextToken();
	 	            if("敵".equals(aim)){
	 	            	sbd[gc].aim=SkillBaseData.AIMS.ENEMY;
	 	            }else if("味方".equals(aim)){
	 	            	sbd[gc].aim=SkillBaseData.AIMS.ALLY;
	 	            }else{
	 	            	sbd[gc].aim=SkillBaseData.AIMS.OWN;
	 	            }
	 	            
	 	            tmp=st.nextToken();
	 	            // Only the exact first literal sets aimAll; the second literal and anything
	 	            // else give false.
	 	            if("全体".equals(tmp)){
	 	            	sbd[gc].aimAll=true;
	 	            }else if("単体".equals(tmp)){
	 	            	sbd[gc].aimAll=false;
	 	            }else{
	 	            	sbd[gc].aimAll=false;
	 	            }
	 	            tmp=st.nextToken();
	 	            if("物理".equals(tmp)){
	 	            	sbd[gc].isPhysical=true;
	 	            }else if("魔法".equals(tmp)){
	 	            	sbd[gc].isPhysical=false;
	 	            }else{
	 	            	sbd[gc].isPhysical=false;
	 	            }
	 	            sbd[gc].point_fix=Integer.parseInt(st.nextToken());
	 	            // This column uses the same two literals as the physical/magic column; only
	 	            // the first literal sets isATKRatio.
	 	            tmp=st.nextToken();
		 	           if("物理".equals(tmp)){
		 	        	  sbd[gc].isATKRatio=true;
		 	           }else if("魔法".equals(tmp)){
		 	        	   sbd[gc].isATKRatio=false;
		 	           }else{
		 	        	   sbd[gc].isATKRatio=false;
		 	           }
	 	            sbd[gc].ratio=Float.parseFloat(st.nextToken());
	 	           sbd[gc].cap=Integer.parseInt(st.nextToken());
	 	           
	 	          // Both branches behave the same: giveDEBUFF takes the lookup result even when it
	 	          // is null, and the next column is always parsed as an integer, so a number must
	 	          // follow the buff column.
	 	          String tst=st.nextToken();
	 	          ENUM_BUFFS ted=ENUM_BUFFS.get(tst);
	 	          if(ted!=null){
	 		          sbd[gc].giveDEBUFF=ted;
	 	        	 sbd[gc].point_BUFFDEBUFF=Integer.parseInt(st.nextToken());
	 	          }else{
	 	        	  sbd[gc].giveDEBUFF=ted;
	 	        	 sbd[gc].point_BUFFDEBUFF=Integer.parseInt(st.nextToken());
	 	          }

	 	          
	 	          sbd[gc].animEff=st.nextToken();
	 	          
	 	         // A name that is not an ENUM_BASESTATUS constant makes valueOf throw; the catch
	 	         // leaves bs null.
	 	         String bs=st.nextToken();
	 	         try{
	 	       sbd[gc].bs=ENUM_BASESTATUS.valueOf(bs);
	 	         }catch(Exception ex){sbd[gc].bs=null;}
	 	         
		 	        sbd[gc].cp=ENUM_COMBOPARTS.get(st.nextToken());
		 	       if(sbd[gc].cp!=ENUM_COMBOPARTS.VOID)
		 	        Log.d("cp", ""+sbd[gc].cp.getName());
		 	       
		 	       
	 	          // Info comes after point_fix, cap and point_BUFFDEBUFF so its placeholders can
	 	          // use them; for example point_fix 30 and cap 99 turn "@e dmg, max @c" into "30
	 	          // dmg, max 99".
	 	          sbd[gc].info=st.nextToken();
	 	          sbd[gc].info=sbd[gc].info.replaceAll("@n", "\n");
	 	          sbd[gc].info=sbd[gc].info.replaceAll("@e", ""+sbd[gc].point_fix);
	 	          sbd[gc].info=sbd[gc].info.replaceAll("@c", ""+sbd[gc].cap);
	 	          sbd[gc].info=sbd[gc].info.replaceAll("@k", ""+sbd[gc].point_BUFFDEBUFF);
	 	          
		 	       // shape and rare follow info, so a comma inside an info text would break these
		 	       // two columns.
		 	       sbd[gc].shape=Integer.parseInt(st.nextToken());
	       	
		 	        sbd[gc].rare=Integer.parseInt(st.nextToken());

	 	            gc++;
	 	        }
	 	        br.close();
	 	        return;
	 	    }catch (IOException e) {
	 	        e.printStackTrace();
	 	    }
	 	    return;
	    }
	   /**
	    * gc is declared outside the try so the skill-chip loop starts right after the last status
	    * chip even if reading fails.
	    */
	   private void readCSVChip(final MultiSceneActivity ma){
		   int gc=0;
		   AssetManager as = ma.getResources().getAssets();
		    try {
		        InputStream stream_in = as.open("data/chipdata.csv" );
		        BufferedReader br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
		        String line = null;
		        StringTokenizer st;
		        boolean first=false;
		      
		        while((line = br.readLine()) != null) {
		            st = new StringTokenizer(line,",");
		            // Skips the header row; columns are status, point, shape and rare.
		            if(!first){first=true;continue;}
		            cpd[gc]=new ChipData();
		            cpd[gc].status=st.nextToken();
		            cpd[gc].point=Integer.parseInt(st.nextToken());
		            cpd[gc].shape=Integer.parseInt(st.nextToken());
		            cpd[gc].rare=Integer.parseInt(st.nextToken());
		            gc++;
		        }
		        br.close();
		    }catch (IOException e) {
		        e.printStackTrace();
		    }
		    
		    // one skill chip per skill after the status chips
		    for(int i=0;i<sbd.length;i++){
		    	// For example, 3 status chip rows and 2 skills give status chips at 0 to 2 and
		    	// skill chips at 3 and 4. Point 0 is what isChipSkill(int) and getChipName use to
		    	// tell skill chips apart; rare is left unset.
		    	cpd[gc+i]=new ChipData();
		    	cpd[gc+i].status=sbd[i].name;
		    	cpd[gc+i].point=0;
		    	cpd[gc+i].shape=sbd[i].shape;
		    }
	   }
	   
	   
	   /*Data Full Access*/
	   public int getTeshitaNumber(String s){
		   // Returns the mynum of the first teshita whose name matches; an unknown name gives 0,
		   // so getTBD then returns tbd[0].
		   int re=0;
		   for(TeshitaBaseData ttbd:tbd){
			   if(s.equals(ttbd.name)){
				   re=ttbd.mynum;
				   break;
			   }
		   }
		   return re;
	   }
	   public TeshitaBaseData getTBD(String s){
		   return tbd[getTeshitaNumber(s)];
	   }
       
	  public int getItemNumber(String s){
		  // Unknown names give 0, the same as the first item.
		  int re=0;
		  for(ItemData tid:id){
			  if(s.equals(tid.name)){
				  re=tid.mynum;
				  break;
			  }
		  }
		  return re;
	  }
	  /**
	   * Searches real items first. A skill name instead yields a fresh ItemData built on each call
	   * and not stored in id, priced at rare*60 (rare 3 costs 180) with useSituation 2 and mynum
	   * unset; null if nothing matches.
	   */
	  public ItemData getID(String s){
		  for(ItemData tid:id){
			  if(s.equals(tid.name)){
				  return tid;
			  }
		  }
		  Log.d("ae", "item not exist " +s);
		  
		  for(SkillBaseData tsbd:sbd){
			  if(s.equals(tsbd.name)){
				  ItemData tid=new ItemData();
				  tid.name=tsbd.name;
				  tid.kouka=ItemData.ITEMKOUKA.SKILLITEM;
				  tid.price=tsbd.rare*60;
				  tid.useSituation=2;
				  tid.info="スキル「"+tsbd.name+"」\nを習得できる。";
				  return tid;
			  }
		  }
		  Log.d("ae", "skillitem not exist " +s);
		  return null;
	  }
	  
	  /**
	   * First pass matches the "status+point" form such as "ATK+200"; skill chips have point 0 and
	   * would need "name+0", so the second pass finds them by bare name. Returns -1 if neither
	   * pass matches.
	   */
	  public int getChipNumber(String s){
		for(int i=0;i<cpd.length;i++){
			if(s.equals(cpd[i].status+"+"+cpd[i].point) ){
				return i;
			}
		}
		for(int i=0;i<cpd.length;i++){
			if(s.equals(cpd[i].status)){
				return i;
			}
		}
		Log.d("cpd","fail!");
		return -1;
	  }
	  public String getChipName(int n){
		  // Reverses getChipNumber: -1 gives an empty name, non-zero point gives "status+point",
		  // and point 0 gives the bare name.
		  if(n==-1)return "";
		  if(cpd[n].point!=0)
	  return cpd[n].status+"+"+cpd[n].point;//aaa+200
		  else{
	  return cpd[n].status;
		  }
	  }
	  public boolean isChipSkill(int n){
		  // Point 0 marks a skill chip, so every status chip row in chipdata.csv needs a non-zero
		  // point.
		  return cpd[n].point==0;
	  }
	  /**
	   * Checks skill names in sbd only, not the chip table or battleSbd.
	   */
	  public boolean isChipSkill(String s){
		  boolean yes=false;
		  for(SkillBaseData tsbd:sbd){
			  if(s.equals(tsbd.name)){
				  yes=true;
				  break;
			  }
		  }
		  return yes;
	  }
	  
	  /**
	   * Same two-pass matching as getChipNumber, but returns the chip itself, or null when no name
	   * matches.
	   */
	  public ChipData getCD(String s){
		  for(int i=0;i<cpd.length;i++){
				if(s.equals(cpd[i].status+"+"+cpd[i].point)){
				
					return cpd[i];
				}
			}
			for(int i=0;i<cpd.length;i++){
				if(s.equals(cpd[i].status)){
					
					return cpd[i];
				}
			}
		  Log.d("GameData",s+":Chip not exist");
		  return null;
	  }
	  
	  
	  public SkillBaseData getSkill(String s){
		  // skills registered for the current battle first
		  if(battleSbd.size()>0){
		  for(int i=0;i<battleSbd.size();i++){
			 if(s.equals(battleSbd.get(i).name)){
				 Log.d("gd", "skill exist on Battle:"+s);
				 return battleSbd.get(i);
			 }
		  }
		  }
		  //normal search
		 for(SkillBaseData tsbd:sbd){
			  if(s.equals(tsbd.name)){
				 
				  return tsbd;
			  }
		  }
		  Log.d("ae", "skill not exist:" +s );
		  return null;
	  }
	  
	  /**
	   * s must name a skill or a chip; a skill gives pink (passive) or blue, a status chip gets a
	   * color per stat, and an unlisted status stays gray.
	   */
	  public Color getChippColor(String skillName){
		  Color c=new Color(0.5f,0.5f,0.5f);//GRAY
		  
		  if(isChipSkill(skillName)){
				 SkillBaseData tsbd=getSkill(skillName);
				 
				 if(tsbd.isPassive){
					 c=new Color(1f,0.7f,1f);
				 }else{
					 c=new Color(0f,0f,1f);//BLUE
				 }
			  }else{
				  ChipData tcd=getCD(skillName);
					  if("HP".equals(tcd.status))
					  c=new Color(0f,1f,1f);
					  else if("SP".equals(tcd.status))
					  c=new Color(1f,0.7f,0f);
					  else if("ATK".equals(tcd.status))
					  c=new Color(1f,0f,0f);
					  else if("MGC".equals(tcd.status))
					  c=new Color(0.8f,0f,0.8f);
					  else if("DEF".equals(tcd.status))
					  c=new Color(0.7f,0.5f,0.2f);
					  else if("RES".equals(tcd.status))
					  c=new Color(1f,1f,0f);
					  else if("SPD".equals(tcd.status))
					  c=new Color(0f,1f,0f);
			  }
		  return c;
	  }
	  
	  /*Battle Method*/
	  public int getEelemntBattle(ENUM_ELEMENT attacker,ENUM_ELEMENT dmger){
		  // Three-way cycle: KAMI over YOU, YOU over ONI, ONI over KAMI give 1; each reverse
		  // pairing gives 0; same element or any other pair gives 2.
		  if(attacker==ENUM_ELEMENT.KAMI){
			  if(dmger==ENUM_ELEMENT.YOU){
				  return 1;//mae
			  }else if(dmger==ENUM_ELEMENT.ONI){
				  return 0;//gyaku
			  }
		  }else if(attacker==ENUM_ELEMENT.YOU){
			  if(dmger==ENUM_ELEMENT.ONI){
				  return 1;
			  }else if(dmger==ENUM_ELEMENT.KAMI){
				  return 0;
			  }
		  }else if(attacker==ENUM_ELEMENT.ONI){
			  if(dmger==ENUM_ELEMENT.KAMI){
				  return 1;
			  }else if(dmger==ENUM_ELEMENT.YOU){
				  return 0;
			  }
		  }
		  return 2;
	  }
	  
	 /**
	  * Tier 0 costs 200, tier 1 costs 2000, and any other value, negative included, costs 12000.
	  */
	 public int getPrice_status(int t){
	 	if(t==0){
	 		return 200;
	 	}else if(t==1){
	 		return 2000;
	 	}else{
	 		return 12000;
	 	}
	 }
	 /**
	  * Same tiering as getPrice_status: 700, 4000, then 30000 for every other value.
	  */
	 public int getPrice_teshita(int t){
	 	if(t==0){
	 		return 700;
	 	}else if(t==1){
	 		return 4000;
	 	}else{
	 		return 30000;
	 	}
	 }
	 
	 public boolean conditionChipCreate(PlayerData pd){
	 	// Level 0 needs progress 5, level 1 needs 14, and level 2 or higher never qualifies.
	 	if(pd.lv_cchip==0){
	 		return (pd.progress>=5);
	 	}else if(pd.lv_cchip==1){
	 		return (pd.progress>=14);
	 	}else{
	 		return false;
	 	}
	 }
	 public boolean conditionTeshitaCreate(PlayerData pd){
	 	// Level 0 needs progress 5, level 1 needs 11, and level 2 or higher never qualifies.
	 	if(pd.lv_cteshita==0){
	 		return (pd.progress>=5);
	 	}else if(pd.lv_cteshita==1){
	 		return (pd.progress>=11);
	 	}else{
	 		return false;
	 	}
	 }
	 public int getHinaGrowPoint(int n){
	 	// Values for n from 0 to 4 are listed; every other n, negative included, gives 1.
	 	if(n==0){
	 		return 5;
	 	}else if(n==1){
	 		return 2;
	 	}else if(n==2){
	 		return 1;
	 	}else if(n==3){
	 		return 2;
	 	}else if(n==4){
	 		return 2;
	 	}else{
	 		return 1;
	 	}
	 }
	 /*
	  * chara skill*/
	  
	 public int checkPartySkill( CharaStatus[] pcs,String sname){
			 // Returns the index of the first member that isExistandNotDie and has the skill; -1
			 // for a null array or no match.
			 if(pcs==null){
				return -1; 
			 }
		for(int i=0;i<pcs.length;i++){
			if(pcs[i].isExistandNotDie()){
				if(pcs[i].checkSkill(sname)){
					return i;
				}
			}
		}
		return -1;
	}
	/**
	 * Same scan as checkPartySkill, matching with haveUP instead of checkSkill.
	 */
	public int checkPartyUniqueSkill( CharaStatus[] pcs,String sname){
		 if(pcs==null){
			return -1; 
		 }
	for(int i=0;i<pcs.length;i++){
		if(pcs[i].isExistandNotDie()){
			if(pcs[i].haveUP(sname)){
				return i;
			}
		}
	}
	return -1;
}
	/**
	 * Index of the first living member for which isBuffDebuff(b) is true, else -1.
	 */
	public int checkPartyBuffs(CharaStatus[] pcs,ENUM_BUFFS b){
		 if(pcs==null){
			return -1; 
		 }
		for(int i=0;i<pcs.length;i++){
			if(pcs[i].isExistandNotDie()){
				if(pcs[i].isBuffDebuff(b)){
					return i;
				}
			}
		}
		return -1;
		
	}
	
	/**
	 * Counts living members with the skill rather than stopping at the first; a null array counts
	 * 0.
	 */
	public int checkPartySkillMembers(CharaStatus[] pcs,String sname){
		int c=0;
		if (pcs == null)
			return 0;
		for(int i=0;i<pcs.length;i++){
			if(pcs[i].isExistandNotDie()){
				if(pcs[i].checkSkill(sname)){
					c++;
				}
			}
		}
		return c;
	}
	
	public int checkPartyUniqueSkillMembers(CharaStatus[] pcs,String sname){
		int c=0;
		if (pcs == null)
			return 0;
		for (int i = 0; i < pcs.length; i++) {
			if (pcs[i].isExistandNotDie()) {
				if (pcs[i].haveUP(sname)) {
					c++;
				}
			}
		}
		return c;
	}
	
	//checkbattle
	public boolean checkBattleHaveSkill(CharaStatus[] pcs,CharaStatus[]ecs,String sname){
		// Unlike the party helpers there is no null check, so both arrays must be non-null;
		// players are checked before enemies.
		for(int i=0;i<pcs.length;i++){
			if(pcs[i].isExistandNotDie()){
				if(pcs[i].checkSkill(sname)){
					return true;
				}
			}
		}
		for(int i=0;i<ecs.length;i++){
			if(ecs[i].isExistandNotDie()){
				if(ecs[i].checkSkill(sname)){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Same as checkBattleHaveSkill, matching with haveUP.
	 */
	public boolean checkBattleHaveUniqueSkill(CharaStatus[] pcs,CharaStatus[]ecs,String sname){
		for(int i=0;i<pcs.length;i++){
			if(pcs[i].isExistandNotDie()){
				if(pcs[i].haveUP(sname)){
					return true;
				}
			}
		}
		for(int i=0;i<ecs.length;i++){
			if(ecs[i].isExistandNotDie()){
				if(ecs[i].haveUP(sname)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Uses isExist alone, so downed characters on either side still count.
	 */
	public boolean checkBattleHaveUniqueSkillWithOutDie(CharaStatus[] pcs,CharaStatus[]ecs,String sname){
		for(int i=0;i<pcs.length;i++){
			if(pcs[i].isExist()){
				if(pcs[i].haveUP(sname)){
					return true;
				}
			}
		}
		for(int i=0;i<ecs.length;i++){
			if(ecs[i].isExist()){
				if(ecs[i].haveUP(sname)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Total of living characters on both sides that have the skill.
	 */
	public int checkBattleHaveSkillNums(CharaStatus[] pcs,CharaStatus[]ecs,String sname){
		int c=0;
		for(int i=0;i<pcs.length;i++){
			if(pcs[i].isExistandNotDie()){
				if(pcs[i].checkSkill(sname)){
					c++;
				}
			}
		}
		for(int i=0;i<ecs.length;i++){
			if(ecs[i].isExistandNotDie()){
				if(ecs[i].checkSkill(sname)){
					c++;
				}
			}
		}
		return c;
	}
	
	/*enemyに着目*/
	public int getTenemyNum(){
		// Counts only enemies that isExistandNotDie; a null tenemy gives 0.
		if(tenemy==null)return 0;
		int c=0;
		for(int i=0;i<tenemy.length;i++){
			if(tenemy[i].isExistandNotDie()){
				c++;
			}
		}
		return c;
	}

}
