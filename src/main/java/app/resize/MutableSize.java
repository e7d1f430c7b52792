/*
 * Size2 that also keeps its two arguments in the given order as wide and high.
 */
package app.resize;

public class MutableSize extends Size2 {

	public int wide, high;

	public MutableSize(int wide, int high) {
		super(wide, high);
		this.wide = wide;
		this.high = high;
	}

	public int getHigh() {
		return high;
	}

	public int getWide() {
		return wide;
	}

}
