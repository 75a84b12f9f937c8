// Stand-in for the support library's TaskStackBuilder under its renamed name
// android.support.v4.app.aq; hands on to android.app.TaskStackBuilder.
package android.support.v4.app;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

public class aq {
	private final TaskStackBuilder stack;

	private aq(TaskStackBuilder stack) {
		this.stack = stack;
	}

	/** create(Context) */
	public static aq a(Context context) {
		return new aq(TaskStackBuilder.create(context));
	}

	/** addNextIntent(Intent) */
	public aq a(Intent intent) {
		stack.addNextIntent(intent);
		return this;
	}

	/** getPendingIntent(0, FLAG_UPDATE_CURRENT) */
	public PendingIntent a() {
		return stack.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
