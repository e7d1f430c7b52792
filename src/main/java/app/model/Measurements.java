/*
 * Mutable holder pairing a raw byte array with longitude, latitude and altitude. The coordinates
 * start at 0.0 but the boxed setters accept null, and data stays null until setData is called.
 */
package app.model;

public class Measurements
{
	public byte[] data;

	public Double longitude = 0.0;
	public Double latitude = 0.0;
	public Double altitude = 0.0;

	public Double getLatitude()
	{
		return latitude;
	}

	public byte[] getData()
	{
		return data;
	}

	public Double getLongitude()
	{
		return longitude;
	}

	public Double getAltitude()
	{
		return altitude;
	}

	public void setLatitude(Double latitude)
	{
		this.latitude = latitude;
	}

	public void setData(byte[] data)
	{
		this.data = data;
	}

	public void setLongitude(Double longitude)
	{
		this.longitude = longitude;
	}

	public void setAltitude(Double altitude)
	{
		this.altitude = altitude;
	}

}
