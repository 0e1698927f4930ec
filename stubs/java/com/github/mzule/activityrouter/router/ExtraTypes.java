// Stand-in for the activityrouter library (not served by any registry): per-route declaration of
// which query parameters become int/long/boolean/double extras (all others stay String), plus an
// optional renaming table (transfer) from URL parameter names to extra names.
package com.github.mzule.activityrouter.router;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExtraTypes {
    private final Set<String> intExtra = new HashSet<>();
    private final Set<String> longExtra = new HashSet<>();
    private final Set<String> booleanExtra = new HashSet<>();
    private final Set<String> doubleExtra = new HashSet<>();
    private Map<String, String> transfer;

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    public void setIntExtra(String[] names) {
        add(intExtra, names);
    }

    public void setLongExtra(String[] names) {
        add(longExtra, names);
    }

    public void setBooleanExtra(String[] names) {
        add(booleanExtra, names);
    }

    public void setDoubleExtra(String[] names) {
        add(doubleExtra, names);
    }

    private static void add(Set<String> set, String[] names) {
        if (names != null) {
            for (String name : names) {
                set.add(name);
            }
        }
    }

    /** The extra name for a URL parameter name (the transfer table may rename it). */
    String transfer(String name) {
        if (transfer != null && transfer.containsKey(name)) {
            return transfer.get(name);
        }
        return name;
    }

    /**
     * Puts one query parameter into the bundle with its declared type. A value that does not parse
     * as its declared type is kept as a String.
     */
    void put(Bundle bundle, String name, String value) {
        String key = transfer(name);
        try {
            if (intExtra.contains(key)) {
                bundle.putInt(key, Integer.parseInt(value.trim()));
                return;
            }
            if (longExtra.contains(key)) {
                bundle.putLong(key, Long.parseLong(value.trim()));
                return;
            }
            if (doubleExtra.contains(key)) {
                bundle.putDouble(key, Double.parseDouble(value.trim()));
                return;
            }
        } catch (NumberFormatException e) {
            bundle.putString(key, value);
            return;
        }
        if (booleanExtra.contains(key)) {
            bundle.putBoolean(key, Boolean.parseBoolean(value.trim()));
            return;
        }
        bundle.putString(key, value);
    }
}
