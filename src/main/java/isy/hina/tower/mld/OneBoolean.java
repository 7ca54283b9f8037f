/*
 * Mutable holder for one boolean, so code sharing the object sees changes to flag.
 */
package isy.hina.tower.mld;

public class OneBoolean {
	//処理系のための「ひとつのBoolean」
	public boolean flag;
	public  OneBoolean(boolean b){
		flag=b;
	}
}
