package com.briberia.adapter.vroom;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBean;
import com.briberia.monako.sam.hat.spi.EquipmentPhysicalConfiguration;

/**
 * The wall's services: it holds the physical configuration of the equipment, read once from the
 * equipment layout of the data layer, and tells (as its MBean) whether the wall has loaded.
 */
public final class ServicesManager implements ServicesManagerMBean {

    private static final Log log = LogFactory.getLog(ServicesManager.class);

    /** The UUID of the equipment layout of the data layer. */
    public static final String EQUIPMENT_LAYOUT_UUID = "EquipmentLayoutBeanSingleton";

    private static final ServicesManager INSTANCE = new ServicesManager();

    private EquipmentPhysicalConfiguration config;

    private volatile boolean loaded;

    private ServicesManager() {
    }

    public static ServicesManager getInstance() {
        return INSTANCE;
    }

    /** The physical configuration of the equipment; read from the data layer on first use. */
    public synchronized EquipmentPhysicalConfiguration getConfig() throws Exception {
        if (config == null) {
            BeanDAO<EquipmentLayoutBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.EQUIPMENT);
            config = new EquipmentPhysicalConfiguration(dao.retrieve(EQUIPMENT_LAYOUT_UUID));
            log.info("getConfig - equipment configuration read");
        }
        return config;
    }

    /** Marks the wall as loaded (or not). */
    public void setLoadingStatus(boolean loaded) {
        this.loaded = loaded;
    }

    public Boolean getLoadingStatus() {
        return Boolean.valueOf(loaded);
    }
}
