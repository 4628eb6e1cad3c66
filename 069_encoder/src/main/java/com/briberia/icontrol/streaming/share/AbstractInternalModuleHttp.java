package com.briberia.icontrol.streaming.share;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A module of a data provider: answers the queries whose path starts with its query prefix. The
 * path after the prefix names a data item (one of dataKeys), read by the method
 * get_exported_ITEM(), set by set_exported_ITEM(String) and set from a map by
 * set_multi_exported_ITEM(HashMap) of the module.
 */
public abstract class AbstractInternalModuleHttp {

    /** navigateToDataItem results. */
    public static final int RESULT_OK = 0;
    public static final int RESULT_UNKNOWN_ITEM = 1;
    public static final int RESULT_REFUSED = 2;
    public static final int RESULT_NO_ACCESS = 3;
    public static final int RESULT_FAILED = 4;

    protected String queryPrefix;
    protected String[] dataKeys = new String[0];
    protected AbstractDataProvider _ssDataProvider;

    protected AbstractInternalModuleHttp(String queryPrefix) {
        this.queryPrefix = queryPrefix.endsWith("/") ? queryPrefix : queryPrefix + "/";
    }

    public String getQueryPrefix() {
        return queryPrefix;
    }

    /** Fills dataKeys with the names of the data items the module exports. */
    protected abstract void initDataKeySet();

    protected abstract void doProcessQuery(SSDataQuery ssDataQuery) throws IOException;

    public void register(AbstractDataProvider provider) {
        _ssDataProvider = provider;
        provider.addModule(this);
    }

    public void initialize(Object config) {
        initDataKeySet();
    }

    /** @return whether the path names one of the exported data items */
    public boolean isExported(String path) {
        String key = itemOf(path, queryPrefix);
        for (int i = 0; i < dataKeys.length; i++)
            if (dataKeys[i].equals(key))
                return true;
        return false;
    }

    private static String itemOf(String path, String prefix) {
        return path.startsWith(prefix) ? path.substring(prefix.length()) : path;
    }

    /**
     * Reads or sets the data item the query names, on target, and sends "path=value" lines for
     * what it read.
     * @return RESULT_OK, or the RESULT_ code of the failure
     */
    protected int navigateToDataItem(SSDataQuery query, Object target, String prefix) throws IOException {
        String item = itemOf(query.getPath(), prefix);
        if (item.length() == 0 || item.indexOf('/') >= 0)
            return RESULT_UNKNOWN_ITEM;
        Method m;
        Object[] args;
        try {
            switch (query.getType()) {
                case SSDataQuery.TYPE_SET:
                    m = target.getClass().getMethod("set_exported_" + item, new Class[] { String.class });
                    args = new Object[] { query.getValue() };
                    break;
                case SSDataQuery.TYPE_SET_MULTI:
                    m = target.getClass().getMethod("set_multi_exported_" + item, new Class[] { HashMap.class });
                    args = new Object[] { query.getValues() };
                    break;
                default:
                    m = target.getClass().getMethod("get_exported_" + item, new Class[0]);
                    args = new Object[0];
                    break;
            }
        } catch (NoSuchMethodException e) {
            return RESULT_UNKNOWN_ITEM;
        }
        Object result;
        try {
            result = m.invoke(target, args);
        } catch (IllegalAccessException e) {
            return RESULT_NO_ACCESS;
        } catch (InvocationTargetException e) {
            logError("navigateToDataItem " + query, e.getTargetException(), 2);
            return RESULT_FAILED;
        }
        if (query.getType() == SSDataQuery.TYPE_GET) {
            query.sendMessage(query.getPath() + "=" + (result == null ? "" : result.toString()) + "\r\n");
            return RESULT_OK;
        }
        return Boolean.FALSE.equals(result) ? RESULT_REFUSED : RESULT_OK;
    }

    public void logError(String message, Throwable throwable, int errorLevel) {
        if (_ssDataProvider != null)
            _ssDataProvider.logError(message, throwable, errorLevel);
    }
}
