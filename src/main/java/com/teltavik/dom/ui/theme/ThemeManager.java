package com.teltavik.dom.ui.theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered screens that the day/dark mode changed (SystemUtil holds the mode), so
 * each repaints itself in onThemeChanged.
 */
public class ThemeManager {

    public interface OnThemeChangeListener {
        void onThemeChanged();
    }

    private static final List<OnThemeChangeListener> listeners = new ArrayList<>();

    public static void registerThemeChangeListener(OnThemeChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterThemeChangeListener(OnThemeChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Applies the current mode: every registered screen repaints.
     */
    public static void setThemeMode() {
        for (OnThemeChangeListener listener : new ArrayList<>(listeners)) {
            listener.onThemeChanged();
        }
    }
}
