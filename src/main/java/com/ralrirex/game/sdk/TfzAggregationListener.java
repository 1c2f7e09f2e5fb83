package com.ralrirex.game.sdk;

/**
 * Receives the raw replies of the aggregation login and order requests.
 */
public interface TfzAggregationListener {
    /**
     * result is the reply text as received; the listener parses it.
     */
    void login(String result);

    void getOrder(String result);
}
