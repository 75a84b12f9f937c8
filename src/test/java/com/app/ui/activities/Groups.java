package com.app.ui.activities;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import com.app.R;
import com.app.start.LaunchScreen;
import org.robolectric.Robolectric;

/** What the group job tests share: a new group's lobby reached from the app's start, its menu, its footer actions and dialog input. */
public final class Groups {
    private Groups() {
    }

    /** From the launcher: the Groups section, a new group named name, and its lobby opened from the groups grid. */
    public static GroupLobbyActivity newGroupLobby(String name) throws Exception {
        return newGroupLobby((MainActivity) LaunchScreen.openFromLauncher(), name);
    }

    /** From the main screen: the Groups section, a new group named name, and its lobby opened from the groups grid. */
    public static GroupLobbyActivity newGroupLobby(MainActivity main, String name) throws Exception {
        Steps.openSection(main, main.getString(R.string.main_section_groups));
        Steps.touch(main.findViewById(R.id.add_group_button));
        Intent next = Steps.started(main, NewGroupActivity.class);
        assertNotNull("the new-group screen did not open", next);
        NewGroupActivity create = Robolectric.buildActivity(NewGroupActivity.class, next).setup().get();
        create.nameInput.setText(name);
        Steps.touch(create.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button));
        Steps.tap((AbsListView) main.findViewById(R.id.groups_grid), name);
        Intent lobby = Steps.started(main, GroupLobbyActivity.class);
        assertNotNull("the lobby did not open", lobby);
        return Robolectric.buildActivity(GroupLobbyActivity.class, lobby).setup().get();
    }

    /** Opens the lobby's menu with the menu key and taps its item named by textId. */
    public static void menuItem(GroupLobbyActivity lobby, int textId) throws InterruptedException {
        lobby.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Steps.pump();
        Steps.tap((AbsListView) lobby.getMainFragment().getView().findViewById(R.id.slide_menu_list), lobby.getString(textId));
    }

    /** Taps the footer bar's action at index (the actions follow the bar's three fixed views). */
    public static void footerAction(Activity screen, int index) throws InterruptedException {
        Steps.touch(((ViewGroup) screen.findViewById(R.id.footer_actionbar_content)).getChildAt(3 + index));
        Steps.pump();
    }

    /** The text field of the dialog */
    public static EditText input(Dialog dialog) {
        return Steps.first(dialog.getWindow().getDecorView(), EditText.class, null);
    }
}
