package com.ralrirex.mobile.http.task;

import com.ralrirex.mobile.http.Processor.HttpCallResult;

/**
 * Requests made in one go on a worker thread; the result of the last request is reported, and a
 * null result reports nothing.
 */
public interface HttpCall {
    /**
     * Runs on a worker thread and may block. Whatever it throws is only logged.
     */
    HttpCallResult call();
}
