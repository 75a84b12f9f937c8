package com.app.observable;

/**
 * One step that is retried (see {@link BackgroundTask2#execute(BooleanCallback)}) until it
 * returns true. Implementations override one of these methods; each passes on to the next.
 */
public interface BooleanCallback {
    default boolean call() {
        return execute();
    }

    default boolean execute() {
        return attempt();
    }

    default boolean attempt() {
        return run();
    }

    default boolean run() {
        return tryRun();
    }

    default boolean tryRun() {
        return check();
    }

    default boolean check() {
        return loadPosts();
    }

    default boolean loadPosts() {
        return hype();
    }

    default boolean hype() {
        return handleClick();
    }

    default boolean handleClick() {
        return onItemAction();
    }

    default boolean onItemAction() {
        return applySelection();
    }

    default boolean applySelection() {
        return isEndChatAvailable();
    }

    default boolean isEndChatAvailable() {
        return true;
    }
}
