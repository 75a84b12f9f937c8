package com.briroto.android.lib;

import com.briroto.android.api.GImage;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Concurrent;
import com.briroto.android.hal.GContextHolder;
import com.briroto.android.hal.GDirectory;
import com.briroto.android.hal.GDrawablePrivate;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;

/**
 * The Briroto SDK image cache.
 */
class ImageCacheImpl implements GImageCachePrivate
{
    /**
     * Constructs the object.
     */
    public ImageCacheImpl()
    {
        // Initialize
        _directoryName = Helpers.staticString("ImageCache");
        // Once set to true on an IO failure, nothing in this class clears it again; disk reads and
        // writes are then skipped.
        _disabled      = false;
    }

    /**
     * Initializes the GImageCache for loading, saving and cleanup.
     * @param    briroto     a GBrirotoPrivate to associate with the GImageCache
     */
    @Override
    public void start(GBrirotoPrivate briroto)
    {
        // Initialize
        _briroto = briroto;
        // This must be set before the load-index job runs, because openIndexDirectory() reads it.
        _context = _briroto.getContextHolder();
        // The key is prefixed per Briroto instance, so instances with different prefixes keep
        // separate indexes.
        _indexKey = CacheIndexFiles.prefixedName(_briroto.getPrefix(), Helpers.staticString("image_cache_index_v2"));

        // Create memory cache
        _memory = new LruMemoryCache(80, 120);

        // Add drawable loader
        HttpDrawableLoader loader = new HttpDrawableLoader(_briroto.getHandler());
        _briroto.getContentResolver().registerProvider(loader);

        // Create and start job queue
        _jobs = new JobQueueImpl(_briroto.getHandler());
        // A single worker runs jobs one at a time in the order added, so the index load queued
        // below comes before any later fetch or save.
        _jobs.start(1);

        // Load index
        LoadIndexJob op = new LoadIndexJob(this, Helpers.wrapThis(this));
        // The index is read on the job queue rather than on the caller's thread.
        _jobs.addJob(op);
    }

    /**
     * Attempts to cancel and retire all loads, then shutdown the GImageCache.
     */
    @Override
    public void stop()
    {
        // Stop job queue
        _jobs.stop(true);
        // The queue is stopped before the index is saved and cleared, so no queued job runs
        // against it afterwards.
        _jobs = null;

        // Release index object
        releaseIndex();

        // Clear memory contents
        _memory.onLowMemory();
        _memory = null;

        // Clear objects
        _briroto = null;
        _context = null;
    }

    /**
     * Sets the GImageCache as active and ready to accept requests.
     * @param    active  If true, resumes activity immediately;
     *                   if false, pauses activity when outstanding requests have completed.
     */
    @Override
    public void setActive(boolean active)
    {
        // Pass on to job queue
        _jobs.setActive(active);

        // Check if we are saving
        if (!active)
        {
            // Start save job
            SaveIndexJob op = new SaveIndexJob(this, Helpers.wrapThis(this));
            // Going inactive persists the index, including updated last-access times; this job is
            // queued behind the outstanding requests.
            _jobs.addJob(op);
        }
    }

    /** Loads index */
    public void loadIndex()
    {
        // Initialize
        int i;

        // Open the cache directory
        _dir = openIndexDirectory(false);
        // The first attempt does not create the directory; only if that fails is creation
        // requested.
        if (null == _dir)
        {
            // Try to create the directory
            _dir = openIndexDirectory(true);
            if (null == _dir)
            {
                // Unable to load/save to cache.
                _disabled = true;
                // Without a directory the index fields stay null and the cache is disabled.
                return;
            }
        }

        // Parse the index file
        _indexRecord = CacheIndexFiles.load(_dir, _indexKey);
        if (null == _indexRecord)
        {
            // No index. Create empty record (2: hash, 1: array)
            _indexRecord = new Primitive(2);
            _index       = new Primitive(1);
            // A fresh index is stamped with the current time, so trimIndex() leaves it alone for
            // 30 days.
            _indexRecord.put(Helpers.staticString("cleanup"), new Primitive(Concurrent.getTime()));
            _indexRecord.put(Helpers.staticString("index"), _index);
        }
        else
        {
            // Has index. Extract items
            _index = _indexRecord.get(Helpers.staticString("index"));
        }

        // Create index by filename
        _indexByFileName = new Primitive(2);
        // Lookup is by encoded file name; if two items share a name, the later one wins in the
        // hash.
        int count = _index.size();
        for (i=0; i<count; ++i)
        {
            // Grab individual item
            GPrimitive item = _index.get(i);

            // Stash item
            _indexByFileName.put(item.getString(Helpers.staticString("fn")), item);
        }

        // Trim index
        trimIndex();
    }

    /** Saves and releases index */
    public void releaseIndex()
    {
        // Check if not-disabled
        if (!_disabled && (null != _indexRecord))
        {
            // Trim index
            trimIndex();

            // Save index file
            saveIndex();
        }

        // Release record
        _indexRecord     = null;
        // Cleared even when the cache is disabled and nothing was saved.
        _index           = null;
        _indexByFileName = null;
        _dir             = null;
    }

    /** Saves index */
    public void saveIndex()
    {
        // Writes the record as it is now, without trimming.
        CacheIndexFiles.save(_dir, _indexKey, _indexRecord);
    }

    /**
     * Access the object's internal job queue.
     * @return   the object's internal job queue
     */
    @Override
    public GJobQueue getJobQueue()
    {
        return _jobs;
    }

    /**
     * Access the object's in-memory cache.
     * @return   the object's in-memory cache
     */
    @Override
    public GMemoryCache getMemoryCache()
    {
        return _memory;
    }

    /**
     * Requests an image from the cache.
     * @param    image to attempt to retrieve
     * @return   true if successful
     */
    @Override
    public boolean extract(GImage image, String url)
    {
        // Initialize
        boolean result = (null != image) && !Helpers.isEmpty(url) && (null != _briroto) && _briroto.isStarted();

        // This fails for a null image, an empty URL, or a Briroto instance that is not started or
        // has been stopped.
        if (result)
        {
            // Initialize the image (1: loading)
            GImagePrivate entity = (GImagePrivate)image;
            // Loading (1) is set first, so ImageImpl.load() skips any repeat calls until the job
            // or memory hit finishes.
            entity.setState(1);
            entity.setUrl(url);

            // First see if the image may be stored in memory (bit 1)
            boolean hit = ((entity.getSupportedCache() & 1) != 0);
            // Bit 1 of the supported-cache mask allows the memory lookup.
            if (hit)
            {
                // Check if there is a hit
                GDrawablePrivate drawable = (GDrawablePrivate)_memory.extract(url);
                if (null != drawable)
                {
                    // Assign the drawable
                    entity.setDrawable(drawable);

                    // Set loaded flag (2: loaded)
                    entity.setState(2);

                    // Generate event for loaded
                    entity.eventsOccurred(_briroto, 7, 1, image);

                    // On a memory hit, loading finishes synchronously and listeners get the event
                    // before this method returns.
                    return true;
                }
            }

            // Start process image loading op.
            FetchImageJob op = new FetchImageJob(_briroto, entity);
            // On a miss, FetchImageJob completes the load later; the event below fires
            // immediately.
            _jobs.addJob(op);

            // Generate event for loading
            image.eventsOccurred(_briroto, 7, 1, image);
        }

        return result;
    }

    /**
     * Saves the fullsize image to the cache.
     * @param    image   image to cache
     * @return   true if successful
     */
    @Override
    public boolean cache(GImage image, String url)
    {
        // Initialize
        boolean result = !_disabled && (null != image) && (null != image.getDrawable()) && !Helpers.isEmpty(url) && (null != _briroto);

        // Create save job
        if (result)
        {
            // Saving is deferred to the single-worker queue, so it runs after jobs already queued,
            // including the index load.
            SaveToCacheJob op = new SaveToCacheJob(this, Helpers.wrapThis(this), image, url);
            _jobs.addJob(op);
        }

        return result;
    }

    /**
     * Extracts an image from the disk cache.
     * @param    url originating URL of the image
     * @param    drawable    associated drawable to populate
     * @return   true if successful
     */
    @Override
    public boolean extractFromCache(String url, GDrawablePrivate drawable)
    {
        // Initialize
        boolean result = false;

        // Check if not disabled
        if (!_disabled && !Helpers.isEmpty(url))
        {
            // Get the file name
            String fileName = Helpers.filenameEncode(url);

            // Check if we have the item cached
            GPrimitive item = _indexByFileName.get(fileName);
            // The URL is matched through its file-name encoding, the same name used when saving.
            if (null != item)
            {
                // Success! Grab the contents
                byte[] contents = _dir.readBinary(fileName);
                // One failed read disables the whole cache; the index entry is kept.
                if (null == contents)
                {
                    // Read failure. Disable the cache
                    _disabled = true;
                }
                else
                {
                    // Assign drawble's contents
                    drawable.setBuffer(contents, contents.length, true);

                    // Uncompress contents
                    drawable.decompress(true);

                    // Success
                    result = true;

                    // Update last access
                    item.put(Helpers.staticString("la"), Concurrent.getTime());

                    // Move to end in index
                    _index.remove(item);
                    // Removing and re-adding moves the item to the end, keeping the index ordered
                    // from least to most recently used; trimIndex() drops items from the front.
                    _index.put(item);
                }
            }
        }

        return result;
    }

    /**
     * Saves an image to the cache.
     * @param    url originating URL of the image
     * @param    drawable    contents of the drawable to cache
     */
    @Override
    public void saveToCache(String url, GDrawablePrivate drawable)
    {
        // Check if we can persist the image
        if (!_disabled && !Helpers.isEmpty(url) && ((null != drawable.getBuffer()) || (drawable.compress() && (null != drawable.getBuffer()))))
        {
            // Get the file name
            String fileName = Helpers.filenameEncode(url);

            // Check if the file is already saved
            GPrimitive item = _indexByFileName.get(fileName);
            // A URL that is already indexed is not rewritten, and its last-access time is not
            // updated here.
            if (null == item)
            {
                // First, save the file
                boolean okay = _dir.writeBinary(fileName, drawable.getBuffer(), drawable.getLength());
                // The buffer is released whether or not the write succeeded.
                drawable.clearBuffer();
                if (!okay)
                {
                    // File write failed. Disable the cache
                    _disabled = true;
                }
                else
                {
                    // File saved! Add to the index
                    item = new Primitive(2);
                    item.put(Helpers.staticString("la"), Concurrent.getTime());
                    item.put(Helpers.staticString("url"), url);
                    item.put(Helpers.staticString("fn"), fileName);
                    // The index may already have been released, for example after stop(); in that
                    // case the file is written but not indexed.
                    if (null != _index)
                    {
                        _index.put(item);
                    }
                    if (null != _indexByFileName)
                    {
                        _indexByFileName.put(fileName, item);
                    }
                }
            }
        }
    }

    /** Called when the OS is low on memory. */
    @Override
    public void onLowMemory()
    {
        // After stop() the queue is null, so low-memory notices are ignored.
        if (null != _jobs)
        {
            // Submit memory pruning job
            LowMemoryJob op = new LowMemoryJob(this, Helpers.wrapThis(this));
            _jobs.addJob(op);
        }
    }

    /** Trims the index */
    private void trimIndex()
    {
        // Only clean up if the last cleanup was at least 30 days ago
        long lastCleanup = _indexRecord.getLong(Helpers.staticString("cleanup"));
        // 2592000000 ms is 30 days × 86,400,000 ms per day.
        if ((Concurrent.getTime() - lastCleanup) >= 2592000000L)
        {
            // Enforce max count in index
            while (_index.size() > 100)
            {
                // Get the oldest item
                GPrimitive item = _index.get(0);

                // Remove from the hash and the index
                _indexByFileName.remove(item.getString(Helpers.staticString("fn")));
                // Removes the oldest entries until 100 remain; for example, 130 entries lose the
                // first 30.
                _index.remove(0);
            }

            // Delete any files that aren't referenced
            Enumeration<String> iter = _dir.getContents().elements();
            // Any file not in the hash is deleted, including files for entries just trimmed.
            while (iter.hasMoreElements())
            {
                // Grab key
                String key = iter.nextElement();

                // Check if the key exists
                if (!_indexByFileName.hasKey(key))
                {
                    // Delete it
                    _dir.deleteFile(key);
                }
            }

            // Update cleanup time
            _indexRecord.put(Helpers.staticString("cleanup"), new Primitive(Concurrent.getTime()));
        }
    }

    /**
     * Open document directory.
     * @param    create  whether or not to create the directory
     * @return   null if unable to
     */
    private GDirectory openIndexDirectory(boolean create)
    {
        // First, try to open
        GDirectory dir = HalFactory.openDirectory(_context.getContext(), _directoryName, create);

        // If opening failed, try to create
        if (null == dir)
        {
            // This is the fallback when opening fails; it uses the same create flag.
            dir = HalFactory.createDirectory(_context.getContext(), _directoryName, create);
        }

        // Null when both opening and creating fail.
        return dir;
    }

    /** The parent Briroto instance */
    private GBrirotoPrivate _briroto;

    /** Name of the directory to write the index */
    private String _directoryName;

    /** Whether the cache has been disabled due to IO errors */
    private boolean _disabled;

    /** The memory cache */
    private GMemoryCache _memory;

    /** The object's internal job queue. */
    private GJobQueue _jobs;

    /** The cache directory */
    private GDirectory _dir;

    /** The internal cache index key */
    private String _indexKey;

    /** The internal cache index record */
    private GPrimitive _indexRecord;

    /** Expanded direct access to the index */
    private GPrimitive _index;

    /** Hash view of the index used for fast lookups */
    private GPrimitive _indexByFileName;

    /** Context holder used to open the cache directory */
    private GContextHolder _context;
}
