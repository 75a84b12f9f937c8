/*
 * Drives the recent-chats widget end to end. It waits for the model, adds Ann as a user and starts
 * a chat with a text through the model's requests, and places the widget through the shadow
 * AppWidgetManager. It then builds AppWidgetService's row factory and polls it until row 0 shows
 * the text. The row's fill-in intent is merged into a TapOnWidgetActivity intent, and that
 * activity must finish after starting ConversationActivity for the chat's URI. Bounded loops of
 * 250 pumps are the test's only wait on the asynchronous model.
 */
package com.app.ui.widget;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.app.ui.activities.ConversationActivity;
import com.calvilio.request.RequestFactory;
import com.calvilio.request.UserProfileManager;
import com.google.common.util.concurrent.ListenableFuture;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The recent-chats home-screen widget over the app's model (TestAlaska) and the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatWidgetTest {
    /**
     * Used as Ann's uri in the listAdd and as the argument to fetchPersonalMessageFuture; the
     * chat's own URI comes back from that future.
     */
    static final String CONTACT = "bbmpim://user/id/ann";

    /** The fill-in intent of the row's click response, as the launcher would merge it into the template. */
    static Intent fillInIntent(RemoteViews row) throws Exception {
        // Reads the row's private action list by reflection and returns the fill intent of the
        // first action that has a field whose type is named RemoteResponse. It relies on the
        // framework's field names mActions and mFillIntent as they stand in the running SDK.
        Field actions = RemoteViews.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        for (Object action : (List<?>) actions.get(row)) {
            for (Field field : action.getClass().getDeclaredFields()) {
                if (field.getType().getSimpleName().equals("RemoteResponse")) {
                    field.setAccessible(true);
                    Field fill = field.getType().getDeclaredField("mFillIntent");
                    fill.setAccessible(true);
                    return (Intent) fill.get(field.get(action));
                }
            }
        }
        // Reached when no action of the row holds a field of that type.
        throw new AssertionError("the row has no click response");
    }

    @Test
    public void widgetListsTheRecentChatAndItsRowOpensTheChat() throws Exception {
        Alaska app = Alaska.getInstance();
        UserProfileManager model = Alaska.getUserProfileManager();
        // Waits up to 250 pumps for the model; the loop ends early once isReady holds, and nothing
        // asserts readiness before the requests below.
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            pump();
        }
        // Sends the listAdd request that makes Ann a user contact with display name Ann, the title
        // the row is later checked for.
        model.deleteRequest(RequestFactory.createRequestListAdd(Collections.singletonList(
                new JSONObject().put("uri", CONTACT).put("displayName", "Ann")), "user"));
        // The future yields the new chat's URI; pumping first lets it complete so get() does not
        // wait on an idle looper.
        ListenableFuture<String> started = model.fetchPersonalMessageFuture(CONTACT);
        for (int i = 0; i < 250 && !started.isDone(); i++) {
            pump();
        }
        String uri = started.get();
        // Sends the text into the chat whose URI the future returned; the widget row must show
        // this text.
        model.deleteRequest(RequestFactory.createTextMessage("see you at six", Collections.singletonList(uri)));

        // the home screen places the widget; its list is the one the factory fills
        int widgetId = Shadows.shadowOf(AppWidgetManager.getInstance(app))
                .createWidget(ChatWidgetProvider.class, R.layout.view_appwidget_chats);
        // Checks that the provider's layout holds a ListView under widget_list, the list that the
        // factory's rows fill.
        assertTrue(Shadows.shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)
                .findViewById(R.id.widget_list) instanceof ListView);
        // The widget id extra ties the factory to this placed widget.
        Intent bind = new Intent(app, AppWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.buildService(AppWidgetService.class, bind).create().get().onGetViewFactory(bind);
        rows.onCreate();
        View row = null;
        RemoteViews rowViews = null;
        // Each pass pumps, has the factory reload, and inflates row 0 into a throwaway
        // FrameLayout. The loop stops only when that row's message contains the sent text, so a
        // different chat at row 0 keeps it polling.
        for (int i = 0; i < 250 && row == null; i++) {
            pump();
            rows.onDataSetChanged();
            RemoteViews views = rows.getCount() > 0 ? rows.getViewAt(0) : null;
            View applied = views == null ? null : views.apply(app, new FrameLayout(app));
            if (applied != null && ((TextView) applied.findViewById(R.id.chat_message)).getText().toString()
                    .contains("see you at six")) {
                row = applied;
                rowViews = views;
            }
        }
        assertNotNull("the widget never showed the chat's last message", row);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.chat_title_normal)).getText().toString());

        // a tap fills the row's extras into the widget's intent for TapOnWidgetActivity
        Intent fillIn = fillInIntent(rowViews);
        Intent tap = new Intent(app, TapOnWidgetActivity.class);
        // fillIn with flags 0 copies only the fields that tap leaves unset, the way a launcher
        // merges a row's fill-in intent into the list's template.
        tap.fillIn(fillIn, 0);
        TapOnWidgetActivity tapped = Robolectric.buildActivity(TapOnWidgetActivity.class, tap).setup().get();
        // The activity finishes during setup and leaves behind a started chat screen.
        assertTrue(tapped.isFinishing());
        Intent opened = Shadows.shadowOf(tapped).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), opened.getComponent().getClassName());
        // A matching conversation_uri shows that the row's fill-in extras reached the chat screen.
        assertEquals(uri, opened.getStringExtra("conversation_uri"));
        // Releases the factory that onCreate set up.
        rows.onDestroy();
    }
}
