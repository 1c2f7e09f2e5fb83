package com.ralrirex.mobile.model;

/**
 * A plain reply; bool is the switch some replies carry (/sdk/yapsw: use the SDK's pay screen).
 */
public class CommonBean extends BaseBean {
    /**
     * False when the reply does not carry it.
     */
    private boolean bool;

    public boolean isBool() {
        return bool;
    }

    public void setBool(boolean bool) {
        this.bool = bool;
    }
}
