package com.app.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.R;
import com.app.j.Lifecycle;
import com.google.common.base.Optional;

/**
 * Wraps the adapter of a list or grid screen: it passes its rows on, fades rows in the first time
 * they show, keeps the source's bindings live only between resume and pause, and lets go of the
 * source when released. Screens name its start, resume, pause and release steps differently; each
 * name does the same step.
 */
public class ChatsAdapter extends BaseAdapter {

    public final Context context;
    private final ListAdapter source;
    private final DataSetObserver sourceObserver = new ChatsAdapterObserver(this);
    private final SparseBooleanArray shownPositions = new SparseBooleanArray();
    private boolean observing;

    Optional<ItemFilter> itemFilter = Optional.absent();
    int headerGap;
    long animationDuration;
    boolean animationsEnabled = true;
    boolean headersEnabled = true;

    public ChatsAdapter(Context context, ListAdapter source) {
        this.context = context;
        this.source = source;
    }

    /**
     * The text view that holds a message's body: the view itself or its message_body child; a row
     * with no body (a live location) is handed back itself.
     */
    public static View getBodyView(View view) {
        if (view instanceof TextView) {
            return view;
        }
        View body = view.findViewById(R.id.message_body);
        return body != null ? body : view;
    }

    /** Starts passing on the source's changes. */
    public final void initialize() {
        if (!observing) {
            observing = true;
            source.registerDataSetObserver(sourceObserver);
        }
        notifyDataSetChanged();
    }

    public final void setup() {
        initialize();
    }

    public final void prepare() {
        initialize();
    }

    public final void initItems() {
        initialize();
    }

    public final void startObserving() {
        initialize();
    }

    public final void resume() {
        initialize();
        if (source instanceof Lifecycle) {
            ((Lifecycle) source).bindAll();
        }
    }

    public final void bindAll() {
        resume();
    }

    public final void pause() {
        if (source instanceof Lifecycle) {
            ((Lifecycle) source).unbindAll();
        }
    }

    public final void unbindAll() {
        pause();
    }

    /** Stops passing on changes and unbinds the rows; the adapter is not used afterwards. */
    public final void release() {
        pause();
        if (observing) {
            observing = false;
            source.unregisterDataSetObserver(sourceObserver);
        }
    }

    public final void dispose() {
        release();
    }

    public final void destroy() {
        release();
    }

    /** Rows fade in again the next time they show. */
    public final void reset() {
        shownPositions.clear();
    }

    /** Forgets the cell factory and the shown rows. */
    public final void clear() {
        itemFilter = Optional.absent();
        shownPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return source.getCount();
    }

    @Override
    public Object getItem(int position) {
        return source.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return source.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return source.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return source.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return source.getItemViewType(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return source.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View recycled = convertView;
        if (recycled == null && itemFilter.isPresent()) {
            recycled = itemFilter.get().createView(parent);
        }
        View view = source.getView(position, recycled, parent);
        if (headersEnabled && position == 0 && headerGap > 0) {
            view.setPadding(view.getPaddingLeft(), headerGap, view.getPaddingRight(), view.getPaddingBottom());
        }
        if (animationsEnabled && animationDuration > 0 && !shownPositions.get(position)) {
            Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(animationDuration);
            view.startAnimation(fadeIn);
        }
        shownPositions.put(position, true);
        return view;
    }
}
