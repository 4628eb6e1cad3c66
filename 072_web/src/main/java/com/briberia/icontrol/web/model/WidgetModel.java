package com.briberia.icontrol.web.model;

import java.io.Serializable;

public class WidgetModel implements Serializable, Cloneable {

    private String name;
    
    public WidgetModel() {
        super();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() {
        // Shallow copy, so the name reference is shared. If cloning fails, a new instance with a
        // null name is returned instead.
        try{
            return super.clone();
        }catch(Exception ex){
            return new WidgetModel();
        }
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }
    
    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }
}
