package routing;

import android.app.Activity;
import android.content.Intent;

import com.melrebex.diagnostics.AppLog;
import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.request.RequestViewActivity;

import notification.NotificationRequest;

/**
 * Builds the intent for a request chosen from a requests list. In viewer mode it opens the request
 * screen with its details, returning to the list; otherwise the request becomes the application's
 * active request and the recording details screen opens for it.
 */
public class RequestIntentFactory {

	public static Intent createIntent(NotificationRequest request, boolean viewerMode, Activity activity, ZypeApplication application) {
		if (request == null || activity == null) {
			AppLog.error("RequestIntentFactory :: createIntent :: no request to open");
			return null;
		}

		Intent intent = new Intent();
		if (viewerMode) {
			intent.setClassName(activity, "com.melrebex.ui.activity.CitNowRequestViewActivity");
			intent.putExtra(RequestViewActivity.EXTRA_REQUEST_ID, request.requestId);
			intent.putExtra(RequestViewActivity.EXTRA_SHOW_DEBUG_INFO, true);
			intent.putExtra(RequestViewActivity.EXTRA_PREVIOUS_ACTIVITY, activity.getClass().getName());
		}
		else {
			application.startRequest(request.requestId, request.getRawJson());
			intent.setClassName(activity, "com.melrebex.ui.activity.CitNowRecordingDetailsActivity");
		}
		return intent;
	}

}
