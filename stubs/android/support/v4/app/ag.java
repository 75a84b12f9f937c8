// Stand-in for the support library's NotificationCompat.Builder under its renamed name
// android.support.v4.app.ag; hands on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;

public class ag {
	private static final String CHANNEL_ID = "default";

	final Context context;
	/** content title */
	public CharSequence b;
	/** content text */
	public CharSequence c;
	/** content intent */
	public PendingIntent d;
	/** large icon */
	public Bitmap g;
	/** priority */
	public int j;
	/** uses chronometer */
	public boolean k;
	/** the notification being built: icon, sound, vibration, lights, flags, when, defaults */
	public Notification r = new Notification();
	final ArrayList<Notification.Action> actions = new ArrayList<Notification.Action>();
	ah style;

	public ag(Context context) {
		this.context = context;
		r.when = System.currentTimeMillis();
		r.audioStreamType = Notification.STREAM_DEFAULT;
	}

	/** setSmallIcon(int) */
	public ag a(int icon) {
		r.icon = icon;
		return this;
	}

	/** setSound(Uri) */
	public ag a(Uri sound) {
		r.sound = sound;
		return this;
	}

	/** setVibrate(long[]) */
	public ag a(long[] pattern) {
		r.vibrate = pattern;
		return this;
	}

	/** setTicker(CharSequence) */
	public ag a(CharSequence tickerText) {
		r.tickerText = tickerText;
		return this;
	}

	/** setLights(argb, on, off) with the fixed blink times */
	public ag b(int argb) {
		// Unlike NotificationCompat.Builder.setLights, which takes the on and off times from its
		// caller, this stub fixes them at 500 ms on and 2000 ms off.
		r.ledARGB = argb;
		r.ledOnMS = 500;
		r.ledOffMS = 2000;
		r.flags |= Notification.FLAG_SHOW_LIGHTS;
		return this;
	}

	/** sets a Notification.FLAG_* bit */
	public ag c(int mask) {
		r.flags |= mask;
		return this;
	}

	/** addAction(int, CharSequence, PendingIntent) */
	public ag a(int icon, CharSequence title, PendingIntent intent) {
		actions.add(new Notification.Action(icon, title, intent));
		return this;
	}

	/** build() */
	@SuppressWarnings("deprecation")
	public Notification a() {
		Notification.Builder builder;
		// On API 26 and up this stub creates a channel with id default and high importance if none
		// exists; the support library's builder creates no channel itself.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (manager.getNotificationChannel(CHANNEL_ID) == null) {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						context.getApplicationInfo().loadLabel(context.getPackageManager()),
						NotificationManager.IMPORTANCE_HIGH));
			}
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setWhen(r.when)
				.setSmallIcon(r.icon)
				.setContentTitle(b)
				.setContentText(c)
				.setContentIntent(d)
				.setDeleteIntent(r.deleteIntent)
				.setLargeIcon(g)
				.setTicker(r.tickerText)
				.setSound(r.sound, r.audioStreamType)
				.setVibrate(r.vibrate)
				.setLights(r.ledARGB, r.ledOnMS, r.ledOffMS)
				.setDefaults(r.defaults)
				.setPriority(j)
				.setUsesChronometer(k)
				.setOngoing((r.flags & Notification.FLAG_ONGOING_EVENT) != 0)
				.setAutoCancel((r.flags & Notification.FLAG_AUTO_CANCEL) != 0)
				.setOnlyAlertOnce((r.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
		for (Notification.Action action : actions) {
			builder.addAction(action);
		}
		if (style != null) {
			Notification.InboxStyle inbox = new Notification.InboxStyle(builder);
			for (CharSequence line : style.a) {
				inbox.addLine(line);
			}
		}
		Notification notification = builder.build();
		notification.flags |= r.flags;
		return notification;
	}
}
