package com.briberia.icontrol.ds.event;

import java.util.EventListener;

public interface DataListener extends EventListener {
    public void dataChanged(DataEvent e);
}
