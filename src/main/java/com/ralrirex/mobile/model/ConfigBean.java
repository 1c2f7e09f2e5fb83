package com.ralrirex.mobile.model;

/**
 * Wraps the config object of a response; toString assumes config was set.
 */
public class ConfigBean extends BaseBean {

    private ConfigBean$Config config;

    public ConfigBean$Config getConfig() {
        return config;
    }

    public void setConfig(ConfigBean$Config config) {
        this.config = config;
    }


    @Override
    public String toString() {
        // Throws NullPointerException when config is null.
        return "ConfigBean{" +
                "config=" + config.toString() +
                '}';
    }

}
