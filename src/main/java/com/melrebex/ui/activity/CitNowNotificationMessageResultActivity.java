package com.melrebex.ui.activity;

import com.melrebex.ui.notification.NotificationMessageResultActivity;

/**
 * A server message with its accept and decline buttons.
 */
public final class CitNowNotificationMessageResultActivity extends NotificationMessageResultActivity {
}
