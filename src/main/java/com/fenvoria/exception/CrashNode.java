package com.fenvoria.exception;

/**
 * The step of the aggregation layer where a handled error was caught; reported as crashNode.
 */
public enum CrashNode {
    /**
     * Each step that catches errors in FenvoRia, Payment and BaseUserAdapter has its own constant.
     */
    INIT, LOGIN, PAY, ROLE
}
