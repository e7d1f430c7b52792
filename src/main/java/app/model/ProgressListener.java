/*
 * Callback pair for reporting an integer count and a long position.
 */
package app.model;

public interface ProgressListener 
{
	void onCount(int count);
	void onPosition(long position);
}
