/*
 * Two screen orientations, plus a lookup from an int index.
 */
package com.miveren.sdk;

/**
* 该类用于设置横竖屏属性
*/
public enum QikeOrientation {
	
	LANDSCAPE, PORTRAIT;

	public static QikeOrientation getOritentation(int pIndex) {
		QikeOrientation mOrientation;
		switch (pIndex) {
		// Only 1 gives LANDSCAPE; every other index gives PORTRAIT.
		case 1:
			mOrientation = LANDSCAPE;
			break;
		default:
			mOrientation = PORTRAIT;
			break;
		}
		return mOrientation;
	}
}
