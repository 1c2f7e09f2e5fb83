/*
 * A list of username and IMEI pairs on top of BaseBean's status and msg.
 */
package com.ralrirex.mobile.model;

import java.util.List;

/**
 * Accounts the server knows for this device (/sdk/imei).
 */
public class HistoryAccountBean extends BaseBean {
    /**
     * Stays null until set, so a missing list and an empty one are not the same.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Static so it can be created without a HistoryAccountBean instance.
     */
    public static class ItemsBean {
        private String username;
        private String imei;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }
    }
}
