package com.briroto.android.lib;

import com.briroto.android.api.GServerError;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;

/**
 * The Briroto account manager.
 */
class AccountManagerImpl implements GAccountManager, GAccountListener, GAccountImportListener, GBatchListener
{
    @Override
    public void start(GBrirotoPrivate briroto) {
        _briroto = briroto;
    }

    @Override
    public void stop() {
        // Cancels before _briroto is cleared; callbacks that arrive later are ignored because of
        // the null _briroto checks.
        cancel();
        _accountListener = null;
        _briroto = null;
    }

    @Override
    public void setAccountListener(GAccountListener listener) {
        _accountListener = listener;
    }

    @Override
    public boolean create(String source) {
        boolean result = false;

        // Check if provider doesn't exist and we don't have pending job
        if ((null == _provider) && (null == _pendingJob)) {
            // Create appropriate provider
            GPrimitive profile = _briroto.getAccountProfile();
            if (null != profile) {
                // A stored account profile takes priority over importing; the default provider is
                // used when neither applies.
                GAccountProvider provider = new AccountProfileProvider(_briroto.getHandler(), profile);
                _provider = provider;
            } else if (_briroto.isAccountSharingEnabled()) {
                _provider = HalFactory.createAccountImporter(_briroto.getContextHolder().getContext(),
                        _briroto.getHandler(),
                        _briroto.getBaseUrl());
            } else {
                _provider = new DefaultAccountProvider();
            }

            // Configure provider
            _provider.setAccountListener(getImportListener());

            // Try our source first
            if (!_provider.create(source)) {
                // Nope. Fall back to creating the account on the server
                _provider = null;
                // The provider refused synchronously, so the account is created on the server
                // instead.
                submitCreate();
            }

            // True even when falling back to the server; false only while a provider or job is
            // already pending.
            result = true;
        }

        return result;
    }

    @Override
    public boolean login(String provider, String remoteId, String token) {
        boolean result = false;

        // Check if pending job exists
        if ((null == _provider) && (null == _pendingJob)) {
            // Submit login job
            submitLogin(remoteId, token);
            // Login is refused while a create or import is pending.
            result = true;
        }

        return result;
    }

    @Override
    public void cancel() {
        // Check if in a state where it is cancelable
        if (null != _provider) {
            _provider.cancel();
            _provider = null;
        }

        // Drop pending job so its result is ignored
        _pendingJob = null;
    }

    @Override
    public void accountCreated(String username, String password) {
        // Check if we should handle the callback
        if (null != _briroto) {
            // Clear references
            _provider   = null;
            _pendingJob = null;

            // Forward off event
            if (null != _accountListener) {
                _accountListener.accountCreated(username, password);
            }
        }
    }

    @Override
    public void failedToCreate(boolean cancelled, int errorCode, GServerError error) {
        // Check if we should handle the callback
        if (null != _briroto) {
            // Check if we were using provider
            boolean handled = (null != _provider);

            // Clear out references
            _provider   = null;
            // A failure while a provider was in use falls back to server creation unless
            // cancelled; a server failure goes to the listener.
            _pendingJob = null;

            // Submit for live service if necessary
            if (handled && !cancelled) {
                submitCreate();
            } else {
                if (null != _accountListener) {
                    // Forward off event
                    _accountListener.failedToCreate(cancelled, errorCode, error);
                }
            }
        }
    }

    @Override
    public void loggedIn(String username, long userId) {
        // Check if we should handle the callback
        if (null != _briroto) {
            _pendingJob = null;
            if (null != _accountListener) {
                _accountListener.loggedIn(username, userId);
            }
        }
    }

    @Override
    public void failedToLogin(int errorCode, GServerError error) {
        // Check if we should handle the callback
        if (null != _briroto) {
            _pendingJob = null;

            // Forward off event
            if (null != _accountListener) {
                _accountListener.failedToLogin(errorCode, error);
            }
        }
    }

    @Override
    public void accountImported(String username, String password) {
        // A plain username and password import is handled the same as a created account.
        accountCreated(username, password);
    }

    @Override
    public void accountImported(GPrimitive constructor) {
        // Check if we should handle the callback
        if (null != _briroto) {
            // Clear references
            _provider   = null;
            // The provider is cleared first, so a later failure from the import job reaches the
            // listener instead of retrying server creation.
            _pendingJob = null;

            // Submit import job
            submitImport(constructor);
        }
    }

    @Override
    public void accountImported(String username, String password, String remoteId) {
        // Check if we should handle the callback
        if (null != _briroto) {
            // Clear references
            _provider   = null;
            _pendingJob = null;

            // Submit import job
            submitImport(username, password, remoteId);
        }
    }

    @Override
    public void failedToImport(boolean cancelled, int errorCode) {
        // With no server error available, null is passed; if a provider was active, this triggers
        // server creation unless cancelled.
        failedToCreate(cancelled, errorCode, null);
    }

    /**
     * These are empty because results arrive through the account listener callbacks.
     */
    @Override
    public void batchCompleted(GVector<GApiEndpoint> batch) {
    }

    @Override
    public void batchFailed(GVector<GApiEndpoint> batch) {
    }

    @Override
    public void sessionFailed(String id) {
    }

    /** Submit create account job live */
    private void submitCreate()
    {
        AccountCreateRequest job = new AccountCreateRequest(_briroto, getAccountListener());
        submitJob(job);
    }

    /** Submit import JSON account job live */
    private void submitImport(GPrimitive json)
    {
        AccountCreateRequest job = new AccountCreateRequest(_briroto, getAccountListener(), json);
        submitJob(job);
    }

    /** Submit import account job live */
    private void submitImport(String username, String password, String remoteId)
    {
        AccountCreateRequest job = new AccountCreateRequest(_briroto, getAccountListener(), username, password, remoteId);
        submitJob(job);
    }

    /** Submit login account job live */
    private void submitLogin(String remoteId, String token)
    {
        LoginRequest job = new LoginRequest(_briroto, remoteId, token, getAccountListener());
        submitJob(job);
    }

    /**
     * Submits an endpoint to the queue, wrapped in a batch job.
     * @param    job     job to submit
     */
    private void submitJob(GApiEndpoint job)
    {
        // Each request goes in its own single-entry batch; _pendingJob then blocks create() and
        // login() until a callback or cancel().
        GVector<GApiEndpoint> jobs = new GVector<GApiEndpoint>();
        jobs.addElement(job);

        // Initialize the job
        _pendingJob = new BatchRequestJob(_briroto, getBatchListener(), jobs);

        // Add the job to the queue
        _briroto.getJobQueue().addJob(_pendingJob);
    }

    private GAccountImportListener getImportListener()
    {
        return Helpers.wrapThis(this);
    }

    private GAccountListener getAccountListener()
    {
        return Helpers.wrapThis(this);
    }

    private GBatchListener getBatchListener()
    {
        return Helpers.wrapThis(this);
    }

    /** The GAccountProvider implementation used to create/import the account  */
    private GAccountProvider _provider;

    /** The account listener assigned via setAccountListener */
    private GAccountListener _accountListener;

    /** Pending operation */
    private BatchRequestJob _pendingJob;

    /** The parent owner */
    private GBrirotoPrivate _briroto;
}
