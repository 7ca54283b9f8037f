/*
 * Defines the fixed list of towers as enum constants. Each constant overrides every abstract
 * method declared at the bottom to supply two kinds of values: fixed data (display name,
 * description, floor count, difficulty, main or sub flag, texture names, playable day IDs, shop
 * price rate) and random rolls (floor width, a two-value room count, a battle unit number, money,
 * a found item, a chip and a shop item). Every random method draws only from the Random it is
 * given, so results repeat when the caller reuses a seeded generator with the same call order.
 * Five constants also read PlayerData in getBattleUnit. The static helpers scan the constants in
 * declaration order, so reordering the constants changes what whatNumber returns.
 */
package isy.hina.tower.mld;

import java.util.ArrayList;
import java.util.Random;

/**
 * Each constant body is an anonymous subclass, so calls resolve per constant. Adding a constant
 * without all fifteen abstract overrides fails to compile.
 */
public enum ENUM_TOWER {
	//始まりの塔
	BEGIN{
		// get(String) matches on this display name, not on the constant name, and it returns the
		// first constant whose name matches. A duplicate name would therefore make the later
		// constant unreachable through get.
		public String getName(){return "はじまりの塔";}
		public String getInfo(){return "最初の塔です。\nまずはここを突破して\nそれから先のことを考えましょう。";}
		// Difficulty is fixed per constant and does not follow declaration order. For example,
		// CHALLENGE returns 1, the same as this tower.
		public int getDifficulty(){return 1;}
		public int getFloornum(){return 6;}
		// nextInt(6) yields 0..5, so the width is 1000..1500 in steps of 100. For example, a roll
		// of 3 gives (3+10)*100 = 1300.
		public int getWidth(Random ra){return (ra.nextInt(6)+10)*100;}
		public boolean isMain(){return true;}
		// The two values are drawn independently on each call: the first is 3..5 and the second is
		// 1..2.
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(3)+3,ra.nextInt(2)+1};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors below 2 roll 0..4, and later floors roll nextInt(10)+6, giving 6..15. For
			// example, pfloor 1 with a roll of 4 returns 4, and pfloor 2 with a roll of 0 returns
			// 6.
			return (pfloor<2)? ra.nextInt(5) : ra.nextInt(10)+6;
		}
		public String[] getTextures(){
			// A new four-slot array is built on each call, so a caller that edits the result does
			// not affect later calls.
			String[] s = {"","","",""};
			return s;
		}
		// Returns null instead of a day list, so code that iterates playday() must check for null
		// first. Every main tower returns null here.
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			// Money grows linearly with fn and adds a random 5..34. For example, fn 3 gives 15
			// plus 5..34, which is 20..49.
			int n = fn*5+ra.nextInt(30)+5;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// The roll r is 0..99, and each else-if bound is cumulative. The eight results
			// therefore take 30, 25, 15, 10, 6, 6, 5 and 3 of every 100 rolls, and the final else
			// catches 97..99.
			int r =ra.nextInt(100);
			String s;
			if(r<30) s="おにぎり";
			else if(r<55) s="チョコレート";
			else if(r<70) s="目薬";
			else if(r<80) s="大きなおにぎり";
			else if(r<86) s="きれいな石";
			else if(r<92) s="ケーキ";
			else if(r<97) s="ツボ";
			else s="脱出装置";
			return s;
		}
		public String getChip(Random ra){
			// Out of 25 rolls, the first four chips take 5 each, the fifth takes 3 (20..22) and
			// the last takes 2 (23..24).
			int r = ra.nextInt(25);
			String s;
			if(r<5) s="HP+5";
			else if(r<10) s="ATK+1";
			else if(r<15) s="DEF+1";
			else if(r<20) s="SPD+1";
			else if(r<23) s="MGC+5";
			else s="SP+1";
			return s;
		}
		public String shopitems(Random ra){
			// The list is rebuilt on every call and one entry is picked uniformly, so each of the
			// three names comes up a third of the time.
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("おにぎり");
			ar.add("大きなおにぎり");
			ar.add("チョコレート");
			return ar.get(ra.nextInt(ar.size()));
		}
		// The shop price rate is 1.0 here, the lowest value of any constant.
		public float shopprice(){return 1.0f;}
	},
	//動物の塔
	ANIMALS{
		public String getName(){return "どうぶつの塔";}
		public String getInfo(){return "動物を模したモンスターが\nうようよしてる塔です。\n厄神様、頑張って\nクリアしてくださいね。";}
		public int getDifficulty(){return 2;}
		public int getFloornum(){return 9;}
		// The width formula is the same as BEGIN's, giving 1000..1500.
		public int getWidth(Random ra){return (ra.nextInt(6)+10)*100;}
		public boolean isMain(){return true;}
		// The first value is 4..6 and the second is 1..3, both one higher at the top than BEGIN's.
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(3)+4,ra.nextInt(3)+1};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Three floor bands: floors 0..2 roll 0..5, floors 3..5 roll 5..11, and floor 6 and
			// above roll 11..16. Values 5 and 11 can come from two neighbouring bands.
			return (pfloor<3)? ra.nextInt(6) : (pfloor<6)? ra.nextInt(7)+5 : ra.nextInt(6)+11;
		}
		public String[] getTextures(){
			String[] s = {"animals","animals","animals",""};
			return s;
		}
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			// For example, fn 4 gives 24 plus 10..44, which is 34..68.
			int n = fn*6+ra.nextInt(35)+10;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// The roll space is 120, not 100, so each 10-wide band is a 1/12 share. The last item
			// covers only 118..119, which is 2 in 120.
			int r =ra.nextInt(120);
			String s;
			if(r<20) s="おにぎり";
			else if(r<35) s="冷たい水";
			else if(r<50) s="チョコレート";
			else if(r<65) s="大きなおにぎり";
			else if(r<80) s="ビスケット";
			else if(r<90) s="動物のエサ";
			else if(r<100) s="麻痺取り薬";
			else if(r<106) s="ケーキ";
			else if(r<112) s="リブートカプセル";
			else if(r<118) s="ツボ";
			else s="脱出装置";
			return s;
		}
		public String getChip(Random ra){
			// Out of 90 rolls, the first six chips take 10 each and the last six take 5 each. The
			// final else catches 85..89.
			int r = ra.nextInt(90);
			String s;
			if(r<10) s="HP+5";
			else if(r<20) s="ATK+1";
			else if(r<30) s="DEF+2";
			else if(r<40) s="SPD+1";
			else if(r<50) s="SP+1";
			else if(r<60) s="MGC+5";
			else if(r<65) s="ATK+2";
			else if(r<70) s="DEF+3";
			else if(r<75) s="RES+2";
			else if(r<80) s="SPD+2";
			else if(r<85) s="SP+2";
			else s="MGC+10";
			return s;
		}
		public String shopitems(Random ra){
			// There are six entries, so each is picked with probability 1/6.
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("おにぎり");
			ar.add("大きなおにぎり");
			ar.add("チョコレート");
			ar.add("麻痺取り薬");
			ar.add("マッサージ機");
			ar.add("脱出装置");
			return ar.get(ra.nextInt(ar.size()));
		}
		// The shop price rate is 1.4.
		public float shopprice(){return 1.4f;}
	},
	//紅き魔の塔
	KOUMA{
		public String getName(){return "紅き魔の塔";}
		public String getInfo(){return "どこぞの館をモチーフにした\n特殊な塔ですよ。\nさ、行ってきてください。";}
		public int getDifficulty(){return 3;}
		public int getFloornum(){return 6;}
		public int getWidth(Random ra){return (ra.nextInt(6)+10)*100;}
		// A sub tower: getSubNum counts it, and whatNumber returns -1 for it.
		public boolean isMain(){return false;}
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(3)+3,ra.nextInt(2)+1};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 0..2 roll 1..6. Floor 4 returns 0 on a 5% roll (nextInt(100) below 5) and
			// otherwise 7..14. Floor 3 and floors 5 and above fall to the last branch, 7..14. On
			// floor 4, two draws are taken from ra whenever the 5% roll misses.
			return (pfloor<3)? ra.nextInt(6)+1 : (pfloor==4)? ((ra.nextInt(100)<5)?0:ra.nextInt(8)+7) : ra.nextInt(8)+7;
		}
		public String[] getTextures(){
			String[] s = {"kouma","kouma","kouma",""};
			return s;
		}
		public int[] playday(){
			// Day IDs for when this tower can be played. The IDs used across all constants are
			// 0..6, which is the full list VOIDZONE builds.
			int[] i ={0,1,3,5,6};
			return i;
		}
		public int getMoney(int fn, Random ra){
			// For example, fn 2 gives 16 plus 12..76, which is 28..92.
			int n = fn*8+ra.nextInt(65)+12;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// The roll is 0..105. The 95..100 band gives 6 chances in 106 and the final else
			// covers 101..105, 5 in 106.
			int r =ra.nextInt(106);
			String s;
			if(r<10) s="大きなおにぎり";
			else if(r<20) s="チョコレート";
			else if(r<30) s="弱化回復薬";
			else if(r<40) s="トマトジュース";
			else if(r<50) s="スタミナ飲料";
			else if(r<60) s="ビスケット";
			else if(r<65) s="美しい生地";
			else if(r<70) s="チョコケーキ";
			else if(r<75) s="ドアノブカバー";
			else if(r<80) s="銀の食器";
			else if(r<85) s="高級ワイン";
			else if(r<90) s="万能薬";
			else if(r<95) s="リブートカプセル";
			else if(r<101) s="メイドの懐中時計";
			else s="脱出装置";
			return s;
		}
		public String getChip(Random ra){
			// This table has thirteen chips over 100 rolls. The first seven take 10 each and the
			// remaining six take 5 each.
			int r = ra.nextInt(100);
			String s;
			if(r<10) s="HP+10";
			else if(r<20) s="ATK+1";
			else if(r<30) s="DEF+2";
			else if(r<40) s="RES+2";
			else if(r<50) s="SPD+1";
			else if(r<60) s="SP+1";
			else if(r<70) s="MGC+5";
			else if(r<75) s="ATK+2";
			else if(r<80) s="DEF+3";
			else if(r<85) s="RES+3";
			else if(r<90) s="SPD+2";
			else if(r<95) s="SP+3";
			else s="MGC+10";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("大きなおにぎり");
			ar.add("ビスケット");
			ar.add("ケーキ");
			ar.add("万能薬");
			ar.add("リブートカプセル");
			return ar.get(ra.nextInt(ar.size()));
		}
		// The shop price rate is 2.0.
		public float shopprice(){return 2.0f;}
	},
	//芸術品の塔
	ART{
		public String getName(){return "げいじゅつの塔";}
		public String getInfo(){return "アートなモンスターたちが\nうろうろしてる塔です。\n魔法攻撃を携帯してった方が\nいいかもしれませんよ。";}
		public int getDifficulty(){return 3;}
		public int getFloornum(){return 7;}
		// The width is (0..7+12)*100, which is 1200..1900.
		public int getWidth(Random ra){return (ra.nextInt(8)+12)*100;}
		public boolean isMain(){return true;}
		// The first value is 5..8 and the second is 3..5.
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(4)+5,ra.nextInt(3)+3};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// On floors 0..2, a 12% roll returns 13..16 and otherwise 0..5, so high numbers can
			// appear early. Floors 3 and above roll 6..12. An early floor always draws twice from
			// ra, and a third time if the 12% roll hits.
			return (pfloor<3)? ( (ra.nextInt(100)<12)?(ra.nextInt(4)+13):ra.nextInt(6) ) : ra.nextInt(7)+6;
		}
		public String[] getTextures(){
			String[] s = {"art","art","art",""};
			return s;
		}
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			// For example, fn 5 gives 50 plus 12..51, which is 62..101.
			int n = fn*10+ra.nextInt(40)+12;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// The string in the 75..79 band also appears in the 85..89 band, so its total share is
			// 10 out of 100.
			int r =ra.nextInt(100);
			String s;
			if(r<10) s="おにぎり";
			else if(r<20) s="チョコレート";
			else if(r<30) s="弱化回復薬";
			else if(r<40) s="目薬";
			else if(r<50) s="スタミナ飲料";
			else if(r<60) s="ビスケット";
			else if(r<65) s="大きなおにぎり";
			else if(r<70) s="チョコケーキ";
			else if(r<75) s="高そうな花瓶";
			else if(r<80) s="贋作の絵";
			else if(r<85) s="謎のイラスト";
			else if(r<90) s="贋作の絵";
			else if(r<95) s="リブートカプセル";
			else s="脱出装置";
			return s;
		}
		public String getChip(Random ra){
			// The roll is 0..94, so the last chip covers 90..94, which is 5 in 95.
			int r = ra.nextInt(95);
			String s;
			if(r<10) s="HP+10";
			else if(r<20) s="ATK+1";
			else if(r<30) s="DEF+2";
			else if(r<40) s="SPD+1";
			else if(r<50) s="SP+2";
			else if(r<60) s="MGC+5";
			else if(r<65) s="ATK+2";
			else if(r<70) s="DEF+4";
			else if(r<75) s="RES+4";
			else if(r<80) s="SPD+2";
			else if(r<85) s="SP+3";
			else if(r<90) s="RES+5";
			else s="MGC+10";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("大きなおにぎり");
			ar.add("ビスケット");
			ar.add("ケーキ");
			ar.add("万能薬");
			ar.add("リブートカプセル");
			return ar.get(ra.nextInt(ar.size()));
		}
		// The shop price rate is 1.8.
		public float shopprice(){return 1.8f;}
	},
	//ごみ処理タワー
	DUST{
		public String getName(){return "ゴミ処理タワー";}
		public String getInfo(){return "ゴミを集めて処理する\n役目を持ったタワーです。\nま、ゲームの中なので\n設定だけですけどね。";}
		public int getDifficulty(){return 4;}
		public int getFloornum(){return 8;}
		// The width is (0..7+16)*100, which is 1600..2300.
		public int getWidth(Random ra){return (ra.nextInt(8)+16)*100;}
		public boolean isMain(){return true;}
		// The first value is 3..4 and the second is 2..3.
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(2)+3,ra.nextInt(2)+2};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 0..1 roll 0..4 and floors 2..4 roll 5..10. From floor 5 on, an 85% roll gives
			// 10..14 and otherwise the fixed value 15, so 15 comes up only there.
			return (pfloor<2)? ra.nextInt(5) :(pfloor<5)? ra.nextInt(6)+5 : (ra.nextInt(100)<85)?(ra.nextInt(5)+10):15;
		}
		public String[] getTextures(){
			String[] s = {"dust","dust","dust",""};
			return s;
		}
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			// The coefficient on fn is 20 with the same random part as ART, so fn 3 gives 72..111.
			int n = fn*20+ra.nextInt(40)+12;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// There are fifteen outcomes over 105 rolls. The final else takes 100..104.
			int r =ra.nextInt(105);
			String s;
			if(r<10) s="油スプレー";
			else if(r<20) s="大きなビスケット";
			else if(r<30) s="ケーキ";
			else if(r<40) s="スタミナ飲料";
			else if(r<50) s="スタミナ飲料徳用";
			else if(r<60) s="ビスケット";
			else if(r<65) s="大きなおにぎり";
			else if(r<70) s="チョコケーキ";
			else if(r<75) s="生ゴミ";
			else if(r<80) s="小さな宝石";
			else if(r<85) s="何かの漫画";
			else if(r<90) s="怪しい液体";
			else if(r<95) s="リブートカプセル";
			else if(r<100) s="リカバリカプセル";
			else s="脱出装置";
			return s;
		}
		public String getChip(Random ra){
			// The last band, 90..94, returns a DEF chip rather than a MGC chip.
			int r = ra.nextInt(95);
			String s;
			if(r<10) s="HP+10";
			else if(r<20) s="ATK+2";
			else if(r<30) s="DEF+4";
			else if(r<40) s="SPD+2";
			else if(r<50) s="SP+3";
			else if(r<60) s="MGC+10";
			else if(r<65) s="ATK+3";
			else if(r<70) s="DEF+5";
			else if(r<75) s="RES+5";
			else if(r<80) s="SPD+3";
			else if(r<85) s="SP+4";
			else if(r<90) s="RES+6";
			else s="DEF+6";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("大きなおにぎり");
			ar.add("大きなビスケット");
			ar.add("スタミナ飲料");
			ar.add("ケーキ");
			ar.add("万能薬");
			ar.add("リブートカプセル");
			// There are seven entries, each with probability 1/7.
			ar.add("油スプレー");
			return ar.get(ra.nextInt(ar.size()));
		}
		// The shop price rate is 2.2.
		public float shopprice(){return 2.2f;}
	},
	//テレビの塔
	TV{
		public String getName(){return "テレビの塔";}
		public String getInfo(){return "各地に怪電波を放つ\n怪しさ満点の塔です。\nマヨナカじゃなくても入れますよ。";}
		public int getDifficulty(){return 5;}
		public int getFloornum(){return 12;}
		// The width is 800..1000, among the narrowest of any constant.
		public int getWidth(Random ra){return (ra.nextInt(3)+8)*100;}
		public boolean isMain(){return true;}
		// The first value is 5..9 and the second is 3..6.
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(5)+5,ra.nextInt(4)+3};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 0..2 roll 0..4, floors 3..6 roll 5..11, and floors 7..11 roll 11..20.
			return (pfloor<3)? ra.nextInt(5) : (pfloor<7)? ra.nextInt(7)+5 : ra.nextInt(10)+11;
		}
		public String[] getTextures(){
			// Unlike ANIMALS, the second slot is empty and the fourth is filled. Each slot is set
			// separately per constant.
			String[] s = {"tv","","tv","tv"};
			return s;
		}
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			// Money adds a fixed 50 plus 0..64 on top of fn*40. For example, fn 0 gives 50..114.
			int n = fn*40+ra.nextInt(65)+50;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			int r =ra.nextInt(105);
			String s;
			if(r<10) s="楽屋用お菓子";
			else if(r<20) s="大きなビスケット";
			else if(r<30) s="弱化回復薬";
			else if(r<40) s="ガーゼ";
			else if(r<50) s="万能薬";
			else if(r<60) s="マドレーヌ";
			else if(r<65) s="大きなおにぎり";
			else if(r<70) s="チョコケーキ";
			else if(r<75) s="ドラマの台本";
			else if(r<80) s="きれいな衣装";
			else if(r<85) s="鮭おにぎり";
			else if(r<90) s="怪しい液体";
			else if(r<95) s="リブートカプセル";
			else if(r<100) s="リカバリカプセル";
			else s="脱出装置";
			return s;
		}
		public String getChip(Random ra){
			// This table has fourteen chips over 100 rolls, with the final else covering 95..99.
			int r = ra.nextInt(100);
			String s;
			if(r<10) s="HP+15";
			else if(r<20) s="ATK+3";
			else if(r<30) s="DEF+5";
			else if(r<40) s="SPD+3";
			else if(r<50) s="SP+4";
			else if(r<60) s="MGC+10";
			else if(r<65) s="ATK+4";
			else if(r<70) s="DEF+6";
			else if(r<75) s="RES+7";
			else if(r<80) s="SPD+4";
			else if(r<85) s="SP+5";
			else if(r<90) s="HP+20";
			else if(r<95) s="DEF+7";
			else s="MGC+15";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("鮭おにぎり");
			ar.add("マドレーヌ");
			ar.add("ケーキ");
			ar.add("万能薬");
			ar.add("リブートカプセル");
			return ar.get(ra.nextInt(ar.size()));
		}
		// The shop price rate is 2.5, the same as YOUYOUMU's.
		public float shopprice(){return 2.5f;}
	},
	//妖しき夢の塔
	YOUYOUMU{
		public String getName(){return "妖しき夢の塔";}
		public String getInfo(){return "幻想郷の冥界周辺を\nモデルにした塔ですよ。\n出掛けるならお気をつけて。";}
		public int getDifficulty(){return 5;}
		public int getFloornum(){return 8;}
		// The width range is the same as ART's, 1200..1900.
		public int getWidth(Random ra){return (ra.nextInt(8)+12)*100;}
		public boolean isMain(){return false;}
		// The first value is 3..6 and the second is 2..4.
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(4)+3,ra.nextInt(3)+2};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 0..2 roll 0..6, floors 3..5 roll 6..14, and floor 6 and above roll 15..20.
			return (pfloor<3)? ra.nextInt(7) : (pfloor<6)? ra.nextInt(9)+6 : ra.nextInt(6)+15;
		}
		public String[] getTextures(){
			String[] s = {"youyoumu","","youyoumu","youyoumu"};
			return s;
		}
		public int[] playday(){
			// This tower lists four day IDs.
			int[] i={1,2,4,6};
			return i;
		}
		public int getMoney(int fn, Random ra){
			// For example, fn 2 gives 70 plus 40..109, which is 110..179.
			int n = fn*35+ra.nextInt(70)+40;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// There are seventeen outcomes over a 0..114 roll, with the final else covering
			// 110..114.
			int r =ra.nextInt(115);
			String s;
			if(r<10) s="三色団子";
			else if(r<20) s="大きなビスケット";
			else if(r<30) s="弱化回復薬";
			else if(r<40) s="油揚げ";
			else if(r<50) s="万能薬";
			else if(r<60) s="マドレーヌ";
			else if(r<65) s="大きなおにぎり";
			else if(r<70) s="チョコケーキ";
			else if(r<75) s="精神安定剤";
			else if(r<80) s="ホッカイロ";
			else if(r<85) s="鮭おにぎり";
			else if(r<90) s="魔法のたき火";
			else if(r<95) s="リブートカプセル";
			else if(r<100) s="リカバリカプセル";
			else if(r<105) s="バイオリンの弦";
			else if(r<110) s="枝切りばさみ";
			else s="脱出装置";
			return s;
		}
		public String getChip(Random ra){
			int r = ra.nextInt(100);
			String s;
			if(r<10) s="HP+15";
			else if(r<20) s="ATK+4";
			else if(r<30) s="DEF+5";
			else if(r<40) s="SPD+3";
			else if(r<50) s="SP+5";
			else if(r<60) s="MGC+10";
			else if(r<65) s="ATK+5";
			else if(r<70) s="DEF+7";
			else if(r<75) s="RES+8";
			else if(r<80) s="SPD+4";
			else if(r<85) s="SP+6";
			else if(r<90) s="HP+20";
			else if(r<95) s="DEF+8";
			else s="MGC+15";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("鮭おにぎり");
			ar.add("マドレーヌ");
			ar.add("ケーキ");
			ar.add("脱出装置");
			ar.add("万能薬");
			ar.add("超万能薬");
			// There are six shop entries, each with probability 1/6.
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 2.5f;}
	},
	//病院
	BYOUIN{
		public String getName(){return "びょういんの塔";}
		public String getInfo(){return "ステータス回復の機能は\n特に備わってませんよ。\nん？この塔の内部データ\nちょっとバグってるな…";}
		public int getDifficulty(){return 6;}
		public int getFloornum(){return 9;}
		public int getWidth(Random ra){return (ra.nextInt(8)+12)*100;}
		public boolean isMain(){return true;}
		// The first value is 5..9 and the second is 4..7.
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(5)+5,ra.nextInt(4)+4};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// The split is inclusive: floors 0..3 roll 0..8, and floor 4 and above roll 9..19.
			return (pfloor<=3)? ra.nextInt(9) : ra.nextInt(11)+9;
		}
		public String[] getTextures(){
			String[] s = {"byouin","byouin","byouin","byouin"};
			return s;
		}
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			// For example, fn 1 gives 60 plus 80..179, which is 140..239.
			int n = fn*60+ra.nextInt(100)+80;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			String s;
			// The item table uses the same floor cut as getBattleUnit. Floors 0..3 roll 0..89 over
			// nine items, and later floors roll 0..69 over seven. This is the only getItem that
			// uses pfloor.
			if(pfloor<=3){
				int r =ra.nextInt(90);
				if(r<10) s="鮭おにぎり";
				else if(r<20) s="大きなビスケット";
				else if(r<30) s="ガーゼ";
				else if(r<40) s="病院食";
				else if(r<50) s="包帯";
				else if(r<60) s="マスク";
				else if(r<70) s="カルテ";
				else if(r<80) s="怪しい液体";
				else s="リブートカプセル";
			}else{
				int r =ra.nextInt(70);
				if(r<10) s="鮭おにぎり";
				else if(r<20) s="大きなビスケット";
				else if(r<30) s="首のない人形";
				else if(r<40) s="血濡れのメス";
				else if(r<50) s="足";
				else if(r<60) s="バグアイテム028";
				else s="リカバリカプセル";
			}
			return s;
		}
		public String getChip(Random ra){
			// There are eight chips over 80 rolls, 10 each, so each chip has probability 1/8.
			int r = ra.nextInt(80);
			String s;
			if(r<10) s="HP+20";
			else if(r<20) s="ATK+4";
			else if(r<30) s="DEF+7";
			else if(r<40) s="RES+7";
			else if(r<50) s="SP+7";
			else if(r<60) s="MGC+20";
			else if(r<70) s="DEF+8";
			else s="SPD+4";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("包帯");
			ar.add("マドレーヌ");
			ar.add("ケーキ");
			ar.add("強力抗生剤");
			ar.add("転送装置");
			return ar.get(ra.nextInt(ar.size()));
		}
		// The shop price rate is 2.8.
		public float shopprice(){return 2.8f;}
	},
	//うちゅうの塔
	SPACE{
		public String getName(){return "うちゅうの塔";}
		public String getInfo(){return "宇宙ステーションを\nモチーフとした塔です。\n重力もあるし息もできます。\nゲームなんで設定してないだけですが。";}
		public int getDifficulty(){return 7;}
		public int getFloornum(){return 6;}
		// The width is (0..14+16)*100, which is 1600..3000.
		public int getWidth(Random ra){return (ra.nextInt(15)+16)*100;}
		public boolean isMain(){return true;}
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(3)+3,ra.nextInt(2)+2};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 0..2 roll 0..6, and floor 3 and above roll 7..11.
			return (pfloor<=2)? ra.nextInt(7) : ra.nextInt(5)+7;
		}
		public String[] getTextures(){
			String[] s = {"space","space","space","space"};
			return s;
		}
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			// For example, fn 2 gives 160 plus 100..249, which is 260..409.
			int n = fn*80+ra.nextInt(150)+100;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// There are nine items over 90 rolls, 10 each.
			int r =ra.nextInt(90);
			String s;
			if(r<10) s="鮭おにぎり";
			else if(r<20) s="大きなビスケット";
			else if(r<30) s="宇宙ゴミ";
			else if(r<40) s="宇宙食";
			else if(r<50) s="月のかけら";
			else if(r<60) s="隕石破片";
			else if(r<70) s="ボルト";
			else if(r<80) s="怪しい液体";
			else s="こんぺいとう";
			return s;
		}
		public String getChip(Random ra){
			int r = ra.nextInt(80);
			String s;
			if(r<10) s="HP+25";
			else if(r<20) s="ATK+5";
			else if(r<30) s="DEF+8";
			else if(r<40) s="RES+8";
			else if(r<50) s="SP+8";
			else if(r<60) s="MGC+25";
			else if(r<70) s="DEF+9";
			else s="SPD+5";
			// This chip table is identical to EIYA's and GOURMET's.
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("消火装置");
			ar.add("マドレーヌ");
			ar.add("ケーキ");
			ar.add("リカバリカプセル");
			ar.add("転送装置");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 3.0f;}
	},
	//永き夜の塔
	EIYA{
		public String getName(){return "永き夜の塔";}
		public String getInfo(){return "迷いの竹林をテーマにした\nサブのタワーです。\n蓬莱人とは戦いたくないなぁ。";}
		public int getDifficulty(){return 8;}
		public int getFloornum(){return 5;}
		public int getWidth(Random ra){return (ra.nextInt(10)+15)*100;}
		public boolean isMain(){return false;}
		// Both values are 5..9, the largest room counts apart from KISINJO's.
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(5)+5,ra.nextInt(5)+5};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 0..1 roll 0..6, and floor 2 and above roll 7..10.
			return (pfloor<=1)? ra.nextInt(7) : ra.nextInt(4)+7;
		}
		public String[] getTextures(){
			String[] s = {"eiya","","eiya","eiya"};
			return s;
		}
		public int[] playday(){
			int[] i={0,2,5,6};
			return i;
		}
		public int getMoney(int fn, Random ra){
			// GOURMET uses this same formula. For example, fn 3 gives 380..579.
			int n = fn*100+ra.nextInt(200)+80;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// The chain ends in else-if without a plain else, so the compiler cannot prove s is
			// assigned and the initializer is required. Every roll 0..59 matches one of the six
			// bands, so the initial value is never returned.
			String s="";
			int r =ra.nextInt(60);
			if(r<10) s="月見団子";
			else if(r<20) s="大きなビスケット";
			else if(r<30) s="歴史の教科書";
			else if(r<40) s="うさぎの耳";
			else if(r<50) s="蓬莱の玉の枝";
			else if(r<60) s="リブートカプセル";
			return s;
		}
		public String getChip(Random ra){
			int r = ra.nextInt(80);
			String s;
			if(r<10) s="HP+25";
			else if(r<20) s="ATK+5";
			else if(r<30) s="DEF+8";
			else if(r<40) s="RES+8";
			else if(r<50) s="SP+8";
			else if(r<60) s="MGC+25";
			else if(r<70) s="DEF+9";
			else s="SPD+5";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("万能薬");
			ar.add("ケーキ");
			ar.add("リカバリカプセル");
			ar.add("転送装置");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 3.1f;}
	},
	//幻想の庭
	GENSOU{
		public String getName(){return "幻想の庭";}
		public String getInfo(){return "あれ、ここ塔じゃありませんね。\nいきなりボス戦みたいですよ。\n…覚悟はいいですか？";}
		public int getDifficulty(){return 10;}
		// This is a single-floor entry. Together with VOIDZONE, it has the smallest floor count.
		public int getFloornum(){return 1;}
		public int getWidth(Random ra){return (ra.nextInt(10)+15)*100;}
		public boolean isMain(){return false;}
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(5)+5,ra.nextInt(5)+5};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// This always returns 0 and does not use ra or ppd.
			return 0;
		}
		public String[] getTextures(){
			String[] s = {"","","",""};
			return s;
		}
		public int[] playday(){
			// This tower lists three day IDs.
			int[] i={0,5,6};
			return i;
		}
		public int getMoney(int fn, Random ra){
			// Money is always 0, whatever fn is.
			return 0;
		}
		public String getItem(Random ra, int pfloor){
			// This always returns the same item and does not draw from ra.
			return "おにぎり";
		}
		public String getChip(Random ra){
			return "HP+5";
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("転送装置");
			// With one entry, nextInt(1) always returns 0. The call still draws from ra, so the
			// caller's random sequence still advances.
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 4.0f;}
	},
	//ひなまつりの塔
	HINAMATSURI{
		public String getName(){return "ひなまつりの塔";}
		public String getInfo(){return "雛祭り用の塔です。\n雛祭りが終わっても遊べますよ。";}
		// The difficulty of 3 matches KOUMA and ART, even though this constant comes much later in
		// the list.
		public int getDifficulty(){return 3;}
		public int getFloornum(){return 3;}
		public int getWidth(Random ra){return (ra.nextInt(6)+10)*100;}
		public boolean isMain(){return false;}
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(3)+3,ra.nextInt(2)+1};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			return 0;
		}
		public String[] getTextures(){
			// Only the first slot is filled.
			String[] s = {"hinamatsuri","","",""};
			return s;
		}
		public int[] playday(){
			// This tower lists two day IDs.
			int[] i={4,5};
			return i;
		}
		public int getMoney(int fn, Random ra){
			// Money is always 333, whatever fn is, and no value is drawn from ra.
			return 333;
		}
		public String getItem(Random ra, int pfloor){
			// The four items take 40, 20, 30 and 10 of every 100 rolls.
			int r =ra.nextInt(100);
			String s;
			if(r<40) s="ひしもち";
			else if(r<60) s="お雛様";
			else if(r<90) s="桜の木の枝";
			else s="ひなあられ";
			return s;
		}
		public String getChip(Random ra){
			// A fixed chip; ra is not used.
			return "SPD+3";
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("大きなおにぎり");
			// The single-entry list still consumes one draw from ra through nextInt(1).
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 2.0f;}
	},
	//グルメの塔
	GOURMET{
		public String getName(){return "グルメの塔";}
		public String getInfo(){return "あっちからこっちから\nおいしそうな匂いがしてきますよ。\n匂いをプログラミングするの\n大変だったんですからね。";}
		public int getDifficulty(){return 8;}
		public int getFloornum(){return 6;}
		public int getWidth(Random ra){return (ra.nextInt(6)+10)*100;}
		public boolean isMain(){return true;}
		// Both values are 4..7.
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(4)+4,ra.nextInt(4)+4};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 0..1 roll 0..5, and floor 2 and above roll 6..10.
			return (pfloor<=1)? ra.nextInt(6) : ra.nextInt(5)+6;
		}
		public String[] getTextures(){
			String[] s = {"gourmet","","",""};
			return s;
		}
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			int n = fn*100+ra.nextInt(200)+80;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// The roll is 0..60, so the final else matches only r == 60, a 1 in 61 chance.
			int r =ra.nextInt(61);
			String s;
			if(r<10) s="ナイフとフォーク";
			else if(r<20) s="高級ヨウカン";
			else if(r<30) s="残飯";
			else if(r<40) s="ケーキ";
			else if(r<50) s="会員カード";
			else if(r<60) s="リブートカプセル";
			else s="超起動カプセル";
			return s;
		}
		public String getChip(Random ra){
			int r = ra.nextInt(80);
			String s;
			if(r<10) s="HP+25";
			else if(r<20) s="ATK+5";
			else if(r<30) s="DEF+8";
			else if(r<40) s="RES+8";
			else if(r<50) s="SP+8";
			else if(r<60) s="MGC+25";
			else if(r<70) s="DEF+9";
			else s="SPD+5";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("チョコケーキ");
			ar.add("ケーキ");
			ar.add("リカバリカプセル");
			ar.add("転送装置");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 3.1f;}
	},
	//眠りのせかいの塔
	NEMURI{
		public String getName(){return "眠りのせかいの塔";}
		public String getInfo(){return "ふわふわした夢の中の塔です。\nここ、ちょっと逃げづらい\nみたいですから、戦闘の際には\nくれぐれもお気をつけて。";}
		public int getDifficulty(){return 9;}
		public int getFloornum(){return 9;}
		public int getWidth(Random ra){return (ra.nextInt(10)+15)*100;}
		public boolean isMain(){return true;}
		// The first value is 2..3 and the second is 2..4.
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(2)+2,ra.nextInt(3)+2};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 0..2 roll 0..6, floors 3..5 roll 7..16, and floor 6 and above roll 17..22.
			return (pfloor<=2)? ra.nextInt(7) : (pfloor<=5)? ra.nextInt(10)+7 : ra.nextInt(6)+17;
		}
		public String[] getTextures(){
			String[] s = {"nemuri","","nemuri","nemuri"};
			return s;
		}
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			// For example, fn 4 gives 600 plus 100..399, which is 700..999.
			int n = fn*150+ra.nextInt(300)+100;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// The roll is 0..74, so the last item covers 70..74, which is 5 in 75.
			int r =ra.nextInt(75);
			String s;
			if(r<10) s="夢のかけら";
			else if(r<20) s="まくら";
			else if(r<30) s="大きなビスケット";
			else if(r<40) s="チョコケーキ";
			else if(r<50) s="不思議な香水";
			else if(r<60) s="リブートカプセル";
			else if(r<70) s="大ごちそう";
			else s="転送記録装置";
			return s;
		}
		public String getChip(Random ra){
			int r = ra.nextInt(80);
			String s;
			// FUJINROKU uses the same chip table.
			if(r<10) s="HP+30";
			else if(r<20) s="ATK+13";
			else if(r<30) s="DEF+12";
			else if(r<40) s="RES+13";
			else if(r<50) s="SP+10";
			else if(r<60) s="MGC+27";
			else if(r<70) s="DEF+13";
			else s="SPD+6";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("チョコケーキ");
			ar.add("ケーキ");
			ar.add("リカバリカプセル");
			ar.add("転送装置");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 3.5f;}
	},
	//風の神の塔
	FUJINROKU{
		public String getName(){return "風の神の塔";}
		public String getInfo(){return "妖怪の山をモチーフにした\nサブタワーです。\n私たちも一応出ますよ。";}
		public int getDifficulty(){return 9;}
		public int getFloornum(){return 5;}
		// The width is (0..4+18)*100, which is 1800..2200.
		public int getWidth(Random ra){return (ra.nextInt(5)+18)*100;}
		public boolean isMain(){return false;}
		// The first value is 3..4 and the second is 3..5.
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(2)+3,ra.nextInt(3)+3};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 0..1 roll 0..9, and floor 2 and above roll 10..15.
			return (pfloor<=1)? ra.nextInt(10) : ra.nextInt(6)+10;
		}
		public String[] getTextures(){
			String[] s = {"fujin","","fujin","fujin"};
			return s;
		}
		public int[] playday(){
			// This tower lists four day IDs.
			int[] i={2,3,4,6};
			return i;
		}
		public int getMoney(int fn, Random ra){
			// For example, fn 1 gives 200 plus 50..449, which is 250..649.
			int n = fn*200+ra.nextInt(400)+50;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			int r =ra.nextInt(75);
			String s;
			if(r<10) s="焼き芋";
			else if(r<20) s="きゅうり";
			else if(r<30) s="大きなビスケット";
			else if(r<40) s="チョコケーキ";
			else if(r<50) s="将棋セット";
			else if(r<60) s="リブートカプセル";
			else if(r<70) s="黒い羽根";
			else s="転送記録装置";
			return s;
		}
		public String getChip(Random ra){
			int r = ra.nextInt(80);
			String s;
			if(r<10) s="HP+30";
			else if(r<20) s="ATK+13";
			else if(r<30) s="DEF+12";
			else if(r<40) s="RES+13";
			else if(r<50) s="SP+10";
			else if(r<60) s="MGC+27";
			else if(r<70) s="DEF+13";
			else s="SPD+6";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("チョコケーキ");
			ar.add("ケーキ");
			ar.add("リカバリカプセル");
			ar.add("転送装置");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 3.5f;}
	},
	//逆襲のスライム
	SLYME{
		public String getName(){return "逆襲のスライム";}
		public String getInfo(){return "うわっ、スライムの群れに\n占拠されてますよ。\nま、ザコだし楽勝ですね。";}
		public int getDifficulty(){return 9;}
		public int getFloornum(){return 6;}
		public int getWidth(Random ra){return (ra.nextInt(5)+12)*100;}
		public boolean isMain(){return false;}
		// The first value is 4..5 and the second is 4..6.
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(2)+4,ra.nextInt(3)+4};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 0..2 roll 0..8, and floor 3 and above roll 6..14, so 6..8 can come from
			// either band.
			return (pfloor<=2)? ra.nextInt(9) : ra.nextInt(9)+6;
		}
		public String[] getTextures(){
			String[] s = {"slyme","","slyme",""};
			return s;
		}
		public int[] playday(){
			// This tower lists six day IDs; 4 is the one missing.
			int[] i={0,1,2,3,5,6};
			return i;
		}
		public int getMoney(int fn, Random ra){
			// There is no fixed addend, so fn 0 can yield 0. fn 2 gives 600..1099.
			int n = fn*300+ra.nextInt(500);
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// This always returns the same item and does not draw from ra.
			return "スライム";
		}
		public String getChip(Random ra){
			String s;
			// nextInt(2)<1 is true for 0 only, giving a 50/50 split between the two chips.
			if(ra.nextInt(2)<1)s="HP+5"; else s="SPD+2";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("チョコケーキ");
			ar.add("ケーキ");
			ar.add("リカバリカプセル");
			ar.add("転送装置");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 3.5f;}
	},
	//せつやくの塔
	TENUKI{
		public String getName(){return "せつやくの塔";}
		public String getInfo(){return "ゲーム容量がカツカツに\nなった時に色々と削減して\n作り上げた塔です。\nその後いろいろ圧縮したので\n今は容量問題は大丈夫ですが…";}
		public int getDifficulty(){return 10;}
		public int getFloornum(){return 12;}
		// The width is 1400..1700.
		public int getWidth(Random ra){return (ra.nextInt(4)+14)*100;}
		public boolean isMain(){return true;}
		// Both values are 3..4.
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(2)+3,ra.nextInt(2)+3};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 0..2 roll 0..5 without looking at ppd.
			if(pfloor<=2){return ra.nextInt(6);}
			else if(pfloor<=5){
				// On floors 3..5, the search covers every element of ppd.cs and the first
				// ppd.submax elements of ppd.subMember. It stops at the first member that exists
				// and carries the given name. Each element scanned must be non-null, and submax
				// must not exceed subMember's length.
				boolean exball=false;
				for(int i=0; i<ppd.cs.length; i++){
					if(ppd.cs[i].isExist() && "ボールにとり".equals(ppd.cs[i].name)){exball=true;break;}
				}
				for(int i=0; i<ppd.submax; i++){
					if(ppd.subMember[i].isExist() && "ボールにとり".equals(ppd.subMember[i].name)){
						exball=true;break;
					}
				}
				// Value 27 is possible only when no such member was found, the floor is exactly 3,
				// and nextInt(100) is below 4 (4%). Otherwise the result is 6..14. Because the &&
				// chain stops early, the 4% draw is taken only when the first two conditions hold,
				// so the number of draws from ra varies.
				return !exball && pfloor==3 && ra.nextInt(100)<4 ? 27 : ra.nextInt(9)+6;
			}
			else if(pfloor<=8){return ra.nextInt(8)+15;}
			else {return ra.nextInt(4)+23;}
		}
		public String[] getTextures(){
			String[] s = {"tenuki","tenuki","tenuki","tenuki"};
			return s;
		}
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			// For example, fn 2 gives 320 plus 200..599, which is 520..919.
			int n = fn*160+ra.nextInt(400)+200;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// The roll is 0..62, so the final else covers 60..62, which is 3 in 63.
			int r =ra.nextInt(63);
			String s;
			if(r<10) s="四角いやつ";
			else if(r<20) s="設定ミスの剣";
			else if(r<30) s="回復するアイテム";
			else if(r<40) s="SPが回復するもの";
			else if(r<50) s="デバフ解除するやつ";
			else if(r<60) s="復活用アイテム";
			else s="転送記録装置";
			return s;
		}
		public String getChip(Random ra){
			int r = ra.nextInt(80);
			String s;
			if(r<10) s="HP+40";
			else if(r<20) s="ATK+13";
			else if(r<30) s="DEF+15";
			else if(r<40) s="RES+15";
			else if(r<50) s="SP+12";
			else if(r<60) s="MGC+29";
			else if(r<70) s="DEF+16";
			else s="SPD+7";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("チョコケーキ");
			ar.add("大ごちそう");
			ar.add("リカバリカプセル");
			ar.add("転送装置");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 4.0f;}
	},
	//地霊殿
	CHIREIDEN{
		public String getName(){return "地霊の塔";}
		public String getInfo(){return "地底の館をモチーフにした\nタワーになってます。\nタワーって言うか、\n下に降りていきますけど…";}
		public int getDifficulty(){return 11;}
		// This tower has four floors.
		public int getFloornum(){return 4;}
		public int getWidth(Random ra){return (ra.nextInt(8)+16)*100;}
		public boolean isMain(){return false;}
		// The first value is 4..7 and the second is 4..8.
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(4)+4,ra.nextInt(5)+4};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// When both flags at index 200 and 202 of gotTeshita are set, a 3% roll returns 12 on
			// any floor. This check comes before the floor split. gotTeshita must have more than
			// 202 elements, and the 3% draw is taken only when both flags are true.
			if(ppd.gotTeshita[200] && ppd.gotTeshita[202] && ra.nextInt(100)<3) return 12;
			// Without the special case, floors 0..1 roll 0..6 and floor 2 and above roll 7..11, so
			// 12 arises only from the check above.
			return (pfloor<=1)? ra.nextInt(7) : ra.nextInt(5)+7;
		}
		public String[] getTextures(){
			String[] s = {"chireiden","","chireiden","chireiden"};
			return s;
		}
		public int[] playday(){
			int[] i={0,2,3,5,6};
			return i;
		}
		public int getMoney(int fn, Random ra){
			// SEIRENSEN uses the same formula. For example, fn 1 gives 450..1049.
			int n = fn*350+ra.nextInt(600)+100;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// There are seven items over 70 rolls, 10 each.
			int r =ra.nextInt(70);
			String s;
			if(r<10) s="地獄まんじゅう";
			else if(r<20) s="温泉卵";
			else if(r<30) s="上質な糸";
			else if(r<40) s="ステンドグラス";
			else if(r<50) s="どくろ";
			else if(r<60) s="カラスの羽根";
			else s="岩";
			return s;
		}
		public String getChip(Random ra){
			int r = ra.nextInt(80);
			String s;
			if(r<10) s="HP+40";
			else if(r<20) s="ATK+14";
			else if(r<30) s="DEF+17";
			else if(r<40) s="RES+17";
			else if(r<50) s="SP+13";
			else if(r<60) s="MGC+29";
			else if(r<70) s="DEF+18";
			else s="SPD+8";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("チョコケーキ");
			ar.add("ケーキ");
			ar.add("超起動カプセル");
			ar.add("転送記録装置");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 4.0f;}
	},
	//海賊船
	KAIZOKU{
		public String getName(){return "かいぞくの塔";}
		public String getInfo(){return "海賊船が舞台ですよ。\n海というか水と言えば\n我々河童ですけど、\nそんなに出番はないです。";}
		public int getDifficulty(){return 11;}
		public int getFloornum(){return 6;}
		// The width is (0..9+16)*100, which is 1600..2500.
		public int getWidth(Random ra){return (ra.nextInt(10)+16)*100;}
		public boolean isMain(){return true;}
		// The first value is 3..5 and the second is 3..4.
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(3)+3,ra.nextInt(2)+3};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 0..1 roll 0..4. From floor 2 on, a 7% roll returns 16 and otherwise 5..15, so
			// 16 appears only through that roll.
			return (pfloor<=1)? ra.nextInt(5) : (ra.nextInt(100)<7)? 16 : ra.nextInt(11)+5;
		}
		public String[] getTextures(){
			String[] s = {"kaizoku","","kaizoku","kaizoku"};
			return s;
		}
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			// For example, fn 2 gives 900 plus 200..699, which is 1100..1599.
			int n = fn*450+ra.nextInt(500)+200;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// There are five items over 45 rolls. The last covers 40..44, which is 5 in 45.
			int r =ra.nextInt(45);
			String s;
			if(r<10) s="食べかけの肉";
			else if(r<20) s="チーズのかけら";
			else if(r<30) s="でかい砲弾";
			else if(r<40) s="船員の日記";
			else s="宝石のネックレス";
			return s;
		}
		public String getChip(Random ra){
			// There are seven chips over 70 rolls, 10 each.
			int r = ra.nextInt(70);
			String s;
			if(r<10) s="HP+40";
			else if(r<20) s="ATK+16";
			else if(r<30) s="DEF+18";
			else if(r<40) s="RES+18";
			else if(r<50) s="SP+14";
			else if(r<60) s="MGC+29";
			else s="SPD+8";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("おにぎり");
			ar.add("チョコレート");
			ar.add("ビスケット");
			ar.add("ケーキ");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 4.2f;}
	},
	//CHALENGE
	CHALLENGE{
		public String getName(){return "チャレンジの塔";}
		public String getInfo(){return "超特殊なサブタワーです。\n入場するのなら、\nそれなりの準備とご覚悟を。";}
		public int getDifficulty(){return 1;}
		// This has the most floors of any constant.
		public int getFloornum(){return 13;}
		public int getWidth(Random ra){return (ra.nextInt(10)+14)*100;}
		public boolean isMain(){return false;}
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(2)+4,ra.nextInt(4)+4};return rn;}
		// Ignores pfloor and branches on ppd.floorNum instead. Each band builds a list of
		// consecutive integers and picks one uniformly. Any floorNum outside 0..11 leaves pn at 0.
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			int pn=0;
			if(ppd.floorNum==0){
				// floorNum 0 gives 0..10, and floorNum 1 gives 7..23, so the first two bands
				// overlap.
				pn = ra.nextInt(11);
			}else if(ppd.floorNum==1){
				pn = ra.nextInt(17)+7;
			}else if(ppd.floorNum==2){
				ArrayList<Integer> ear = new ArrayList<Integer>();
				// These are the ten values 21..30, each with probability 1/10.
				for(int i = 21; i<=30; i++) ear.add(i);
				pn = ear.get(ra.nextInt(ear.size()));
			}else if(ppd.floorNum==3){
				ArrayList<Integer> ear = new ArrayList<Integer>();
				for(int i = 31; i<=40; i++) ear.add(i);
				pn = ear.get(ra.nextInt(ear.size()));
			}else if(ppd.floorNum==4){
				ArrayList<Integer> ear = new ArrayList<Integer>();
				for(int i = 41; i<=53; i++) ear.add(i);
				pn = ear.get(ra.nextInt(ear.size()));
				// The thirteen values 41..53 are listed first, and then 52 or 53 is redirected to
				// 45 on a 60% roll. For example, 45 ends up with 1/13 + (2/13)(0.6) = 22/130,
				// about 17%, while 52 keeps (1/13)(0.4) = 4/130.
				if((pn==52||pn==53)&&ra.nextInt(10)<6)pn=45;
			}else if(ppd.floorNum==5){
				ArrayList<Integer> ear = new ArrayList<Integer>();
				for(int i = 54; i<=67; i++) ear.add(i);
				pn = ear.get(ra.nextInt(ear.size()));
				// The fourteen values 54..67 are listed, and 65, 66 or 67 becomes 61 on a 60%
				// roll. That gives 61 a share of 1/14 + (3/14)(0.6), which is about 20%.
				if((pn==65||pn==66||pn==67)&&ra.nextInt(10)<6)pn=61;
			}else if(ppd.floorNum==6){
				ArrayList<Integer> ear = new ArrayList<Integer>();
				for(int i = 68; i<=77; i++) ear.add(i);
				pn = ear.get(ra.nextInt(ear.size()));
			}else if(ppd.floorNum==7){
				ArrayList<Integer> ear = new ArrayList<Integer>();
				for(int i = 78; i<=86; i++) ear.add(i);
				pn = ear.get(ra.nextInt(ear.size()));
			}else if(ppd.floorNum==8){
				ArrayList<Integer> ear = new ArrayList<Integer>();
				for(int i = 87; i<=95; i++) ear.add(i);
				pn = ear.get(ra.nextInt(ear.size()));
			}else if(ppd.floorNum==9){
				ArrayList<Integer> ear = new ArrayList<Integer>();
				for(int i = 96; i<=105; i++) ear.add(i);
				pn = ear.get(ra.nextInt(ear.size()));
				// The ten values 96..105 are listed, and 105 alone becomes 99 on a 60% roll. The
				// extra draw happens only when 105 was picked.
				if(pn==105&&ra.nextInt(10)<6)pn=99;
			}else if(ppd.floorNum==10){
				ArrayList<Integer> ear = new ArrayList<Integer>();
				for(int i = 106; i<=117; i++) ear.add(i);
				pn = ear.get(ra.nextInt(ear.size()));
			}else if(ppd.floorNum==11){
				ArrayList<Integer> ear = new ArrayList<Integer>();
				for(int i = 118; i<=128; i++) ear.add(i);
				pn = ear.get(ra.nextInt(ear.size()));
				// The eleven values 118..128 are listed, and 127 or 128 becomes 119 on a 60% roll.
				if((pn==127||pn==128)&&ra.nextInt(10)<6)pn=119;
			}
			return pn;
		}
		public String[] getTextures(){
			String[] s = {"","","",""};
			return s;
		}
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			// For example, fn 4 gives 100 plus 40..139, which is 140..239.
			int n = fn*25+ra.nextInt(100)+40;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			String s;
			// The first roll sends 65% to ten common items at 10% each. The remaining 35% takes a
			// second, fresh roll.
			if(ra.nextInt(100)<65){
				int ir = ra.nextInt(100);
				if(ir<10) s="おにぎり";
				else if(ir<20) s="大きなおにぎり";
				else if(ir<30) s="ケーキ";
				else if(ir<40) s="チョコレート";
				else if(ir<50) s="ビスケット";
				else if(ir<60) s="大きなビスケット";
				else if(ir<70) s="マドレーヌ";
				else if(ir<80) s="チョコケーキ";
				else if(ir<90) s="リブートカプセル";
				else s="万能薬";
			}else if(ra.nextInt(100)<85){
				ArrayList<String> sar = new ArrayList<String>();
				sar.add("ミネラル");
				sar.add("薄型");
				sar.add("活力の源");
				sar.add("風運び");
				sar.add("フルバーニア");
				sar.add("園児服");
				sar.add("もちもちボディ");
				sar.add("肉のカーテン");
				sar.add("おためしヒール");
				sar.add("不安定");
				sar.add("職人の業");
				sar.add("ストロー級");
				sar.add("激ヤセ");
				sar.add("無料おかわり券");
				sar.add("克服");
				sar.add("スカスカボディ");
				sar.add("ソーラーパワー");
				sar.add("渋抜き");
				sar.add("完熟");
				sar.add("瑕疵隠滅");
				sar.add("炊き立ての香り");
				sar.add("ダイエット");
				sar.add("栄養ドリンク");
				sar.add("元気の出る薬");
				sar.add("非常用魔力");
				sar.add("色めく秋");
				sar.add("ほくほく焼き芋");
				// The pick is uniform over the list's current size, so adding or removing names
				// changes each name's share.
				s=sar.get(ra.nextInt(sar.size()));
			}else{
				ArrayList<String> sar = new ArrayList<String>();
				sar.add("アナライザー");
				sar.add("クイックライド");
				sar.add("フェニックス");
				sar.add("クリアな肉体");
				sar.add("破壊の衝動");
				sar.add("安らぎのコア");
				sar.add("白狼演武");
				sar.add("回転連撃");
				sar.add("魔力吸収");
				sar.add("代償の拳");
				sar.add("霞");
				sar.add("蝕みの魔力");
				sar.add("キューティフェイス");
				sar.add("五分の魂");
				sar.add("ハードシェル");
				sar.add("密封");
				sar.add("バランス感覚");
				sar.add("魂配達");
				sar.add("シカせんべい");
				sar.add("天切白雲");
				sar.add("ポテトブレード");
				s=sar.get(ra.nextInt(sar.size()));
			}
			return s;
		}
		public String getChip(Random ra){
			int r = ra.nextInt(70);
			String s="";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("おにぎり");
			ar.add("チョコレート");
			ar.add("ビスケット");
			ar.add("ケーキ");
			ar.add("リブートカプセル");
			// There are five shop entries, each with probability 1/5.
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 3.0f;}
	},
	//命蓮寺
	SEIRENSEN{
		public String getName(){return "命蓮寺";}
		public String getInfo(){return "塔って言うかお寺ですね…\n命蓮寺の妖怪たちが\nうろうろしてます。\nやっつけちゃってください。";}
		public int getDifficulty(){return 12;}
		public int getFloornum(){return 5;}
		// The width is 2000..2400.
		public int getWidth(Random ra){return (ra.nextInt(5)+20)*100;}
		public boolean isMain(){return false;}
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(2)+3,ra.nextInt(3)+3};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 0..2 roll 0..6, and later floors roll 0..11, so low numbers still appear on
			// upper floors.
			return (pfloor<=2)? ra.nextInt(7) : ra.nextInt(12);
		}
		public String[] getTextures(){
			String[] s = {"seirensen","","seirensen","seirensen"};
			return s;
		}
		public int[] playday(){
			// This tower lists five day IDs.
			int[] i={0,1,2,5,6};
			return i;
		}
		public int getMoney(int fn, Random ra){
			int n = fn*350+ra.nextInt(600)+100;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// The roll is 0..61, so the final else covers 60..61, which is 2 in 62.
			int r =ra.nextInt(62);
			String s;
			if(r<10) s="下駄";
			else if(r<20) s="高そうな掛け軸";
			else if(r<30) s="お供え物の饅頭";
			else if(r<40) s="小さな仏像";
			else if(r<50) s="隠してあったお酒";
			else if(r<60) s="柄杓";
			else s="ベントラー";
			return s;
		}
		public String getChip(Random ra){
			int r = ra.nextInt(70);
			String s;
			if(r<10) s="HP+40";
			else if(r<20) s="ATK+17";
			else if(r<30) s="DEF+19";
			else if(r<40) s="RES+19";
			else if(r<50) s="SP+15";
			else if(r<60) s="MGC+29";
			else s="SPD+9";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("チョコケーキ");
			ar.add("ケーキ");
			ar.add("超起動カプセル");
			ar.add("転送記録装置");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 4.5f;}
	},
	//空のタワー
	OOZORA{
		public String getName(){return "おおぞらの塔";}
		public String getInfo(){return "一回宇宙まで行ったのに\nまた空に戻ってきちゃいました。\nま、いいですよね。別に。";}
		public int getDifficulty(){return 12;}
		public int getFloornum(){return 6;}
		// The width is 1800..2500.
		public int getWidth(Random ra){return (ra.nextInt(8)+18)*100;}
		public boolean isMain(){return true;}
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(2)+3,ra.nextInt(3)+3};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 0..1 roll 0..3, floors 2..3 roll 4..8, and floor 4 and above roll 10..15, so
			// 9 is never returned.
			return (pfloor<=1)? ra.nextInt(4) : (pfloor<=3)? ra.nextInt(5)+4 : ra.nextInt(6)+10;
		}
		public String[] getTextures(){
			String[] s = {"oozora","","oozora","oozora"};
			return s;
		}
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			// For example, fn 1 gives 360 plus 200..899, which is 560..1259.
			int n = fn*360+ra.nextInt(700)+200;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// There are five items over 45 rolls. The final else covers 40..44.
			int r =ra.nextInt(45);
			String s;
			if(r<10) s="かわいい風船";
			else if(r<20) s="雲のわたがし";
			else if(r<30) s="空の結晶";
			else if(r<40) s="天使の輪";
			else s="鳥の羽根";
			return s;
		}
		public String getChip(Random ra){
			int r = ra.nextInt(70);
			String s;
			if(r<10) s="HP+70";
			else if(r<20) s="ATK+30";
			else if(r<30) s="DEF+21";
			else if(r<40) s="RES+21";
			else if(r<50) s="SP+20";
			else if(r<60) s="MGC+41";
			else s="SPD+11";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("チョコケーキ");
			ar.add("ケーキ");
			ar.add("超起動カプセル");
			ar.add("脱出装置");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 4.6f;}
	},
	//神霊廟
	SINREIBYOU{
		public String getName(){return "神たる霊廟の塔";}
		public String getInfo(){return "幻想郷では比較的新勢力の\n妖怪たちが集ってるタワーです。\n情報収集が大変だ…";}
		public int getDifficulty(){return 13;}
		public int getFloornum(){return 5;}
		// The width is (0..13+15)*100, which is 1500..2800.
		public int getWidth(Random ra){return (ra.nextInt(14)+15)*100;}
		public boolean isMain(){return false;}
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(3)+4,ra.nextInt(3)+4};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 0..1 roll 0..4, and floor 2 and above roll 5..8.
			return (pfloor<=1)? ra.nextInt(5) : ra.nextInt(4)+5;
		}
		public String[] getTextures(){
			String[] s = {"sinreibyou","","sinreibyou","sinreibyou"};
			return s;
		}
		public int[] playday(){
			int[] i={0,2,3,5,6};
			return i;
		}
		public int getMoney(int fn, Random ra){
			int n = fn*400+ra.nextInt(700)+300;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// The band widths are 10, 10, then six of 8, and the final else covers 68..69, which
			// is 2 in 70.
			int r =ra.nextInt(70);
			String s;
			if(r<10) s="竹ぼうき";
			else if(r<20) s="古い皿";
			else if(r<28) s="変化の葉っぱ";
			else if(r<36) s="秘伝の巻物";
			else if(r<44) s="屠自大根";
			else if(r<52) s="おいしい霊魂";
			else if(r<60) s="冥界の防壁";
			else if(r<68) s="万能薬";
			else s="命の塊";
			return s;
		}
		public String getChip(Random ra){
			String s;
			// nextInt(20)<10 splits the two chips 50/50.
			if(ra.nextInt(20)<10) s="HP+70"; 
			else s="ATK+30"; 
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("おにぎり");
			ar.add("ビスケット");
			ar.add("萃香特製弁当");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 4.8f;}
	},
	//運動会
	SPORTS{
		public String getName(){return "スポーツの塔";}
		public String getInfo(){return "厄神様！\nゲームばっかりしてないで\n運動もしましょう！\nゲームの中でですけど！";}
		public int getDifficulty(){return 13;}
		public int getFloornum(){return 5;}
		// The width is 2000..2900.
		public int getWidth(Random ra){return (ra.nextInt(10)+20)*100;}
		public boolean isMain(){return true;}
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(2)+4,ra.nextInt(2)+4};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// When all four conditions hold, 11 is returned on every floor and nothing is drawn
			// from ra. The win count must equal exactly 5, not at least 5. gotTeshita must have
			// more than 271 elements.
			if(ppd.getPartyNum()==1 && ppd.TowerEscapeCount==0 && ppd.TowerWinCount==5 && ppd.gotTeshita[271])return 11;
			// Otherwise, floors 0..1 roll 0..5 and floor 2 and above roll 6..10, so 11 comes only
			// from the check above.
			return (pfloor<=1)? ra.nextInt(6) : ra.nextInt(5)+6;
		}
		public String[] getTextures(){
			String[] s = {"sports","","sports","sports"};
			return s;
		}
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			// For example, fn 2 gives 640 plus 500..1299, which is 1140..1939.
			int n = fn*320+ra.nextInt(800)+500;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// The bands are 10, 10, 8, 8 and 4 out of 40.
			int r =ra.nextInt(40);
			String s;
			if(r<10) s="テニスボール";
			else if(r<20) s="キャッチャーミット";
			else if(r<28) s="たすき";
			else if(r<36) s="運動靴";
			else s="スポーツドリンク";
			return s;
		}
		public String getChip(Random ra){
			String s;
			if(ra.nextInt(20)<10) s="SP+18"; 
			else s="ATK+32"; 
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("おにぎり");
			ar.add("ビスケット");
			ar.add("萃香特製弁当");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 4.8f;}
	},
	//輝く針の塔
	KISINJO{
		public String getName(){return "輝く針の塔";}
		public String getInfo(){return "比較的新参者たちが\n集うタワーです。\nそれにしてもこのタワー\nどうにも見づらいな…";}
		public int getDifficulty(){return 14;}
		public int getFloornum(){return 8;}
		// The width is 800..1000, the same as TV's.
		public int getWidth(Random ra){return (ra.nextInt(3)+8)*100;}
		public boolean isMain(){return false;}
		// Both values are 5..10, the largest room counts of any constant.
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(6)+5,ra.nextInt(6)+5};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 4 and above search ppd.cs only; unlike TENUKI, subMember is not checked. A
			// match needs a member that passes isExistandNotDie and has the given name.
			if(pfloor>3){
				boolean sj=false;
				for(int i=0; i<ppd.cs.length; i++){
					if( ppd.cs[i].isExistandNotDie() && "鬼人正邪".equals(ppd.cs[i].name) ){sj=true; break;}
				}
				// With a match, a 5% roll returns 8; otherwise the result is 4..7. The 5% draw is
				// taken only when a match was found.
				return (sj && ra.nextInt(100)<5) ? 8 : ra.nextInt(4)+4;
			}
			else{ 
				// Floors 0..3 roll 0..3 without reading ppd.
				return ra.nextInt(4); 
			}
		}
		public String[] getTextures(){
			String[] s = {"kisinjo","","kisinjo","kisinjo"};
			return s;
		}
		public int[] playday(){
			// This tower lists four day IDs.
			int[] i={0,3,4,6};
			return i;
		}
		public int getMoney(int fn, Random ra){
			// DENSETU uses the same formula. For example, fn 1 gives 950..1749.
			int n = fn*350+ra.nextInt(800)+600;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// The bands are 10, 10, 8, 8 and 4 out of 40, the same split as SPORTS.
			int r =ra.nextInt(40);
			String s;
			if(r<10) s="赤いマント";
			else if(r<20) s="小さなお椀";
			else if(r<28) s="太鼓";
			else if(r<36) s="超万能薬";
			else s="チョコケーキ";
			return s;
		}
		public String getChip(Random ra){
			String s;
			if(ra.nextInt(20)<10) s="SP+20";
			else s="DEF+22";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("おにぎり");
			ar.add("ビスケット");
			ar.add("萃香特製弁当");
			ar.add("リブートカプセル");
			ar.add("脱出装置");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 5.0f;}
	},
	//伝説の塔
	DENSETU{
		public String getName(){return "でんせつの塔";}
		public String getInfo(){return "伝説の武器や\n防具たちが眠る塔です。\n最終決戦に向けて\n装備を整えましょう！";}
		public int getDifficulty(){return 14;}
		public int getFloornum(){return 6;}
		// The width is 1800..2500.
		public int getWidth(Random ra){return (ra.nextInt(8)+18)*100;}
		public boolean isMain(){return true;}
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(3)+4,ra.nextInt(3)+4};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// Floors 0..1 roll 0..3, floors 2..3 roll 4..9, and floor 4 and above roll 10..13.
			return (pfloor<=1)? ra.nextInt(4) : (pfloor<=3)? ra.nextInt(6)+4 : ra.nextInt(4)+10;
		}
		public String[] getTextures(){
			String[] s = {"densetu","","densetu","densetu"};
			return s;
		}
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			int n = fn*350+ra.nextInt(800)+600;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// Out of 50 rolls the shares are 15, 11, 10, 12, 1 and 1, so the last two items each
			// have a 2% chance.
			int r =ra.nextInt(50);
			String s;
			if(r<15) s="宝箱";
			else if(r<26) s="伝説のゴミ";
			else if(r<36) s="伝説の万能薬";
			else if(r<48) s="伝説の薬";
			else if(r<49) s="伝説のオーブ";
			else s="伝説の光剣";
			return s;
		}
		public String getChip(Random ra){
			String s;
			// On the 5% branch, the result is a name without a plus-number form, so code that
			// parses chips must handle both forms.
			if(ra.nextInt(100)<95) s="SP+22";
			else s="身代わりにとりドール";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("大きなおにぎり");
			ar.add("怪しい液体");
			ar.add("萃香特製弁当");
			ar.add("超起動カプセル");
			ar.add("超万能薬");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 5.5f;}
	},
	//月と夢の世界
	KANJU{
		public String getName(){return "月と夢の世界";}
		public String getInfo(){return "やぁここまで長かったですね。\nこれが最後のサブタワーです。\n先に言っておきますが…\nまぁ、勝てないと思います。";}
		public int getDifficulty(){return 15;}
		public int getFloornum(){return 3;}
		// This is the only width multiplied by 150 instead of 100. It gives 3000..4650 in steps of
		// 150, the widest of any constant.
		public int getWidth(Random ra){return (ra.nextInt(12)+20)*150;}
		public boolean isMain(){return false;}
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(5)+5,ra.nextInt(5)+5};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// The result is 0..2 on every floor, and ppd and pfloor are ignored.
			return ra.nextInt(3);
		}
		public String[] getTextures(){
			String[] s = {"kanju","","kanju","kanju"};
			return s;
		}
		public int[] playday(){
			// This tower lists four day IDs.
			int[] i={0,1,5,6};
			return i;
		}
		public int getMoney(int fn, Random ra){
			int n = fn*400+ra.nextInt(800)+600;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// The bands are 25, 10, 10, 5 and 3 out of 53, so the first item takes almost half.
			int r =ra.nextInt(53);
			String s;
			if(r<25) s="餅つきセット";
			else if(r<35) s="おいしいお団子";
			else if(r<45) s="夢魂";
			else if(r<50) s="戦闘員強化剤";
			else s="月の秘薬";
			return s;
		}
		public String getChip(Random ra){
			String s;
			if(ra.nextInt(100)<95) s="SP+24";
			else s="身代わりにとりドール";
			return s;
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("大きなおにぎり");
			ar.add("怪しい液体");
			ar.add("萃香特製弁当");
			ar.add("超起動カプセル");
			ar.add("超万能薬");
			return ar.get(ra.nextInt(ar.size()));
		}
		// The shop price rate is 7.0, the highest along with T000's.
		public float shopprice(){return 7.0f;}
	},
	//決戦の塔
	KESSEN{
		public String getName(){return "けっせんの塔";}
		public String getInfo(){return "厄神様、\nとうとう帰ってきましたよ。\nラスボスを倒して\nゲームから脱出です！";}
		public int getDifficulty(){return 15;}
		public int getFloornum(){return 5;}
		// The width is 2000..2700.
		public int getWidth(Random ra){return (ra.nextInt(8)+20)*100;}
		public boolean isMain(){return true;}
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(3)+4,ra.nextInt(3)+4};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// The result is 0..6 on every floor.
			return ra.nextInt(7);
		}
		public String[] getTextures(){
			String[] s = {"kessen","kessen","kessen","kessen"};
			return s;
		}
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			int n = fn*400+ra.nextInt(800)+600;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			// Same split as DENSETU with different names. T000's getItem is identical to this one.
			int r =ra.nextInt(50);
			String s;
			if(r<15) s="超万能薬";
			else if(r<26) s="超起動カプセル";
			else if(r<36) s="空の結晶";
			else if(r<48) s="スポーツドリンク";
			else if(r<49) s="伝説のオーブ";
			else s="伝説の光剣";
			return s;
		}
		public String getChip(Random ra){
			return "MGC+55";
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("大きなおにぎり");
			ar.add("怪しい液体");
			ar.add("萃香特製弁当");
			ar.add("超起動カプセル");
			ar.add("超万能薬");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 6.0f;}
	},
	//タワー_000
	T000{
		public String getName(){return "タワー_000";}
		public String getInfo(){return "こ、このタワーは…！\n厄神様、十分に\n気を付けて進んでください。";}
		public int getDifficulty(){return 16;}
		public int getFloornum(){return 3;}
		// The width is 1300..1700.
		public int getWidth(Random ra){return (ra.nextInt(5)+13)*100;}
		public boolean isMain(){return true;}
		public int[] getRoomNum(Random ra){int[] rn={ra.nextInt(3)+4,ra.nextInt(3)+4};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			// The result is 0..2 on every floor, the same as KANJU's.
			return ra.nextInt(3);
		}
		public String[] getTextures(){
			String[] s = {"t000","t000","t000","t000"};
			return s;
		}
		public int[] playday(){return null;}
		public int getMoney(int fn, Random ra){
			// This has the largest fn coefficient. For example, fn 2 gives 1000 plus 600..1399.
			int n = fn*500+ra.nextInt(800)+600;
			return n;
		}
		public String getItem(Random ra, int pfloor){
			int r =ra.nextInt(50);
			String s;
			if(r<15) s="超万能薬";
			else if(r<26) s="超起動カプセル";
			else if(r<36) s="空の結晶";
			else if(r<48) s="スポーツドリンク";
			else if(r<49) s="伝説のオーブ";
			else s="伝説の光剣";
			return s;
		}
		public String getChip(Random ra){
			return "MGC+55";
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("大きなおにぎり");
			ar.add("怪しい液体");
			ar.add("萃香特製弁当");
			ar.add("超起動カプセル");
			ar.add("超万能薬");
			// T000's list matches KESSEN's with one extra entry, so each of the six has
			// probability 1/6.
			ar.add("転送記録装置");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 7.0f;}
	},
	//ヴォイド・ゾーン
	VOIDZONE{
		public String getName(){return "ヴォイド・ゾーン";}
		public String getInfo(){return "ゲームを制覇した厄神様に\nもう怖いものなどないですね。\n私からの最後の挑戦です。";}
		public int getDifficulty(){return 17;}
		// A single-floor entry, as with GENSOU.
		public int getFloornum(){return 1;}
		public int getWidth(Random ra){return (ra.nextInt(10)+15)*100;}
		public boolean isMain(){return false;}
		public int[] getRoomNum(Random ra){int[] rn ={ra.nextInt(5)+5,ra.nextInt(5)+5};return rn;}
		public int getBattleUnit(PlayerData ppd, Random ra, int pfloor){
			return 0;
		}
		public String[] getTextures(){
			String[] s = {"","","",""};
			return s;
		}
		public int[] playday(){
			// Builds every day ID from 0 to 6, so this tower is listed on all days that any
			// constant uses.
			int[] i = new int[7];
			for(int k=0; k<7; k++) i[k]=k;
			return i;
		}
		public int getMoney(int fn, Random ra){
			return 0;
		}
		public String getItem(Random ra, int pfloor){
			return "おにぎり";
		}
		public String getChip(Random ra){
			return "HP+5";
		}
		public String shopitems(Random ra){
			ArrayList<String> ar = new ArrayList<String>();
			ar.add("転送装置");
			return ar.get(ra.nextInt(ar.size()));
		}
		public float shopprice(){return 4.0f;}
	}
	;
	//メソッドたち
	public static ENUM_TOWER get(String s){
		// Does a linear search comparing s with each display name. s must be non-null because
		// s.equals is called on it. The constant names are not matched, so passing "BEGIN" finds
		// nothing.
		for(int i=0; i<ENUM_TOWER.values().length; i++){
			if(s.equals(ENUM_TOWER.values()[i].getName())){return ENUM_TOWER.values()[i];}
		}
		// Returns null when no display name matches, so callers must check the result before using
		// it.
		return null;
	}
	public static int getMainNum(){
		int n=0;
		// Counts constants whose isMain is true. With the current constants this is 16, and
		// getSubNum gives the remaining 14 of 30.
		for(int i=0; i<ENUM_TOWER.values().length; i++){
			if(ENUM_TOWER.values()[i].isMain()) n++;
		}
		return n;
	}
	public static int getSubNum(){
		int n=0;
		// This counts exactly the complement of getMainNum, so the two always sum to
		// values().length.
		for(int i=0; i<ENUM_TOWER.values().length; i++){
			if(!ENUM_TOWER.values()[i].isMain()) n++;
		}
		return n;
	}
	public static int whatNumber(ENUM_TOWER et){
		// Starts at -1 so that the first main constant found becomes index 0.
		int n=-1;
		if(et.isMain()){
			for(int i=0; i<ENUM_TOWER.values().length; i++){
				// Sub towers are skipped without incrementing n. For example, BEGIN gives 0,
				// ANIMALS 1, and ART 2 (KOUMA is skipped). T000 gives 15, which is getMainNum()-1.
				if( ENUM_TOWER.values()[i].isMain() ){
					n++;
					if(ENUM_TOWER.values()[i]==et)return n;
				}
			}
			// Because et is a main constant and appears in values(), the loop always returns
			// first. This return only satisfies the compiler.
			return n;
		}else{
			// Every sub tower gets -1. A null et throws on et.isMain() before this check is
			// reached.
			return -1;
		}
	}
	public abstract String getName();				//塔の名前を返します
	public abstract String getInfo();				//塔の説明を返します
	/**
	 * Values run from 1 (GENSOU, VOIDZONE) to 13 (CHALLENGE).
	 */
	public abstract int getFloornum();			//塔の階数を返します
	/**
	 * Each result is a multiple of 100, except KANJU's multiples of 150. The overall range is 800
	 * to 4650.
	 */
	public abstract int getWidth(Random ra);	//塔の各階の横幅を返します
	public abstract int getDifficulty();		//塔のおおまかな難易度です
	public abstract boolean isMain();			//メインタワーかどうかのフラグです
	/**
	 * Every constant returns a new two-element array. Each element is between 1 and 10.
	 */
	public abstract int[] getRoomNum(Random ra);	//各階の部屋数です
	/**
	 * Only TENUKI, CHIREIDEN, CHALLENGE, SPORTS and KISINJO read ppd. CHALLENGE ignores pfloor.
	 * The number of draws taken from ra differs by branch.
	 */
	public abstract int getBattleUnit(PlayerData ppd, Random ra, int pfloor);	//塔のキャラ配置です
	/**
	 * Every constant returns a new array of exactly four strings.
	 */
	public abstract String[] getTextures();			//テクスチャ変更がある場合の対応です
	/**
	 * Every main tower, and CHALLENGE among the sub towers, returns null instead of an array.
	 */
	public abstract int[] playday();//プレイ可能曜日のIDです
	/**
	 * Each constant's result is linear in fn plus a random part, except GENSOU and VOIDZONE
	 * (always 0) and HINAMATSURI (always 333).
	 */
	public abstract int getMoney(int fn, Random ra);
	/**
	 * Only BYOUIN uses pfloor. The other constants depend on ra alone or return a fixed name.
	 */
	public abstract String getItem(Random ra, int pfloor);			//ランダムなアイテム名を返します
	/**
	 * Most constants return a stat name followed by a plus sign and a number, but DENSETU and
	 * KANJU can return another kind of name on a 5% roll.
	 */
	public abstract String getChip(Random ra);		//ランダムなチップを返します
	/**
	 * Each constant rebuilds its list on every call and picks one entry uniformly with one draw
	 * from ra.
	 */
	public abstract String shopitems(Random ra);	//ショップの品をランダムに一つ返します
	/**
	 * Rates range from 1.0 for BEGIN to 7.0 for KANJU and T000.
	 */
	public abstract float shopprice();				//ショップの値段率です
}
