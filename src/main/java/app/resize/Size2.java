/*
 * Orientation-free size: the constructor sorts its two arguments, so Size2(1080, 1920) and
 * Size2(1920, 1080) hold the same long and short sides.
 */
package app.resize;

public class Size2 {

	public int longSide;
	public int shortSide;
	
	public Size2(int size1, int size2) {
		this.longSide = Math.max(size1, size2);
		this.shortSide = Math.min(size1, size2);
	}
	
	public int getLongSide() {
		return longSide;
	}
	
	public int getShortSide() {
		return shortSide;
	}

}
