/*
 * String key/value bag passed to handler callbacks; a key that was never added reads back as null.
 */
package com.selritra.api;

import java.util.HashMap;
import java.util.Map;

public class EventArgs {

    private Map<String, String> args = new HashMap();
    /**
     * Empty is one shared instance, so adding data to it changes it for every user.
     */
    public static final EventArgs Empty = new EventArgs();

    public void addEventData(String key, String value) {
        args.put(key, value);
    }

    public String getEventData(String key) {
        return args.get(key);
    }

    public void setEventData(Map<String, String> args) {
        this.args = args;
    }
}
