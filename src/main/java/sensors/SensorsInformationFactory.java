/*
 * Creates SensorsInformation objects from either a stored context or one passed to the static
 * method.
 */
package sensors;

import android.content.Context;

public class SensorsInformationFactory {
	public Context m_context;
	
	public SensorsInformationFactory(Context a_context)
	{
		m_context = a_context;
	}
	
	public SensorsInformation createSensorsInformation()
	{
		return new SensorsInformation(m_context);
	}
	
	public static SensorsInformation 
		newSensorsInformation(Context a_context)
	{
		return new SensorsInformation(a_context);
	}

}
