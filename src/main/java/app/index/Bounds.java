/*
 * Holds four public integer fields, each zero until assigned.
 */
package app.index;

public class Bounds {

	public int left;
	public int top;
	public int right;
	public int bottom;
	

	public Bounds () {


	}
}
