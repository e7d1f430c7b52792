/*
 * Reports the device's sensors in two ways: a static routine writes each sensor's type,
 * default-sensor presence, name and description to the application log between banner lines, and
 * an instance builds a JSON object keyed by sensor name with the same facts plus vendor and
 * version. The constructor stores the context and the sensor service. startListening and
 * stopListening register and unregister this object with that stored manager. getSensorsInfo
 * serialises getSensorsJson, which logs failures and still returns what it had built.
 */
package sensors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorListener;
import android.hardware.SensorManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

@SuppressLint("NewApi")

public class SensorsInformation implements SensorListener {
	public Context 	m_context;
	public SensorManager m_sensorManager;
	
	@SuppressLint({"InlinedApi", "NewApi", "DefaultLocale"})
	public static void logSensorInfo(Context a_context)
	{
		// The banners are written even when the context is null or the lookup fails, so the log
		// always shows a framed section.
		AppLog.logInfo("**********************************************************");
		AppLog.logInfo("* Sensors Info                                           *");
		AppLog.logInfo("**********************************************************");
		
		try
		{
			if (a_context != null)
			{
				SensorManager l_sensorManager = (SensorManager)a_context.getSystemService(Context.SENSOR_SERVICE);
				List<Sensor> l_deviceSensors = l_sensorManager.getSensorList(Sensor.TYPE_ALL);
				AppLog.logInfo("Device sensors: [" + l_deviceSensors.size() + "]");
				for (Sensor l_sensor: l_deviceSensors){
					// The flag is true when the sensor's type has any default sensor, not only
					// when this sensor is that default; two type-1 sensors both print true.
					AppLog.logInfo(String.format("* Type %1$s: (%2$b) %3$s - %4$s", 
							l_sensor.getType(), 
							l_sensorManager.getDefaultSensor(l_sensor.getType()) != null,
							l_sensor.getName(), 
							l_sensor.toString()));
				}
			}
		}
		catch(Exception l_ex)
		{
			// A failure such as a null sensor service is logged, and the closing banner still
			// follows.
			AppLog.logException(l_ex, false);
		}
		
		AppLog.logInfo("**********************************************************");
	}
	
	public SensorsInformation(Context a_context)
	{
		m_context = a_context;
		// A null context throws here, unlike in logSensorInfo.
		m_sensorManager = (SensorManager)a_context.getSystemService(Context.SENSOR_SERVICE);
	}
		
	public void logSensors()
	{
		logSensorInfo(m_context);
	}
	
	public void startListening()
	{
		m_sensorManager.registerListener(this, -1);
	}
	
	public String getSensorsInfo()
	{
		JSONObject l_sensors = getSensorsJson();
		
		return l_sensors.toString();
	}
	
	public JSONObject getSensorsJson()
	{
		JSONObject l_sensors = new JSONObject();
		
		// These two lines sit outside the try, so their exceptions reach the caller.
		SensorManager l_sensorManager = (SensorManager)m_context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> l_deviceSensors = l_sensorManager.getSensorList(Sensor.TYPE_ALL);
		try
		{
			for (Sensor l_sensor: l_deviceSensors){
				JSONObject l_sensorObj = new JSONObject();
				l_sensorObj.put("Type", l_sensor.getType());
				l_sensorObj.put("Exist", l_sensorManager.getDefaultSensor(l_sensor.getType()) != null);
				l_sensorObj.put("Name", l_sensor.getName());
				l_sensorObj.put("Vendor", l_sensor.getVendor());
				l_sensorObj.put("Version", l_sensor.getVersion());
				l_sensorObj.put("All", l_sensor.toString());
				
				// Two sensors with the same name leave only the later entry.
				l_sensors.put(l_sensor.getName(), l_sensorObj);
			}
		}
		catch (JSONException l_ex)
		{
			AppLog.logException(l_ex, false);
		}
		catch(Exception l_ex)
		{
			AppLog.logException(l_ex, false);
		}
		
		// After an exception, entries added before it remain.
		return l_sensors;
	}
	
	public void stopListening()
	{
		m_sensorManager.unregisterListener(this);
	}
	
	// SensorListener interface
	@SuppressLint("DefaultLocale")
	@Override
	public void onAccuracyChanged(int a_sensor, int a_accuracy)
	{
		String l_message = String.format("SensorsInformation :: onAccuracyChanged :: sensor[%1$d] : accuracy[%1$d]", a_sensor, a_accuracy);
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public void onSensorChanged(int a_sensor, float[] a_values)
	{
		String l_str = String.format("SensorsInformation :: onSensorChanged :: sensor[%1$d]:", a_sensor);
		int j=1;
		for (float l_value: a_values)
		{
			l_str = String.format("* [%1$d]: [%2$f]", j++, l_value);
		}
	}
}
