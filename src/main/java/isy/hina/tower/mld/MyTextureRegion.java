/*
 * Pairs a texture region with a number and a string key; -1, an empty string and null mark an
 * unset entry.
 */
package isy.hina.tower.mld;

import org.andengine.opengl.texture.region.TextureRegion;

public class MyTextureRegion {
	
	public int num;
	public String s;
	public TextureRegion tr;
	
	public MyTextureRegion(){
		num=-1;
		s="";
		tr=null;
	}
	
}
