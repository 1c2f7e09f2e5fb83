package com.ralrirex.mobile.utils;

/**
 * Exit code, standard output and error output of a shell command.
 */
public class ShellResult {
    public int result;
    public String output;
    public String errorMsg;

    /**
     * Fields are public and are set here, as given.
     */
    public ShellResult(int result, String output, String errorMsg) {
        this.result = result;
        this.output = output;
        this.errorMsg = errorMsg;
    }
}
