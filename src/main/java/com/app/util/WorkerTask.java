package com.app.util;

import java.util.concurrent.Callable;

/** Work for a worker thread, with the parameters it is run with. */
abstract class WorkerTask implements Callable<Object> {
    Object[] params;
}
