// Stand-in for a Play services wearable client class (an internal class of the Play services client):
// the capability API implementation that app/wearable's capability calls were created by; they keep nothing of it.
package app.wearable;

public class CapabilityClient {
}
