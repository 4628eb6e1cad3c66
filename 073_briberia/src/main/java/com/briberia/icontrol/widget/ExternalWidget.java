/*
 * Contract for widgets whose location, external flag and configuration map are set from outside.
 */
package com.briberia.icontrol.widget;

import java.util.Map;

public interface ExternalWidget {

    public void setLocation(String location);

    public String getLocation();
    
    public boolean isExternalWidget();

    void setExternalConfig(Map<String,String> config);
}
