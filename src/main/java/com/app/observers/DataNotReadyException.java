package com.app.observers;

import com.app.observable.LoadException;

/**
 * A read of data that has not arrived yet.
 */
public class DataNotReadyException extends LoadException {
}
