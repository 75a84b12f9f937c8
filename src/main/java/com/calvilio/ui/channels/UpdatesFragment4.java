/*
 * Hosts the channel updates screen: a three-button tab selector above a container that shows one
 * of three child fragments. It owns the shared feed sources built by the loader classes, the
 * newest-first comparator and a shared Random, which the loaders and tasks reach through static
 * members. onResume clears the new-update setting and group splat state, activates the four
 * background checks and resumes the current tab. onPause deactivates them, closes the avatar cache
 * and pauses the current tab. selectedTab, changed by the tab listener, decides which child
 * receives these calls.
 */
package com.calvilio.ui.channels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.AppComponents;
import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.app.observable.Callback;
import com.app.observable.ItemSource;
import com.app.ui.SelectionListener3;
import com.app.ui.ThreeButtonSegmentedControl;
import com.calvilio.util.image.BitmapUtils;
import com.calvilio.util.image.ImageOptions;
import com.app.util.ListItem;
import com.calvilio.group.GroupClearSplatRequest;
import com.calvilio.group.GroupClearSplatUpdateRequest;
import com.calvilio.group.GroupClient;
import com.belralio.sponsor.ClearExpiredAdsRequest;

import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class UpdatesFragment4 extends BaseFragment {

    /**
     * The four checks hold this fragment, so each instance creates its own, while the three update
     * lists are static and shared by all instances.
     */
    private final BackgroundTask promotionCheck = new PromotionCheckTask(this);

    private final BackgroundTask sponsoredOrderCheck = new SponsoredPostOrderTask(this);

    private final BackgroundTask2 adRequestCheck = new AdRequestCheck(this);

    private final BackgroundTask2 backStackCheck = new PopBackStackCheck(this);

    /**
     * Package-visible so AdRequestCheck and SponsoredPostOrderTask can reach it through
     * getAllUpdates; the getter returns this same instance.
     */
    static final ItemSource<List<ListItem>> ALL_UPDATES =
            new AllUpdatesLoader();

    private static final ItemSource<List<ListItem>> disabledUpdates =
            new DisabledUpdatesLoader();

    private static final ItemSource<List<ListItem>> channelUpdates =
            new ChannelUpdatesLoader();

    static final Comparator<ListItem> newestFirst = new UpdateComparator();

    private final SelectionListener3 tabListener = new TabSelectionListener(this);

    /**
     * Profile, group, channel and sponsored updates, newest first.
     */
    static public ItemSource<List<ListItem>> getAllUpdates() {
        return ALL_UPDATES;
    }

    /**
     * Channel and sponsored posts, plus a placeholder item while channels are disabled.
     */
    static public ItemSource<List<ListItem>> getDisabledUpdates() {
        return disabledUpdates;
    }

    /**
     * Profile updates only.
     */
    static public ItemSource<List<ListItem>> getChannelUpdates() {
        return channelUpdates;
    }

    /**
     * Used by SponsoredPostOrderTask to pick one of the two newest merged updates.
     */
    static final Random RANDOM = new Random();

    ThreeButtonSegmentedControl tabSelector;
    UpdatesFragment3 secondTabFragment;
    UpdatesFragment2 thirdTabFragment;
    UpdatesFragment firstTabFragment;
    /**
     * Expected to be 0, 1 or 2, matching the tab options. It starts at 0, the tab that
     * onCreateView shows.
     */
    int selectedTab = 0;
    private BitmapUtils avatarLoader;
    private Callback<Boolean> visibleFlag = null;

    /**
     * Session components read once at construction; the checks use its config and dataStore to
     * send requests.
     */
    final AppComponents app = Alaska.getSessionStore();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logLifecycleEvent("onCreateView", UpdatesFragment4.class);
        View view = inflater.inflate(R.layout.fragment_updates, container, false);
        if (view == null) {
            AppLogger.logGestureEvent("update view is null", UpdatesFragment4.class);
        }
        tabSelector = (ThreeButtonSegmentedControl) view.findViewById(R.id.updateFragmentSelector);
        tabSelector.setOnOptionSelectedListener(tabListener);
        int heightMax = getResources().getDimensionPixelSize(R.dimen.updates_item_avatar_size);
        avatarLoader = new BitmapUtils(getActivity(), heightMax);

        avatarLoader.fadeIn = true;
        avatarLoader.fadeIn = false;
        avatarLoader.loadImageResource(R.drawable.default_channel);
        ImageOptions imageOptions = new ImageOptions();
        avatarLoader.setImageCache(imageOptions);
        avatarLoader.enabled = false;
        // A single bitmap loader, sized to the avatar dimension with the default channel image, is
        // handed to all three tab fragments.
        firstTabFragment = new UpdatesFragment();
        firstTabFragment.setFilter(avatarLoader);
        secondTabFragment = new UpdatesFragment3();
        secondTabFragment.setListener(avatarLoader);
        thirdTabFragment = new UpdatesFragment2();
        thirdTabFragment.setCallback(avatarLoader);
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();

        transaction.replace(R.id.channel_update_fragment_container, firstTabFragment);
        // commitAllowingStateLoss does not throw if state was already saved, unlike the plain
        // commit in TabSelectionListener.
        transaction.commitAllowingStateLoss();
        // Expired ads are cleared each time the view is created.
        app.config.send(new ClearExpiredAdsRequest());
        return view;
    }

    @Override
    public void onResume() {
        AppLogger.logLifecycleEvent("onResume", UpdatesFragment4.class);
        //  clear this state
        app.dataStore.setSetting("hasNewUpdate", false);

        ((GroupClient) app.sessionStore).send(new GroupClearSplatUpdateRequest());
        ((GroupClient) app.sessionStore).send(new GroupClearSplatRequest().includeEvents().includeLists().includeMembers().includePictures());

        // The checks are activated before the current tab resumes, and super.onResume runs last.
        promotionCheck.activate();

        backStackCheck.activate();

        sponsoredOrderCheck.activate();

        adRequestCheck.activate();
        // Only the visible tab gets onResume; the others are not in the container.
        switch (selectedTab) {
            case 0:
                firstTabFragment.onResume();
                break;
            case 1:

                secondTabFragment.onResume();
                break;
            case 2:
                thirdTabFragment.onResume();
                break;
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        AppLogger.logLifecycleEvent("onPause", UpdatesFragment4.class);
        // Here super.onPause runs first. The checks then stop and the avatar cache is closed
        // before the current tab pauses.
        super.onPause();
        promotionCheck.deactivate();
        backStackCheck.deactivate();

        if (avatarLoader != null) {
            avatarLoader.closeCache();
        }

        sponsoredOrderCheck.deactivate();

        adRequestCheck.deactivate();

        switch (selectedTab) {
            case 0:
                firstTabFragment.onPause();
                break;
            case 1:

                secondTabFragment.onPause();
                break;
            case 2:
                thirdTabFragment.onPause();
                break;
        }
    }

    @Override
    public void onDestroy() {
        AppLogger.logLifecycleEvent("onDestroy", UpdatesFragment4.class);
        super.onDestroy();

        // The first tab flushes its updates and the third persists them, only if it is the
        // selected one. The second tab saves nothing.
        switch (selectedTab) {
            case 0:
                if (firstTabFragment != null) {
                    firstTabFragment.flushUpdates();
                }
                break;
            case 1:

                break;
            case 2:

                if (thirdTabFragment != null) {
                    thirdTabFragment.persistUpdates();
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        AppLogger.logLifecycleEvent("onDetach", UpdatesFragment4.class);
        avatarLoader.flushCache();
        avatarLoader.exitTasksEarly = true;
        avatarLoader.flushCache();
        // All three tab fragments that exist release their views, whether shown or not. The shared
        // cache is closed after them.
        if (firstTabFragment != null) {
            firstTabFragment.releaseViews();
        }
        if (thirdTabFragment != null) {
            thirdTabFragment.releaseViews();
        }
        if (secondTabFragment != null) {
            secondTabFragment.releaseViews();
        }
        avatarLoader.closeCache();
        super.onDetach();
    }

    /**
     * Forwards only to the current tab, and skips a tab fragment that has not been created yet.
     */
    @Override
    public final void refresh() {
        switch (selectedTab) {
            case 0:
                if (firstTabFragment != null) {
                    firstTabFragment.refresh();
                }
                break;
            case 1:
                if (secondTabFragment != null) {
                    secondTabFragment.refresh();
                }
                break;
            case 2:
                if (thirdTabFragment != null) {
                    thirdTabFragment.refresh();
                }
                break;
        }
    }

}
