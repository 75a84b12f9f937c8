/*
 * Covers group pictures in three ways: adding one through the lobby and album with a picked file,
 * opening one from the album grid after pictures are pushed into the helper, and taking an
 * ACTION_SEND image through the app's share target. picture writes a small PNG into the app's
 * cache directory, so each path works on a real file. upload drives the upload screen, then waits
 * until the group lists exactly one picture and the screen finishes. The first test goes on into
 * comments and deletion, reading the live pictures list that upload returns.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import com.app.observable.ItemList;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.Message;
import com.calvilio.group.Picture;
import com.calvilio.group.RequestListAddRequest;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A group's pictures: one added in the group (from the app's start) or shared in from another app, commented and deleted. */
@RunWith(RobolectricTestRunner.class)
public class GroupPicturesJobTest {

    /**
     * The helper that test pictures are pushed into and results read from.
     */
    final ApiClient groups = Alaska.getConnectionHelper();

    /**
     * Writes a 64 by 48 ARGB_8888 bitmap as PNG to cacheDir/name and returns the file. PNG is
     * lossless, so the quality 100 has no effect, and a second call with the same name overwrites
     * the file.
     */
    static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Types the caption, touches Done and waits for the group to list one picture. */
    static ItemList<Picture> upload(ApiClient groups, Intent intent, Group group, String caption) throws Exception {
        // The intent is the one the album or the chooser started, so the screen gets the picture
        // extras the app set.
        GroupPictureUploadActivity screen = Robolectric.buildActivity(GroupPictureUploadActivity.class, intent).setup().get();
        // the caption takes text once the picture's copy is made
        for (int i = 0; i < 250 && !screen.captionInput.isEnabled(); i++) {
            Steps.pump();
        }
        screen.captionInput.setText(caption);
        Steps.touch(screen.headerActionBar.findViewById(R.id.header_action_bar_positive_button));
        ItemList<Picture> pictures = groups.queryPictures(group.uri);
        // Both conditions are awaited, since the picture may be listed before or after the screen
        // finishes.
        for (int i = 0; i < 250 && (pictures.size() == 0 || !screen.isFinishing()); i++) {
            Steps.pump();
        }
        assertEquals("the picture is not among the group's pictures", 1, pictures.size());
        assertTrue(screen.isFinishing());
        assertEquals(caption, pictures.get(0).caption);
        return pictures;
    }

    @Test
    public void pictureAddedInTheGroupIsUploadedCommentedAndDeleted() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        // Created directly through NewGroupActivity, so the group already exists when the Groups
        // section is opened.
        Group group = GroupsTest.createGroup(groups, "Photographers");
        assertNotNull(group);
        // the groups section from the left menu, then the group's lobby and its pictures
        Steps.openSection(main, "Groups");
        Steps.tap((GridView) main.findViewById(R.id.groups_grid), "Photographers");
        GroupLobbyActivity lobby = Robolectric.buildActivity(GroupLobbyActivity.class, Steps.started(main, GroupLobbyActivity.class)).setup().get();
        Steps.touch(lobby.findViewById(R.id.groupPictureArea));
        GroupPictureActivity album = Robolectric.buildActivity(GroupPictureActivity.class, Steps.started(lobby, GroupPictureActivity.class)).setup().get();
        // The Add action is found by its label inside the footer, not by its index.
        Steps.tap(Steps.withText(album.findViewById(R.id.footer_actionbar_content), album.getString(R.string.group_picture_add)));
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        assertNotNull("no picture picker", pick);
        File file = picture("summit.png");
        // Delivers a file URI to the album as the picker's result; the album then starts the
        // upload screen.
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ItemList<Picture> pictures = upload(groups, Steps.started(album, GroupPictureUploadActivity.class), group, "Summit");
        Picture picture = pictures.get(0);
        // the core was handed the app's own copy, not the chosen file
        assertTrue(new File(picture.picturePathFullsize).isFile());
        // The differing path shows a copy was made, and the isFile check above shows that copy
        // exists.
        assertTrue(!picture.picturePathFullsize.equals(file.getPath()));

        // These are the extras for the first picture of a set of one.
        Intent inPicture = new Intent().putExtra("groupUri", group.uri).putExtra("pictureUri", picture.uri)
                .putExtra("pictureIndex", 0).putExtra("pictureGroupSize", 1);
        GroupPictureCommentsActivity comments = Robolectric.buildActivity(GroupPictureCommentsActivity.class, inPicture).setup().get();
        comments.messageInput.setText("What a view");
        // Called directly rather than through a button.
        comments.sendComment();
        ItemList<Message> said = groups.queryPictureComments(picture.uri);
        for (int i = 0; i < 250 && said.size() == 0; i++) {
            Steps.pump();
        }
        assertEquals(1, said.size());
        assertEquals("What a view", said.get(0).message);
        // The picture record carries its last comment, so the list from upload reflects the new
        // comment.
        assertEquals("What a view", pictures.get(0).lastCommentText);

        // The screen finishes right away, while the removal from the list arrives asynchronously.
        comments.deletePicture(true);
        assertTrue(comments.isFinishing());
        for (int i = 0; i < 250 && pictures.size() > 0; i++) {
            Steps.pump();
        }
        assertEquals("the deleted picture is still listed", 0, pictures.size());
    }

    @Test
    public void pictureTappedInTheGroupsPicturesOpensItsComments() throws Exception {
        // the core holds a group with two pictures; the older one is the user's favourite
        String group = "bbgpim://group/5c0ffee0";
        // Waits until the groups query is ready before pushing the group's records.
        for (int i = 0; i < 250 && !groups.queryGroups().isReady(); i++) {
            Steps.pump();
        }
        groups.send(new RequestListAddRequest(Collections.singletonList(new JSONObject().put("uri", group)
                .put("name", "Potters")), "group"));
        List<JSONObject> held = new ArrayList<JSONObject>();
        // Both pictures get thumbnails from real PNG files; only picture 1 is favorite, and its
        // timestamp is one lower, so it is the older.
        for (int i = 1; i <= 2; i++) {
            held.add(new JSONObject().put("uri", group + "/picture/5c0ffee0_" + i).put("caption", "Bowl " + i)
                    .put("picturePathThumbnail", picture("bowl" + i + ".png").getPath()).put("favorite", i == 1)
                    .put("timestamp", Long.toString(1700000000L + i)));
        }
        groups.send(new RequestListAddRequest(held, "groupPicture").setId(group));

        MainActivity main = Steps.openSection("Groups");
        Steps.tap((AbsListView) main.findViewById(R.id.groups_grid), "Potters");
        GroupLobbyActivity lobby = Robolectric.buildActivity(GroupLobbyActivity.class,
                Steps.started(main, GroupLobbyActivity.class)).setup().get();
        Steps.touch(lobby.findViewById(R.id.groupPictureArea));
        GroupPictureActivity screen = Robolectric.buildActivity(GroupPictureActivity.class,
                Steps.started(lobby, GroupPictureActivity.class)).setup().get();
        AbsListView grid = (AbsListView) screen.findViewById(R.id.pictures_grid);
        View favourite = null;
        // After each pump, the visible cells are scanned for one whose liking mark is shown; a
        // found cell is kept, since the scan only replaces it on a match.
        for (int i = 0; i < 250 && favourite == null; i++) {
            Steps.pump();
            for (int j = 0; j < grid.getChildCount(); j++) {
                View liking = grid.getChildAt(j).findViewById(R.id.group_pic_liking);
                favourite = liking != null && liking.isShown() ? grid.getChildAt(j) : favourite;
            }
        }
        assertNotNull("the favourite picture is not shown", favourite);
        View thumbnail = favourite.findViewById(R.id.group_pic);
        // The thumbnail fills its cell's width, a cell is at most a third of the grid's width, and
        // the thumbnail is taller than half the cell's width.
        assertTrue("the thumbnail is not drawn at its cell's size", thumbnail.getWidth() == favourite.getWidth()
                && favourite.getWidth() <= grid.getWidth() / 3 && thumbnail.getHeight() > favourite.getWidth() / 2);
        int position = grid.getPositionForView(favourite);
        // Using the view's real position and item id runs the grid's item-click listener as a tap
        // would.
        grid.performItemClick(favourite, position, grid.getItemIdAtPosition(position));
        Intent comments = Steps.started(screen, GroupPictureCommentsActivity.class);
        assertNotNull("no comments opened", comments);
        // The favourite is picture 1, so the comments screen must open on its URI.
        assertEquals(group + "/picture/5c0ffee0_1", comments.getStringExtra("pictureUri"));
    }

    @Test
    public void imageSharedFromAnotherAppIsUploadedToTheChosenGroup() throws Exception {
        Group group = GroupsTest.createGroup(groups, "Birders");
        assertNotNull(group);
        // another app sends an image; the user picks the group pictures among the app's SEND targets
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture("heron.png")));
        // Resolves the SEND intent against the app's manifest. If GroupPictureShareActivity is
        // among the matches it becomes the explicit target; otherwise getComponent stays null and
        // the next assertion fails.
        for (ResolveInfo target : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(send, 0)) {
            if (target.activityInfo.name.equals(GroupPictureShareActivity.class.getName())) {
                send.setClassName(target.activityInfo.packageName, target.activityInfo.name);
            }
        }
        assertNotNull("the group pictures take no shared image", send.getComponent());
        GroupPictureShareActivity chooser = Robolectric.buildActivity(GroupPictureShareActivity.class, send).setup().get();
        // Tapping the group's row in the chooser finishes it and starts the upload screen for that
        // group.
        Steps.tap((ListView) chooser.findViewById(R.id.contactslist), "Birders");
        assertTrue(chooser.isFinishing());
        // upload checks that the one listed picture carries the typed caption.
        upload(groups, Steps.started(chooser, GroupPictureUploadActivity.class), group, "Heron");
    }
}
