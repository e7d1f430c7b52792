/*
 * Callbacks for active or inactive changes, failure text, completion and plain messages.
 */
package app.model;

public interface StateListener 
{
	void onStateChanged(boolean active);
	void onFailure(String error);
	void onFinished();
	void onMessage(String message);
}
