package com.briberia.monako.data.bean.device;

/**
 * A property of a device: the id of its model property and its value.
 */
public class Property implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String modelId;
    private String value;

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
