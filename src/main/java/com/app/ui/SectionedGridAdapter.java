package com.app.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.observable.ChangeListener;
import com.app.observable.ItemSource;
import com.app.observable.LoadException;
import com.app.util.ObservableValue;
import com.app.util.Scheduler;
import com.google.common.base.Optional;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapts a list of sections (Section{T, Sk}) into the flat item list and the headers that a sticky-header grid view uses as its data source.
 * 
 * Subclasses only create and bind the item and header views. The sections are reloaded from the source whenever it reports a change.
 * 
 * @param <T>
 *            The data type of an item.
 * @param <K>
 *            The data type for an item key, used to build stable ids.
 * @param <Sk>
 *            The data type of the key that groups items together.
 */
public abstract class SectionedGridAdapter<T, K, Sk> extends BaseAdapter implements StickyGridHeadersBaseAdapter {
  /** The sections that divide the list of T into subsets. The summed size of all subsets are equal to "count". */
  List<Section<T, Sk>>               sections;
  /** The raw list of items. This is built from "sections" values concatenated. */
  Object[]                           items;
  /** The group sizes calculated just from the sections. */
  private int[]                      sectionSizes;
  /** State that is true when the source has changed, but the adapter hasn't been updated for it. */
  boolean                            updatePending = false;
  /** Stable ids for "items", built from their keys. */
  final StableIdMap<K>               idMap         = new StableIdMap<K>();
  /** The adapter that serves the item views of the grid, backed by the item adapter. */
  public final ChatsAdapter          delegate;
  /** This listens for changes on the data source and kicks off the rebuild procedure for us. */
  private final ChangeListener       sourceObserver;
  /** Rebuilds from the source and notifies all adapters. */
  final Runnable                     refreshTask;
  /** The adapter over "items" that creates and binds the item views. */
  final ObservingAdapter             headerAdapter;
  /** The adapter over the section keys that creates and binds the header views. */
  final ObservingAdapter             itemAdapter;
  /**
   * Listens for any change to "delegate" which is just a reflection of the data in "items"--this is then reposted into our parent's level so an observer doesn't
   * know the difference.
   */
  private final DataSetObserver      dataObserver;
  /** The underlying source data that is used to build our "items". */
  private final ItemSource<List<Section<T, Sk>>> sectionsSource;
  /** Map of section key -> section. */
  private final Map<Sk, Section<T, Sk>> sectionByKey = new HashMap<Sk, Section<T, Sk>>();
  /** Map of section key -> number of items in that section. */
  private Map<Sk, ObservableValue<Integer>> countByKey = new HashMap<Sk, ObservableValue<Integer>>();
  final Scheduler         scheduler;
  /** Rows that a preview of the grid shows; kept for the screen that sets it. */
  int                     previewRowCount;
  /** Columns of the grid the adapter serves; the screen sets the same count on the grid. */
  int                     numColumns = 1;
  
  /**
   * Every helper object is built before the source listener and the delegate are wired up.
   * rebuild() runs last, so getCount() and getItem() work as soon as construction returns.
   */
  public SectionedGridAdapter(final Context context, final ItemSource<List<Section<T, Sk>>> sectionsSource, final Scheduler scheduler) {
    this.sourceObserver = new SourceChangeObserver(this);
    this.refreshTask = new RefreshTask(this);
    this.headerAdapter = new HeaderItemAdapter(this);
    this.itemAdapter = new SectionItemAdapter(this);
    this.dataObserver = new ItemsDataObserver(this);
    this.sectionsSource = sectionsSource;
    this.sectionsSource.addListener(this.sourceObserver);
    this.delegate = new ChatsAdapter(context, this.headerAdapter);
    this.delegate.registerDataSetObserver(this.dataObserver);
    this.scheduler = scheduler;
    rebuild();
  }

  @Override
  public final int getCount() {
    return this.items.length;
  }

  /** Returns the item at the specified position. */
  @SuppressWarnings("unchecked")
  @Override
  public final T getItem(final int position) {
    return (T)this.items[position];
  }

  /**
   * Reloads the sections from the source when none are loaded, and rebuilds the items, stable ids, section sizes and counts from them. The cached values are
   * replaced at the end.
   */
  final void rebuild() {
    // rebuild() does nothing while sections is non-null. RefreshTask sets sections to null first
    // to force a reload.
    if (this.sections != null)
      return;

    try {
      this.sections = this.sectionsSource.get();
    } catch (LoadException e1) {
      // Empty until the source has loaded; it then reports the change
      this.sections = new ArrayList<Section<T, Sk>>();
    }

    // The total is counted first so that items can be allocated at its exact size. For example,
    // sections of sizes 2, 0 and 3 give 5 items, kept in section order.
    int count = 0;
    for (final Section<T, Sk> section : this.sections) {
      count += section.items.size();
    }

    final Object[] items = new Object[count];
    int pos = 0;
    for (final Section<T, Sk> section : this.sections) {
      for (final T item : section.items) {
        items[pos] = item;
        pos++;
      }
    }

    // ids runs parallel to items: ids.get(i) is the key of items[i].
    final ArrayList<K> ids = new ArrayList<K>(items.length);
    for (final Object item : items) {
      @SuppressWarnings("unchecked")
      final K id = getItemKey((T)item);
      ids.add(id);
    }

    // Create the map of group and count
    final Map<Sk, ObservableValue<Integer>> countByGroup = new HashMap<Sk, ObservableValue<Integer>>();
    // sectionByKey and countByGroup are filled in section order. If a key repeats, the counter is
    // reused and overwritten, so the last section wins: key A with sizes 2 then 3 counts 3.
    this.sectionByKey.clear();
    for (int i = 0; i < this.sections.size(); i++) {
      final Section<T, Sk> currentSection = this.sections.get(i);
      final Sk key = currentSection.key;

      this.sectionByKey.put(key, currentSection);

      ObservableValue<Integer> counter = countByGroup.get(key);
      if (counter == null)
        counter = new ObservableValue<Integer>(0);

      counter.set(currentSection.items.size());

      countByGroup.put(key, counter);
    }

    // Get sizes
    final int[] sectionSizes = new int[this.sections.size()];
    for (int i = 0; i < this.sections.size(); i++) {
      sectionSizes[i] = this.sections.get(i).items.size();
    }

    // Ids are stored before items, so getItemId() has an id for every position below the new
    // getCount().
    this.sectionSizes = sectionSizes;
    this.countByKey = countByGroup;
    this.idMap.setKeys(ids);
    this.items = items;
  }

  /**
   * Returns the number of items in the section with the given key, adding a count of 0 for an unknown key.
   */
  protected final int getCountForKey(final Sk key) {
    // An unknown key leaves a zero counter in countByKey until the next rebuild replaces the map.
    ObservableValue<Integer> value = this.countByKey.get(key);
    if (value == null) {
      value = new ObservableValue<Integer>(0);
      this.countByKey.put(key, value);
    }
    return value.get();
  }

  /** Returns the stable id of the item at the given position. */
  @Override
  public final long getItemId(final int position) {
    // The position must be below getCount(). itemIds lines up with items because both come from
    // the same rebuild.
    return this.idMap.itemIds[position];
  }

  /**
   * Ids come from getItemKey(), not from the position, so they survive reordering between
   * rebuilds.
   */
  @Override
  public final boolean hasStableIds() {return true;}

  /**
   * There is one header per section, including sections with no items.
   */
  @Override
  public final int getNumHeaders() {return this.sectionSizes.length;}

  protected abstract void bindItem(View view, T item);

  @Override
  public final int getCountForHeader(final int sectionIndex) {
    // sectionIndex is a position in sections, not a section key.
    return this.sectionSizes[sectionIndex];
  }

  public final Section<T, Sk> getSection(final int sectionIndex) {
    return this.sections.get(sectionIndex);
  }

  protected abstract void bindHeader(final View headerView, final Sk key);

  protected abstract K getItemKey(T item);

  /** Creates a new view for a section header. */
  protected abstract View newSectionHeaderView();

  /** Creates a new view for an item in the grid. */
  protected abstract View newItemView(ViewGroup collectionView);

  @Override
  public final View getView(final int index, final View recycledView, final ViewGroup parent) {
    // Item views come from the delegate, which wraps headerAdapter, the adapter over items.
    return this.delegate.getView(index, recycledView, parent);
  }

  @Override
  public final View getHeaderView(final int i, final View footerView, final ViewGroup gv) {
    // Header views come from itemAdapter, the adapter over the section keys.
    return this.itemAdapter.getView(i, footerView, gv);
  }

  public final void setItemFilter(final ItemFilter filter) {
    this.delegate.itemFilter = Optional.fromNullable(filter);
  }

  public final void setItemViewFactory(final GridViewFactory factory) {
    setItemFilter(factory);
  }

  /** Starts passing on the source's changes to the grid. */
  public final void init() {
    this.delegate.initialize();
  }

  /** Reloads the sections from the source now. */
  public final void refresh() {
    this.refreshTask.run();
  }

  public final void setPreviewRowCount(final int rows) {
    this.previewRowCount = rows;
  }

  public final void setNumColumns(final int columns) {
    this.numColumns = columns;
  }

  public final void setHeaderGap(final int gap) {
    this.delegate.headerGap = gap;
  }

  public final void bindAll() {
    this.delegate.animationDuration = 200L;
  }

  public final void disableAnimation() {
    this.delegate.animationsEnabled = false;
  }

  public final void setHeadersEnabled(final boolean enabled) {
    this.delegate.headersEnabled = enabled;
  }

  public final void resetState() {
    this.delegate.reset();
  }

  public final void clearState() {
    this.delegate.clear();
  }

  /** Stops following the source until resume(). */
  public final void pause() {
    this.sectionsSource.removeListener(this.sourceObserver);
  }

  /** Follows the source again and catches up with changes made while paused. */
  public final void resume() {
    this.sectionsSource.removeListener(this.sourceObserver);
    this.sectionsSource.addListener(this.sourceObserver);
    this.sourceObserver.onSourceChanged();
  }

  public final void release() {
    if (this.delegate != null)
      this.delegate.release();
  }
}
