/*
 * Mutable description of one media entry: name, URL, title, artist, duration, and pixel width and
 * height, held in public fields with matching getters and setters. Strings default to null and
 * numbers to zero until they are set.
 */
package app.model;

public class MediaItem
{
	/**
	 * Format labels kept in non-final static fields, so any code can reassign them.
	 */
	public static String JPEG = "JPEG";
	public static String MPEG = "MPEG";

	public String name;
	public String url;
	public long duration;
	public String title;
	public String artist;
	public int width;
	public int height;

	public String getTitle()
	{
		return title;
	}

	public String getArtist()
	{
		return artist;
	}

	public String getUrl()
	{
		return url;
	}

	public String getName()
	{
		return name;
	}

	public long getDuration()
	{
		return duration;
	}

	public int getHeight()
	{
		return height;
	}

	public int getWidth()
	{
		return width;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setArtist(String artist)
	{
		this.artist = artist;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}  
	
}
