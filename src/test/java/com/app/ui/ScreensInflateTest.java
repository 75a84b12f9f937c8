/*
 * Inflates every layout in R.layout into a fresh FrameLayout of a FragmentActivity that uses the
 * app's manifest theme, finding the layouts by reflection over the class's fields. Failures are
 * collected rather than stopping at the first; each one records the layout name with the innermost
 * cause, and the assertion message lists all of them.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.app.R;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout inflates in a (fragment-hosting) screen: its views' classes exist and take the attributes given. */
@RunWith(RobolectricTestRunner.class)
public class ScreensInflateTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set before the inflater is taken, so theme attributes in the layouts
        // resolve against it.
        screen.setTheme(screen.getApplicationInfo().theme);
        LayoutInflater inflater = LayoutInflater.from(screen);
        List<String> failed = new ArrayList<String>();
        for (Field layout : R.layout.class.getFields()) {
            try {
                // Each layout gets a new parent and is attached to it, so parent layout params
                // apply and no two layouts share a parent.
                inflater.inflate(layout.getInt(null), new FrameLayout(screen), true);
            } catch (RuntimeException e) {
                Throwable cause = e;
                // The innermost cause is recorded rather than the outer exception that wraps it.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(layout.getName() + ": " + cause);
            }
        }
        // The failures are joined one per line, so a single run reports every broken layout.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
