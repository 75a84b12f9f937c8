// Stand-in for the support library's NotificationCompat.InboxStyle under its renamed name
// android.support.v4.app.ah; ag.a() hands its lines on to Notification.InboxStyle.
package android.support.v4.app;

import java.util.ArrayList;

public class ah {
	/** the lines of the inbox */
	public ArrayList<CharSequence> a = new ArrayList<CharSequence>();

	/** attaches the style to the builder */
	public ah(ag builder) {
		builder.style = this;
	}
}
