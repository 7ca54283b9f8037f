/*
 * Point-in-rectangle tests that decide whether a point lies strictly inside a RectangularShape.
 * The first three read the point from sc.pos, which the scene's touch handler refreshes. They
 * differ only in how the shape's position is shifted first: by the camera's visible top-left
 * corner, not at all, or by that corner plus a parent entity's position. The hitcheck_pos
 * overloads take the point directly and can widen or shrink the box.
 */
package isy.hina.tower.mld;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;

public class Col {
	//camを加味する 通常の当たり判定
	public static boolean hitcheck (KeyListenScene sc, RectangularShape s){
		POS p = sc.pos;
		
		// Adds the camera's top-left corner (centre minus half the camera size) so a view-relative
		// shape is compared in world coordinates; e.g. centre (600,240) with an 800x480 camera
		// shifts x by 200 and y by 0.
		float [] tf = {s.getX()+(float)sc.mycam.getCenterX()-sc.ma.CAMERA_WIDTH/2, s.getY()+(float)sc.mycam.getCenterY()-sc.ma.CAMERA_HEIGHT/2};
		
		// Comparisons are strict, so a point exactly on an edge counts as a miss.
		if (p.x > tf[0] && p.x < tf[0] + s.getWidth() && p.y > tf[1] && p.y < tf[1] + s.getHeight()){
			return true;
		}else{
			return false;
		}

	}
	
	//camを加味しない当たり判定
	public static boolean hitcheck_nocam (KeyListenScene sc, RectangularShape s){
		POS p = sc.pos;
		
		float [] tf = {s.getX(), s.getY()};
		
		if (p.x > tf[0] && p.x < tf[0] + s.getWidth() && p.y > tf[1] && p.y < tf[1] + s.getHeight()){
			return true;
		}else{
			return false;
		}

	}
	
	
	//camを加味 親エンティティも加味
	public static boolean hitcheck_parent (KeyListenScene sc, RectangularShape s, IEntity ie){
		POS p = sc.pos;
		
		float [] tf = {s.getX()+(float)sc.mycam.getCenterX()-sc.ma.CAMERA_WIDTH/2, s.getY()+(float)sc.mycam.getCenterY()-sc.ma.CAMERA_HEIGHT/2};
		
		// Only the parent's position is added; its scale and rotation are not taken into account.
		tf[0] += ie.getX();
		tf[1] += ie.getY();
		
		if (p.x > tf[0] && p.x < tf[0] + s.getWidth() && p.y > tf[1] && p.y < tf[1] + s.getHeight()){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean hitcheck_pos (POS pos, RectangularShape s){
		POS p = pos;

		if (p.x > s.getX() && p.x < s.getX() + s.getWidth() && p.y > s.getY() && p.y < s.getY() + s.getHeight()){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean hitcheck_pos (POS pos, RectangularShape s, int h){
		POS p = pos;

		// h widens every side by h; e.g. h=5 on a shape spanning x 100 to 150 accepts x from 95 to
		// 155, exclusive.
		if (p.x+h > s.getX() && p.x-h < s.getX() + s.getWidth() && p.y+h > s.getY() && p.y-h < s.getY() + s.getHeight()){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean hitcheck_pos_corx (POS pos, RectangularShape s, int corx, int cory){
		POS p = pos;

		// corx and cory shrink the box on both opposite sides; negative values enlarge it instead.
		if (p.x > s.getX()+corx && p.x < s.getX() + s.getWidth()-corx && p.y > s.getY()+cory && p.y < s.getY() + s.getHeight()-cory){
			return true;
		}else{
			return false;
		}
	}
}
