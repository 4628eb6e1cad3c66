package com.briberia.adapter.gsmplugin.daq.util;

import com.briberia.monako.data.descriptor.DataDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gives the place of a status in the alarm tree: the elements of its path in the equipment tree,
 * the status's own name last, and a sort key for each element.
 */
public class AlarmPathProvider {

    private static final AlarmPathProvider instance = new AlarmPathProvider();

    private AlarmPathProvider() {
    }

    public static AlarmPathProvider getInstance() {
        return instance;
    }

    /**
     * The path of the data that the descriptor describes, followed by its friendly name. Each
     * element sorts by its own text.
     */
    public PathObject getPathArray(DataDescriptor desc) {
        List<String> path = new ArrayList<String>();
        String[] elements = desc.getPathArray();
        if (elements != null) {
            for (String element : elements) {
                if (element != null && element.length() > 0) {
                    path.add(element);
                }
            }
        }
        path.add(desc.getFriendlyName());
        return new PathObject(path, new ArrayList<String>(path));
    }

    /** A path and the sort keys of its elements, one for one. */
    public static class PathObject {

        private final List<String> pathList;

        private final List<String> sortKeyList;

        public PathObject(List<String> pathList, List<String> sortKeyList) {
            this.pathList = Collections.unmodifiableList(pathList);
            this.sortKeyList = Collections.unmodifiableList(sortKeyList);
        }

        public List<String> getPathList() {
            return pathList;
        }

        public List<String> getSortKeyList() {
            return sortKeyList;
        }
    }
}
