/*
 * JMX management bean that registers itself on construction under CacheManagerMBean.MBEAN_NAME and
 * exposes the layout caches held by LayoutCacheManager. Clearing and removal go to static
 * LayoutCacheManager methods, while per-head queries fetch the cache for a head ID through
 * LayoutCacheManager.getInstance and read its map, size or dirty count. getAllLayoutsInCache walks
 * every head ID that LayoutCacheManager reports and flattens their entries into descriptive
 * strings.
 */
package com.briberia.kaleido.app.util;

import com.briberia.commons.management.MBeanUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;

import org.apache.log4j.Logger;

public class CacheManager implements CacheManagerMBean {

    static Logger logger = Logger.getLogger(CacheManager.class);

    public CacheManager() {
        try {
            // An existing registration under the same name is removed first, so building a second
            // instance replaces the earlier bean instead of failing with
            // InstanceAlreadyExistsException.
            if (MBeanUtils.isRegistered(MBEAN_NAME)) {
                MBeanUtils.unregisterMBean(MBEAN_NAME);

            }
            MBeanUtils.registerMBean(this, MBEAN_NAME, CacheManagerMBean.class);
            logger.debug("MBean registred: " + MBEAN_NAME);
        } catch (MalformedObjectNameException e) {
            logger.error("Unable to register InputManager MBean.", e);
        } catch (InstanceAlreadyExistsException e) {
            logger.error("Unable to register InputManager MBean.", e);
        } catch (MBeanRegistrationException e) {
            logger.error("Unable to register InputManager MBean.", e);
        } catch (NotCompliantMBeanException e) {
            logger.error("Unable to register InputManager MBean.", e);
        } catch (NullPointerException e) {
            logger.error("Unable to register InputManager MBean.", e);
        } catch (InstanceNotFoundException e) {
            logger.error("Unable to register InputManager MBean.", e);
        }
    }

    @Override
    public void clearAllCaches() {
        LayoutCacheManager.clearAllCaches();
    }

    @Override
    public void removeLayoutFromCache(String layoutURL) {
        LayoutCacheManager.removeLayoutFromCache(layoutURL);
    }

    @Override
    public void removeLayoutsFromCache(String roomUUID) {
        LayoutCacheManager.removeLayoutsFromCache(roomUUID);
    }

    @Override
    public String[] getLayoutsInCache(int headID) {

        Collection<LayoutCacheManager.LayoutCacheObj> layouts = LayoutCacheManager.getInstance(headID).getCacheMap().values();
        // The array is sized from the values collection and filled in its iteration order; an
        // empty cache gives an empty array.
        String[] layoutsArray = new String[layouts.size()];
        int i = 0;
        for (LayoutCacheManager.LayoutCacheObj layout : layouts) {
            layoutsArray[i] = layout.getLayoutURL();
            i++;
        }
        return layoutsArray;
    }

    @Override
    public int countLayoutInCache(int headID) {

        return LayoutCacheManager.getInstance(headID).cacheSize();
    }

    @Override
    public int countDirtyLayoutInCache(int headID) {
        return LayoutCacheManager.getInstance(headID).dirtySize();
    }

    @Override
    public String[] getAllLayoutsInCache() {

        int[] headIds = LayoutCacheManager.getHeadsIdInCache();
        List<String> layoutsDesc = new ArrayList<String>();

        for (int headId : headIds) {
            Collection<LayoutCacheManager.LayoutCacheObj> layouts = LayoutCacheManager.getInstance(headId).getCacheMap().values();

            for (LayoutCacheManager.LayoutCacheObj layout : layouts) {
                // Each entry is URL, space, friendly name, space, then the head ID, e.g. URL
                // "room/a" named "Main" on head 2 gives "room/a Main headId=2".
                layoutsDesc.add(layout.getLayoutURL() + " " + layout.getLayoutFriendlyName() + " headId=" + headId);
            }

        }
        return layoutsDesc.toArray(new String[0]);
    }

    @Override
    public int getCacheCapacity() {
        // Reports the shared CACHE_MAX_SIZE constant, the same for every head.
        return LayoutCacheManager.CACHE_MAX_SIZE;
    }

}
