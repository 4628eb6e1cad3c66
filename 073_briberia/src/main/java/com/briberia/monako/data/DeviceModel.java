package com.briberia.monako.data;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A model of device: its id (as the catalogs name it) and its version. Models are shared: newModel
 * hands out one instance per id and version, get finds an instance already made. A model with the
 * UNDEFINED version stands for every version of its id.
 */
public final class DeviceModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final ConcurrentMap<String, DeviceModel> models = new ConcurrentHashMap<String, DeviceModel>();

    /** No model at all: the undefined id at the undefined version. */
    public static final DeviceModel UNDEFINED = newModel("undefined", Version.UNDEFINED);

    private final String id;

    private final Version version;

    private DeviceModel(String id, Version version) {
        this.id = id;
        this.version = version;
    }

    private static String key(String id, Version version) {
        return id + "|" + version.getMajor() + "." + version.getMinor();
    }

    /** The model of the given id and version, made if it does not exist yet. */
    public static DeviceModel newModel(String id, Version version) {
        String key = key(id, version);
        DeviceModel model = models.get(key);
        if (model == null) {
            DeviceModel created = new DeviceModel(id, version);
            model = models.putIfAbsent(key, created);
            if (model == null) {
                model = created;
            }
        }
        return model;
    }

    public static DeviceModel newModel(String id, short major, short minor) {
        return newModel(id, Version.newVersion(major, minor));
    }

    /** The model of the given id and version if it was made before, or null. */
    public static DeviceModel get(String id, Version version) {
        return version == null ? null : models.get(key(id, version));
    }

    public String getId() {
        return id;
    }

    public Version getVersion() {
        return version;
    }

    /**
     * The model of the same id at the highest known version below this one, or the model of the
     * same id at the UNDEFINED version when there is none.
     */
    public DeviceModel getPreviousModelVersion() {
        DeviceModel best = null;
        for (DeviceModel model : models.values()) {
            if (model.id.equals(id) && model.version.compareTo(version) < 0
                    && (best == null || model.version.compareTo(best.version) > 0)) {
                best = model;
            }
        }
        return best != null ? best : newModel(id, Version.UNDEFINED);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceModel && ((DeviceModel) o).id.equals(id) && ((DeviceModel) o).version.equals(version);
    }

    @Override
    public int hashCode() {
        return id.hashCode() * 31 + version.hashCode();
    }

    /** Keeps one instance per model when a model is deserialized. */
    private Object readResolve() throws ObjectStreamException {
        return newModel(id, version);
    }

    @Override
    public String toString() {
        return id + " v" + version;
    }
}
