package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemList;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.GroupMember;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** New groups in the running app (TestAlaska): NewGroupActivity's create button reaches the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * The helper the tests query for groups and members.
     */
    final ApiClient groups = Alaska.getConnectionHelper();

    static Group createGroup(ApiClient groups, String name) throws InterruptedException {
        // Builds the screen without a launching intent, so callers get a group in one call with no
        // navigation.
        return create(groups, Robolectric.buildActivity(NewGroupActivity.class).setup().get(), name);
    }

    /** Fills the screen and presses Create where it is drawn; the group once listed, else null after 5 s. */
    static Group create(ApiClient groups, NewGroupActivity screen, String name) throws InterruptedException {
        screen.nameInput.setText(name);
        screen.descriptionInput.setText("weekend plans");
        // Create is pressed by its text in headerBar, found the way a user would find it.
        Steps.press(screen.headerBar, screen.getString(R.string.create));
        // The screen finishing right after the press shows the input was accepted; the group
        // itself is listed later.
        assertTrue(screen.isFinishing());
        for (int i = 0; i < 250; i++) {
            ItemList<Group> list = groups.queryGroups();
            // An unready list is skipped without reading its entries. The first group with a
            // matching name is returned, so with duplicate names the earliest listed one wins.
            for (int j = 0; list.isReady() && j < list.size(); j++) {
                if (name.equals(list.get(j).name)) {
                    return list.get(j);
                }
            }
            pump();
        }
        return null;
    }

    @Test
    public void createdGroupIsListedWithTheUserAsAdmin() throws Exception {
        // the groups section of a new install offers to add a group
        MainActivity main = Steps.openSection("Groups");
        Steps.touch(main.findViewById(R.id.add_group_button));
        Group group = create(groups, Robolectric.buildActivity(NewGroupActivity.class,
                Steps.started(main, NewGroupActivity.class)).setup().get(), "Hikers");
        assertNotNull("the group list never showed the new group", group);
        assertTrue(group.isAdmin);
        assertTrue(group.canInvite);
        assertEquals("weekend plans", group.description);
        GroupMember me = null;
        for (int i = 0; i < 250 && me == null; i++) {
            pump();
            // The user's member URI is the value of the localUri global; getMember gives null
            // until the membership arrives, so the loop retries.
            me = groups.getMember(group.uri, groups.getGlobal("localUri").getJson().optString("value"));
        }
        assertNotNull("the user is not a member of the new group", me);
        assertTrue(me.isAdmin);
    }

    @Test
    public void groupIconAddPictureOpensTheGallery() throws Exception {
        MainActivity main = Steps.openSection("Groups");
        Steps.touch(main.findViewById(R.id.add_group_button));
        NewGroupActivity screen = Robolectric.buildActivity(NewGroupActivity.class,
                Steps.started(main, NewGroupActivity.class)).setup().get();
        Steps.touch(screen.groupIcon);
        GroupsIconActivity icons = Robolectric.buildActivity(GroupsIconActivity.class,
                Steps.started(screen, GroupsIconActivity.class)).setup().get();
        // Add picture is the footer's first action; the camera, its second, has no camera here
        Groups.footerAction(icons, 0);
        assertEquals("the gallery's image picker", "image/*", Shadows.shadowOf(icons).getNextStartedActivity().getType());
    }

    @Test
    public void blankNameCreatesNothingAndKeepsTheScreen() throws Exception {
        for (int i = 0; i < 250 && !groups.queryGroups().isReady(); i++) {
            pump();
        }
        // The count taken once the list is ready is the baseline for checking that nothing was
        // added.
        int before = groups.queryGroups().size();
        NewGroupActivity screen = Robolectric.buildActivity(NewGroupActivity.class).setup().get();
        // Three spaces: a name that is blank once trimmed.
        screen.nameInput.setText("   ");
        Steps.press(screen.headerBar, screen.getString(R.string.create));
        // Fifty pumps give any asynchronous create a chance to run before the checks.
        for (int i = 0; i < 50; i++) {
            pump();
        }
        assertFalse(screen.isFinishing());
        // the groups list may be reloading meanwhile: its count is read once it is ready
        for (int i = 0; i < 250 && !groups.queryGroups().isReady(); i++) {
            pump();
        }
        assertTrue(groups.queryGroups().isReady());
        // An equal count means the blank name created no group.
        assertEquals(before, groups.queryGroups().size());
    }
}
