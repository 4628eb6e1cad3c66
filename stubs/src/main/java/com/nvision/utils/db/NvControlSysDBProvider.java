/*
 * Stand-in for the router maker's control system database helper (com.nvision.utils.db), which no
 * registry serves. The maker's database (a controller's configuration files or its server) is not
 * rebuilt: connectToDatabase says whether the place given exists and can be read, and the lookups
 * return what was found, here nothing, so an import ends with an empty configuration.
 */
package com.nvision.utils.db;

import java.util.TreeMap;
import java.util.Vector;

public abstract class NvControlSysDBProvider {

    /** A router level of the control system. */
    public static class RouterLevelDefinition {
        private final int levelID;
        private final String levelName;
        private final int numberOfInputs;
        private final int numberOfOutputs;

        public RouterLevelDefinition(int levelID, String levelName, int numberOfInputs, int numberOfOutputs) {
            this.levelID = levelID;
            this.levelName = levelName;
            this.numberOfInputs = numberOfInputs;
            this.numberOfOutputs = numberOfOutputs;
        }

        public int getLevelID() { return levelID; }
        public String getLevelName() { return levelName; }
        public int getNumberOfInputs() { return numberOfInputs; }
        public int getNumberOfOutputs() { return numberOfOutputs; }
    }

    /** A source or destination device of the control system, with the ids of its levels. */
    private static class RouterDevice {
        private final int id;
        private final String label;
        private final Vector levels;

        RouterDevice(int id, String label, Vector levels) {
            this.id = id;
            this.label = label;
            this.levels = levels;
        }

        public int getID() { return id; }
        public String getLabel() { return label; }
        public Vector getLevels() { return levels; }
    }

    public static class RouterSrc extends RouterDevice {
        private final int sourceID;
        private final String sourceName;

        public RouterSrc(int id, int sourceID, String label, String sourceName, Vector levels) {
            super(id, label, levels);
            this.sourceID = sourceID;
            this.sourceName = sourceName;
        }

        public int getSourceID() { return sourceID; }
        public String getSourceName() { return sourceName; }
    }

    public static class RouterDst extends RouterDevice {
        private final int destinationID;
        private final String destinationName;

        public RouterDst(int id, int destinationID, String label, String destinationName, Vector levels) {
            super(id, label, levels);
            this.destinationID = destinationID;
            this.destinationName = destinationName;
        }

        public int getDestinationID() { return destinationID; }
        public String getDestinationName() { return destinationName; }
    }

    protected final TreeMap levels = new TreeMap();
    protected final TreeMap sources = new TreeMap();
    protected final TreeMap destinations = new TreeMap();

    /** Connects to the database at this place; true when it could be reached. */
    public abstract boolean connectToDatabase(String where);

    /** The levels by level id. */
    public TreeMap getLevelInformation() {
        return levels;
    }

    /** The sources by device id. */
    public TreeMap getNV9000Sources() {
        return sources;
    }

    /** The destinations by device id. */
    public TreeMap getNV9000Destinations() {
        return destinations;
    }
}
