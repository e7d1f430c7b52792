/*
 * Mutable snapshot of an item count, a position and a duration, all starting at zero; no unit is
 * fixed here.
 */
package app.model;

public class PlaybackState 
{
	public int count = 0;
	public long position= 0;
	public long duration = 0;

	public long getPosition()
	{
		return position;
	}

	public int getCount()
	{
		return count;
	}

	public long getDuration()
	{
		return duration;
	}

	public void setPosition(long position)
	{
		this.position = position;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}
		
}
