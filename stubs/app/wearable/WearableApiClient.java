// Stand-in for a Play services wearable client class (an internal class of the Play services client):
// the data API implementation that app/wearable's data calls were created by; they keep nothing of it.
package app.wearable;

public class WearableApiClient {
}
