// Stand-in for OpenInstall (not served by the registry): the data bound to an install or a wake-up.
package com.fm.openinstall.model;

public class AppData {

    private final String data;

    public AppData(String data) {
        this.data = data;
    }

    /** The bound data as JSON object text, or "" when there is none. */
    public String getData() {
        return data;
    }
}
