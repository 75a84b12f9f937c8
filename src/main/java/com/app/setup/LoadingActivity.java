/*
 * Runs the loading screen of setup: three feature panels flipped in turn by resetAnimation, a
 * title that the static helpers set for each stage, and the contact-upload prompt borrowed from
 * ContactListAccessPromptActivity. Two BackgroundTask objects are resumed in onResume and paused
 * in onPause, and raising the prompt also pauses setupListener. scheduleAdvance posts a
 * LoadingFinishRunnable 4500 ms ahead, and advanceScheduled keeps it from posting twice while the
 * flag is set; onPause removes the post. Once contactPromptShown is true, currentState no longer
 * reports that the screen may be left.
 */
package com.app.setup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppPreferences;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.util.ObservableValue;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends SetupBaseActivity {
	private final BackgroundTask resumeListener;
	final BackgroundTask setupListener;

	/**
	 * Set to true by showContactPrompt; from then on currentState returns false.
	 */
	ObservableValue<Boolean> contactPromptShown = new ObservableValue<Boolean>(false);
    LinearLayout loadingRoot;
    Dialog contactDialog;
    
	LinearLayout featureVoiceView;
	LinearLayout featureStickersView;
	LinearLayout featureBrirotoView;
	
	/**
	 * True while scheduleAdvance has a post pending; cleared by onPause and refreshSetupState.
	 */
	boolean advanceScheduled;
	private final Runnable advanceRunnable;
	/**
	 * Panel view ids in the order resetAnimation cycles through them.
	 */
	final int[] featureIds;
	TextView titleView;
	AppPreferences setupState;
	private Handler handler;
	/**
	 * Index into featureIds of the panel now showing, or -1 before the first flip.
	 */
	int currentFeature;

	/**
	 * Everything is built here rather than in onCreate, so the tasks and Handler exist as soon as
	 * the instance does; the Handler binds to the constructing thread, the main thread for an
	 * activity.
	 */
	public LoadingActivity() {
		resumeListener = new LoadingStateTask(this);
		setupListener=new ContactPromptCheckTask(this);
		advanceRunnable=new LoadingFinishRunnable(this);
		featureIds=new int[]{R.id.feature_voice,R.id.feature_stickers,R.id.feature_briroto};
		setupState=Alaska.getPreferenceStore();
		handler=new Handler();
		currentFeature=-1;
	}

	/**
	 * Html.fromHtml lets the string resource carry markup; this helper and the title helpers below
	 * change only titleView, which onCreate must already have set.
	 */
	static void showTransferProgress(LoadingActivity activity) {
		activity.titleView.setText(Html.fromHtml(activity.getString(R.string.setup_device_switch)));
	}

	static void handleOtherState(LoadingActivity activity) {
		activity.titleView.setText(Html.fromHtml(activity.getString(R.string.setup_setting_up_bbm)));
	}

	/**
	 * True only when the prompt is allowed and upload is available, and the upload prompt is
	 * either not yet shown or not yet answered. Example: allowed, available, shown but unanswered
	 * gives true; shown and answered gives false.
	 */
	static boolean isContactPromptPending(LoadingActivity activity) {
		return activity.setupState.isContactPromptAllowed() && activity.setupState.isContactUploadAvailable()
				&& (!activity.setupState.hasShownContactUpload() || !activity.setupState.hasAnsweredContactUpload());
	}

	static void finishLoading(LoadingActivity activity) {
		activity.titleView.setText(Html.fromHtml(activity.getString(R.string.find_friends)));
	}

	/**
	 * Pauses setupListener before the dialog opens and sets contactPromptShown, so currentState
	 * stops reporting a changed stage while the prompt is up; button and cancel paths go to this
	 * activity's own listeners.
	 */
	static void showContactPrompt(LoadingActivity activity) {
		activity.contactDialog = ContactListAccessPromptActivity.createPromptDialog(activity, new LoadingDialogOkListener(activity));
		activity.contactDialog.setOnCancelListener(new LoadingDialogCancelListener(activity));
		activity.setupListener.pause();
		activity.contactPromptShown.set(true);
		activity.contactDialog.show();
	}

	/**
	 * Clears advanceScheduled so the next scheduleAdvance call can post again; always returns
	 * false.
	 */
	static boolean refreshSetupState(LoadingActivity activity) {
		activity.advanceScheduled = false;
		return false;
	}

	// flips the current feature out and the next one in
	static void resetAnimation(LoadingActivity activity) {
		// The first call picks a random panel: Math.random() is below 1, so with three ids the
		// index is 0, 1 or 2. Later calls step forward and wrap, e.g. 2 becomes (2+1)%3 = 0.
		int previousFeature = activity.currentFeature;
		if (activity.currentFeature < 0) {
			activity.currentFeature = (int) (Math.random() * activity.featureIds.length);
		} else {
			activity.currentFeature = (activity.currentFeature + 1) % activity.featureIds.length;
		}
		List<Animator> animators = new ArrayList<Animator>();
		// On the first call no panel was shown before, so there is no outgoing animation.
		if (previousFeature >= 0) {
			View outgoing = activity.findViewById(activity.featureIds[previousFeature]);
			ObjectAnimator rotateOut = ObjectAnimator.ofFloat(outgoing, View.ROTATION_X, new float[]{0.0F, -90.0F})
					.setDuration(300L);
			rotateOut.setInterpolator(new AccelerateInterpolator());
			animators.add(rotateOut);
			ObjectAnimator fadeOut = ObjectAnimator.ofFloat(outgoing, View.ALPHA, new float[]{1.0F, 0.0F})
					.setDuration(300L);
			fadeOut.setInterpolator(new AccelerateInterpolator());
			animators.add(fadeOut);
		}
		View incoming = activity.findViewById(activity.featureIds[activity.currentFeature]);
		ObjectAnimator rotateIn = ObjectAnimator.ofFloat(incoming, View.ROTATION_X, new float[]{90.0F, 0.0F})
				.setDuration(300L);
		rotateIn.setInterpolator(new DecelerateInterpolator());
		// The incoming panel starts 200 ms in, so its 300 ms turn overlaps the last 100 ms of the
		// outgoing one and the flip lasts 500 ms in all.
		rotateIn.setStartDelay(200L);
		animators.add(rotateIn);
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(incoming, View.ALPHA, new float[]{0.0F, 1.0F}).setDuration(300L);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setStartDelay(200L);
		animators.add(fadeIn);
		AnimatorSet set = new AnimatorSet();
		// playTogether starts every animator at once; only the start delays stagger them.
		set.playTogether(animators);
		set.start();
	}

	/**
	 * Drops the reference to the prompt dialog and always returns null.
	 */
	static Dialog clearContactPrompt(LoadingActivity activity) {
		activity.contactDialog = null;
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup2_loading);
        loadingRoot = (LinearLayout) findViewById(R.id.loading_root);
        
        featureVoiceView = (LinearLayout) findViewById(R.id.feature_voice);
        featureStickersView = (LinearLayout) findViewById(R.id.feature_stickers);
        featureBrirotoView = (LinearLayout) findViewById(R.id.feature_briroto);
        
        titleView = (TextView) findViewById(R.id.loading_title);
        
     // UI setup. (There are different fonts involved on this screen so the layout is done at runtime)
        Typeface titleFont = Typeface.create("sans-serif",Typeface.BOLD);
        Typeface textFont = Typeface.create("sans-serif-light",Typeface.NORMAL);

        // Set title font and size
        titleView.setTypeface(textFont);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time; the title uses the light face, not the bold one.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.setup_loading_title_bar_font_size));
        
        // Sizes of sub-section headers
        float featureTitleSize = getResources().getDimension(R.dimen.setup_loading_feature_title_font_size);

        // Sizes of sub-section text
        float featureTextSize = getResources().getDimension(R.dimen.setup_loading_feature_description_font_size);
        
        // Voice feature
        styleFeature(R.id.feature_voice_title, R.id.feature_voice_description, 
        		titleFont, textFont, featureTitleSize, featureTextSize);
        
        // Sticker feature
        styleFeature(R.id.feature_stickers_title, R.id.feature_stickers_description, 
        		titleFont, textFont, featureTitleSize, featureTextSize);
        
        // Briroto feature
        styleFeature(R.id.feature_briroto_title, R.id.feature_briroto_description, 
        		titleFont, textFont, featureTitleSize, featureTextSize);
        
        // The listener fires on every global layout pass of the tree until something removes it.
        OnGlobalLayoutListener layoutListener = new LoadingLayoutListener(this);
        loadingRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// True means setup has moved to another screen and no prompt was raised here.
		if ( currentState() ) 
		{
			// if the setup has changed, advance out of this screen
			replaceWithNext();
		}
		else
		{
			// Only reschedules once a panel has been shown, that is, after the first flip.
			if ( currentFeature >= 0 )
			{
				scheduleAdvance();
			}
		}
		
		// Both tasks resume even when replaceWithNext was just called.
		resumeListener.resume();
		setupListener.resume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Removing the post and clearing the flag together lets the next onResume schedule a fresh
		// 4500 ms wait.
		handler.removeCallbacks(advanceRunnable);
		advanceScheduled=false;
		setupListener.pause();
		resumeListener.pause();
	}
    /**
     * Applies the given face and pixel size to one feature's title and description; both ids must
     * exist in the current layout, or findViewById returns null.
     */
    private void styleFeature(int titleResource, int descriptionResource, 
    		Typeface titleFont, Typeface descriptionFont, float titleSize, float descriptionSize)
    {
    	TextView title = (TextView) findViewById(titleResource);
        title.setTypeface(titleFont);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        TextView description = (TextView) findViewById(descriptionResource);
        description.setTypeface(descriptionFont);
        description.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionSize);
    }
    
    /**
     * true if the active setup screen is neither this one nor the contact prompt,
     * and the contact prompt hasn't been shown here.
     */
	final boolean currentState() {
		Alaska.getInstance();
		SetupState state = Alaska.getSetupStateResult().state;
		String contactPrompt = ContactListAccessPromptActivity.class.getName();
		String loading = LoadingActivity.class.getName();
		// Class names are compared as strings, so a subclass of either activity would not match.
		String next = state.getActivityClassName();
		return !next.equals(loading) && !next.equals(contactPrompt) && !contactPromptShown.get();
	}
	
	/**
	 * Posts advanceRunnable 4500 ms ahead unless a post is already marked pending, so repeated
	 * calls in one visit do not stack posts.
	 */
	final void scheduleAdvance() {
		if ( !advanceScheduled ) {
			handler.postDelayed(advanceRunnable, 4500L);
			advanceScheduled=true;
		}
	}
}
