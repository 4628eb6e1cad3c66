package com.briberia.icontrol.widget;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

/**
 * Holds the wall action provider of each head, as the head's frame sets it. A head without one
 * has no wall actions.
 */
public final class WallActionProviderFactory {

    private static final Map<Integer, WallActionProvider> providers = new HashMap<Integer, WallActionProvider>();

    private static final WallActionProvider NONE = new WallActionProvider() {
        public List<Action> getActions() {
            return Collections.emptyList();
        }
    };

    private WallActionProviderFactory() {
    }

    public static synchronized void setWallActionProvider(int headNumber, WallActionProvider provider) {
        providers.put(headNumber, provider);
    }

    public static synchronized WallActionProvider getWallActionProvider(int headNumber) {
        WallActionProvider provider = providers.get(headNumber);
        return provider == null ? NONE : provider;
    }
}
