/*
 * Hosts a location-sharing panel: a map, a duration picker and send/update buttons that create,
 * modify or expire a ticket through the GBriroto instance taken from BrirotoManager. bind must run
 * before onShown, which inflates the layout, adds a map fragment through the bound activity and
 * registers a GPS listener; onHidden undoes these steps so the next onShown rebuilds them.
 * checkFirstExperience and updateLocationOverlay keep the main components behind overlays until
 * location services are on. refreshTicket then picks send or update mode from the ticket code
 * cached per user in TicketCache. Sending is asynchronous: sendNewTicket subscribes this view to
 * the new ticket, and eventsOccurred caches the resulting code, reports it to the ResultListener
 * and clears the loading overlay.
 */
package com.app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.BrirotoManager;
import com.app.R;
import com.app.util.LocationUtil;
import com.app.util.SingleLocationListener;
import com.app.util.briroto.TicketCache;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.controls.GTimerView;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GPrimitive;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Listens only on tickets it sends, and unsubscribes in eventsOccurred once a handled code
 * arrives.
 */
public class QuickShareBrirotoView extends QuickShareBaseView implements GEventListener {

  private BrirotoMapFragment mapFragment;
  private Button updateButton;
  private RelativeLayout mainComponents;
  private RelativeLayout loadingOverlay;
  /**
   * Key for ticket codes stored in TicketCache and looked up in refreshTicket; only bind sets it.
   */
  private String userId;
  private TicketCache ticketStore;
  private android.support.v4.app.FragmentActivity activity;
  private LocationClient locationClient;

  // Package private because they are used by the listener classes.
  Button sendButton;
  GTimerView timerPicker;
  TextView expireLabel;
  Button retryButton;
  TextView loadingTitle;
  ProgressBar progressBar;
  ResultListener actions;
  /**
   * Set only by refreshTicket when it finds an active ticket and not cleared when it finds none,
   * so callers check isActive before using it.
   */
  GTicket ticket;
  /**
   * Stops onShown from inflating twice; onHidden resets it so the next onShown rebuilds the views.
   */
  boolean initialized = false;

  /**
   * Taken from BrirotoManager.getInstance() at construction; used to send tickets, refresh history
   * and attach to the map fragment.
   */
  final GBriroto briroto = BrirotoManager.getInstance().getBriroto();

  final Context context;

  /**
   * Static bridges that give code elsewhere in the package access to the private moveCameraTo,
   * updateLocationOverlay and setLoadingState.
   */
  static void centerMapOn(QuickShareBrirotoView view, Location location) {
    view.moveCameraTo(location);
  }

  static void refreshLocationOverlay(QuickShareBrirotoView view, boolean showDialog) {
    view.updateLocationOverlay(showDialog);
  }

  // Modifies or expires the active ticket, or sends a new one
  static void updateOrSendTicket(QuickShareBrirotoView view) {
    // With an active ticket and a positive picker duration, the ticket is modified in place and
    // the picker shows the new expire time; with the picker at 0 the ticket is expired and
    // refreshTicket re-reads the cache to choose the buttons.
    if (view.ticket != null && view.ticket.isActive()) {
      if (view.timerPicker.getDuration() > 0) {
        view.ticket.modify(view.timerPicker.getDuration(), "", null);
        view.timerPicker.setModifyMode(view.timerPicker.getExpireTime());
      } else {
        view.ticket.expire();
        view.refreshTicket();
      }
      // History is refreshed after a modify or an expire; after a fresh send the result arrives
      // later through eventsOccurred.
      view.briroto.getHistoryManager().refresh();
    } else {
      // No ticket, or an inactive one, leads to a fresh send.
      view.sendNewTicket();
    }
  }

  static void hideLoadingState(QuickShareBrirotoView view) {
    view.setLoadingState(false, "");
  }

  public QuickShareBrirotoView(final Context context) {
    this(context, null);
  }

  public QuickShareBrirotoView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QuickShareBrirotoView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  private LocationListener locationListener = new BrirotoLocationListener(this);

  final TimeZone timeZone = Calendar.getInstance().getTimeZone();

  /**
   * Must run before onShown, which uses activity to add the map fragment; the cast throws
   * ClassCastException if the view's context is not a support FragmentActivity.
   */
  public final void bind(String userId, final LocationClient locationClient, ResultListener resultListener) {
    this.activity = (android.support.v4.app.FragmentActivity)context;
    this.userId = userId;
    this.actions = resultListener;
    this.locationClient = locationClient;
    this.ticketStore = BrirotoManager.getInstance().getHelper();
  }

  /**
   * Mode 0 shows an enabled send button and hides update, mode 1 does the reverse, and any other
   * value changes nothing.
   */
  private void setUILook(int mode) {
    switch (mode) {
      case 0:
        updateButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setEnabled(true);
        break;
      case 1:
        updateButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        break;
    }
  }

  final void refreshTicket() {
    timerPicker.setTimeProvider(new BrirotoTimeProvider(this));
    // Update mode needs an active ticket found under this user's cached code; a missing code, a
    // null lookup or an inactive ticket all fall through to send mode.
    if (ticketStore.hasTicket(userId)) {
      final String code = ticketStore.getTicketCode(userId);
      GTicket ticket = ticketStore.findTicket(code);
      if (null != ticket && ticket.isActive()) {
        this.ticket = ticket;
        setUILook(1);
        timerPicker.setModifyMode(ticket.getExpireTime());
        return;
      }
    }
    // New ticket
    setUILook(0);
    // Durations here are milliseconds, as eventsOccurred converts ticket durations with
    // TimeUnit.MILLISECONDS, so this default is 30 minutes (1800000 / 60000).
    timerPicker.setDurationMode(1800000);
  }

  final void sendNewTicket() {
    // The duration is read from the picker at send time; the ticket gets one visible invite and
    // this view subscribes before sending, so the outcome reaches eventsOccurred.
    final GTicket ticket = BrirotoFactory.createTicket(timerPicker.getDuration(), "", null);
    final GInvite invite = BrirotoFactory.createInvite(6, "", "");
    invite.setVisible(true);
    ticket.addInvite(invite);
    ticket.addListener(this);
    // The overlay stays up until eventsOccurred sees the 0x1000 or 0x100000 bit and hides it.
    setLoadingState(true, getContext().getString(R.string.quick_share_briroto_sending_briroto));
    briroto.sendTicket(ticket);
  }

  @Override
  public final void onShown() {
    super.onShown();

    // A second onShown without an onHidden in between keeps the existing views and listeners.
    if (initialized) {
      return;
    }

    BrirotoManager.getInstance();
    // Without support, only the play-services layout and its upgrade button are inflated, and the
    // view fields below stay null.
    if (BrirotoManager.isSupported(context)) {
      LayoutInflater.from(context).inflate(R.layout.view_quick_share_briroto, this);

      // A NullPointerException while creating, adding or attaching the map fragment, for instance
      // when bind has not set activity, is logged and the rest of the setup continues.
      try {
        mapFragment = new BrirotoMapFragment();
        mapFragment.setRefreshCallback(new BrirotoRefreshCallback(this));

        // The fragment is added under no container id, so the transaction does not place it in
        // this view's layout.
        activity.getSupportFragmentManager().beginTransaction().add(mapFragment, null).commit();
        mapFragment.attachBriroto(briroto);
      } catch (NullPointerException e) {
        AppLogger.logError(e);
      }

      mainComponents = (RelativeLayout)findViewById(R.id.quick_share_briroto_main_components);
      loadingOverlay = (RelativeLayout)findViewById(R.id.quick_share_briroto_loading_overlay);
      loadingTitle = (TextView)findViewById(R.id.quick_share_briroto_loading_overlay_title);
      sendButton = (Button) findViewById(R.id.quick_share_briroto_send);
      updateButton = (Button) findViewById(R.id.quick_share_briroto_update);
      retryButton = (Button) findViewById(R.id.quick_share_briroto_retry);
      expireLabel = (TextView) findViewById(R.id.quick_share_briroto_expire);
      progressBar = (ProgressBar) findViewById(R.id.progressbar);

      sendButton.setOnClickListener(clickListener);
      updateButton.setOnClickListener(clickListener);
      retryButton.setOnClickListener(clickListener);

      ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(
          LocationManager.GPS_PROVIDER, Long.MAX_VALUE, 9.223372E18F, locationListener);

      // The picker is looked up after the GPS registration; its touch and duration listeners were
      // built with this view during field initialization.
      timerPicker = (GTimerView) findViewById(R.id.quick_share_briroto_timer_picker);
      timerPicker.setClickable(true);
      timerPicker.setEnabled(true);
      timerPicker.setOnTouchListener(touchListener);
      timerPicker.setOnDurationChangedListener(durationListener);
    } else {
      ((Button)(LayoutInflater.from(context).inflate(
              R.layout.view_quick_share_google_play_services_unavailable,
              this).findViewById(R.id.upgrading_button))).setOnClickListener(new BrirotoPlayServicesClickListener(this));
    }
    // Set in both branches, so an unsupported device also skips re-inflation until onHidden.
    initialized = true;
  }

  @Override
  public final void onHidden() {
    if (initialized) {
      // Needed because onShown inflates into this view again; without it a second show would stack
      // a duplicate layout.
      removeAllViews();
      if (mapFragment != null && activity != null) {
        // commitAllowingStateLoss lets the removal proceed after the activity has saved its state,
        // where commit would throw.
        activity.getSupportFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
      }
      mapFragment = null;
      initialized = false;
      ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }
    super.onHidden();
  }

  @Override
  public void eventsOccurred(GBriroto briroto, int type, int code, Object o) {
    AppLogger.logDebug("GE.events " + code);
    // Only type 4 is handled, and code is read as bits: 0x1001 has the 0x1000 bit and takes the
    // first branch, 0x100000 alone takes the second, and any other code leaves this view
    // subscribed.
    if (4 == type) {
      AppLogger.logDebug("GE.LISTENER_TICKET " + code);
      if (0 != (code & 0x1000)) {
        final GTicket ticket = (GTicket) o;
        // Update status for the first invite
        GInvite i = (GInvite) ticket.getInvites().at(0);

        // Complete the client-side send ourselves for an invite in state 3
        if (3 == i.getState()) {
          // An invite in state 3 has its client-side send started and completed here with a result
          // of true.
          i.initiateClientSideSend();
          i.completeClientSideSend(true);
        }

        // Remember the ticket code for this user
        TicketCache store = ticketStore;
        String id = userId;
        // A watched ticket adds its own code to the user's incoming collection; otherwise the
        // first invite's code becomes the user's outgoing value. The user's entry is created on
        // first use, and the whole cache is saved after each change.
        if (ticket != null) {
          if (ticket.isWatching()) {
            String ticketCode = ticket.getCode();
            if (id != null && ticketCode != null) {
              GPrimitive entry = store.cache.get(id);
              if (entry == null) {
                entry = CoreFactory.createPrimitive(2);
                entry.put(CoreFactory.createString("incoming"), CoreFactory.createPrimitive(1));
                store.cache.put(id, entry);
              }
              GPrimitive incoming = entry.get(CoreFactory.createString("incoming"));
              // Removing the code before putting it back stops a repeated event from adding it
              // twice.
              TicketCache.removeValue(incoming, ticketCode);
              incoming.put(CoreFactory.createPrimitive(ticketCode));
              store.storage.save(store.cache);
            }
          } else if (ticket.getInvites().length() > 0) {
            String ticketCode = ((GInvite) ticket.getInvites().at(0)).getCode();
            if (id != null && ticketCode != null) {
              GPrimitive entry = store.cache.get(id);
              if (entry == null) {
                entry = CoreFactory.createPrimitive(2);
                entry.put(CoreFactory.createString("incoming"), CoreFactory.createPrimitive(1));
                store.cache.put(id, entry);
              }
              // One outgoing code is kept per user; a later send overwrites it.
              entry.put(CoreFactory.createString("outgoing"), ticketCode);
              store.storage.save(store.cache);
            }
          }
        }

        // The reported values are the first invite's code and text, not the ticket's own code.
        actions.onResult(((GInvite) ticket.getInvites().at(0)).getCode(), ((GInvite) ticket.getInvites().at(0)).getText());

        // Tracked in whole minutes: 1800000 ms gives 30, and toMinutes truncates, so 90000 ms
        // gives 1.
        Alaska.getLifecycle().trackBrirotoSent(TimeUnit.MILLISECONDS.toMinutes(ticket.getDuration()));

        setLoadingState(false, "");
        // After unsubscribing, refreshTicket switches to update mode if the cached ticket is
        // active.
        ticket.removeListener(this);
        refreshTicket();
      } else if (0 != (code & 0x100000)) {
        ((GTicket) o).removeListener(this);
        // This branch only unsubscribes and hides the overlay; nothing is cached or reported.
        setLoadingState(false, "");
      }
    }
  }

  /**
   * Only the overlay follows loading: each call shows the progress bar, hides the retry button and
   * sets the title, even when hiding.
   */
  final void setLoadingState(boolean loading, String message) {
    progressBar.setVisibility(View.VISIBLE);
    loadingTitle.setText(message);
    retryButton.setVisibility(View.GONE);
    loadingOverlay.setVisibility(loading ?  View.VISIBLE : View.GONE);
  }

  /**
   * This method is to move map to a given location
   * @param location Location to move map
   */
  private void moveCameraTo(Location location) {
    final double lat = location.getLatitude();
    final double lon = location.getLongitude();
    final LatLng ll = new LatLng(lat, lon);

    // Does nothing until the fragment exists and its map is available.
    if (mapFragment != null) {
      if (mapFragment.getMap() != null) {
        mapFragment.getMap().moveCamera(CameraUpdateFactory.newLatLng(ll));
        // The camera jumps first, then animates to zoom 15; with zoom controls and all gestures
        // off, the user cannot move the map away.
        mapFragment.getMap().animateCamera(CameraUpdateFactory.zoomTo(15.0F));
        mapFragment.getMap().getUiSettings().setZoomControlsEnabled(false);
        mapFragment.getMap().getUiSettings().setAllGesturesEnabled(false);
      }
    }
  }

  private void updateLocationOverlay(boolean shouldShowDialog) {
    final RelativeLayout locationOverlay = (RelativeLayout)findViewById(R.id.quick_share_briroto_location_services_overlay);
    // With location on, the main panel shows and the buttons are set, then the map centres on the
    // last fix from a connected LocationClient; failing that, a single fix is requested with the
    // resource timeout while the acquiring overlay shows.
    if (LocationUtil.isLocationEnabled(context)) {
      locationOverlay.setVisibility(View.GONE);
      mainComponents.setVisibility(View.VISIBLE);
      refreshTicket();
      Location location = locationClient != null && locationClient.isConnected() ? locationClient.getLastLocation() : null;
      if (location != null) {
        moveCameraTo(location);
        setLoadingState(false, "");
      } else {
        SingleLocationListener singleRequestLocationListener = new BrirotoLocationCallback(this);
        setLoadingState(true, getContext().getString(R.string.location_service_acquiring));
        singleRequestLocationListener.requestSingleLocation(getContext().getApplicationContext(),
            getResources().getInteger(R.integer.quick_action_location_timeout));
      }
    } else {
      // Main components keep their visibility, so after checkFirstExperience they stay hidden
      // behind this overlay.
      locationOverlay.setVisibility(View.VISIBLE);
      if (shouldShowDialog) {
        // Show enable location dialog
        LocationUtil.showEnableLocationDialog(activity, null);
      }
    }
  }

  /**
   * A fix came in: the map moves to it.
   */
  final void onLocationFound(Location location) {
    moveCameraTo(location);
  }

  /**
   * Ends the acquiring state once a fix is in and brings the ticket views up to date.
   */
  final void updateViews() {
    setLoadingState(false, "");
    refreshTicket();
  }

  /**
   * Asks for a new fix even when an older one is known; without location services the overlay
   * (and, if asked, the enable dialog) shows instead.
   */
  final void acquireFreshLocation(boolean shouldShowDialog) {
    if (!LocationUtil.isLocationEnabled(context)) {
      updateLocationOverlay(shouldShowDialog);
      return;
    }
    SingleLocationListener singleRequestLocationListener = new BrirotoLocationCallback(this);
    setLoadingState(true, getContext().getString(R.string.location_service_acquiring));
    singleRequestLocationListener.requestSingleLocation(getContext().getApplicationContext(),
        getResources().getInteger(R.integer.quick_action_location_timeout));
  }

  /**
   * The update button changes the active ticket, or sends a new one, while location services are
   * on; otherwise it offers to turn them on.
   */
  final void checkUpdateLocation() {
    if (LocationUtil.isLocationEnabled(context)) {
      updateOrSendTicket(this);
    } else {
      LocationUtil.showEnableLocationDialog(activity, null);
    }
  }

  public final void checkFirstExperience() {
    // Stays hidden until updateLocationOverlay finds location services on.
    mainComponents.setVisibility(View.GONE);
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // The flag defaults to true, so the overlay shows until OK is tapped once.
    if (prefs.getBoolean("briroto_first_experience", true)) {
      // First launch
      final RelativeLayout firstExperienceOverlay = (RelativeLayout)findViewById(R.id.quick_share_briroto_first_experience_overlay);
      final Button firstExperienceButton = (Button)findViewById(R.id.quick_share_briroto_first_experience_overlay_ok);
      TextView firstExperienceNote = (TextView)findViewById(R.id.quick_share_briroto_first_experience_overlay_note);
      // LinkMovementMethod makes links in the note tappable.
      firstExperienceNote.setMovementMethod(LinkMovementMethod.getInstance());
      firstExperienceButton.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          firstExperienceOverlay.setVisibility(View.GONE);
          // commit writes synchronously, so the flag is stored before the location check runs.
          prefs.edit().putBoolean("briroto_first_experience", false).commit();
          updateLocationOverlay(true);
        }
      });
      firstExperienceOverlay.setVisibility(View.VISIBLE);
    } else {
      updateLocationOverlay(true);
    }
  }

  /**
   * These listeners are created during field initialization, before the constructor body sets
   * context, and onShown attaches them.
   */
  private final View.OnClickListener clickListener = new BrirotoClickListener2(this);

  private final GTimerView.OnDurationChangedListener durationListener = new BrirotoDurationListener(this);

  private final View.OnTouchListener touchListener = new ConversationTouchListener(this);
}
