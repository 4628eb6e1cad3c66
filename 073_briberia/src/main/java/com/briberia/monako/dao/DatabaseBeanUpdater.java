/*
 * On startup, brings stored beans up to the current data version and then checks that the database
 * matches the detected frame model. update() reads a version number from a singleton
 * DbVersionBean, but only on Rainbow or XEdit devices. Version 0 triggers conversion of old NMOS
 * configs. Versions up to 2 trigger three HLS profile passes in a fixed order: rewrite URLs and
 * names, delete same-named duplicates, then strip the backup suffix. Each HLS pass rebuilds its
 * own master-to-profiles map through getHLSProfileBeans, so it reads what the previous pass wrote.
 * Each step catches and logs its own failures.
 */
package com.briberia.monako.dao;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.process.ProcessUtil;
import com.briberia.monako.dao.impl.FactoryDefaultsHelper;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBean;
import com.briberia.monako.data.bean.streaming.HttpUrlHelper;
import com.briberia.monako.data.bean.streaming.NmosInputBean;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.configbean.HttpConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.HttpProfileConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.NetworkStreamConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.NmosConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.NmosReceiverConfigBean;
import com.briberia.monako.data.bean.streaming.hls.HlsMasterStreamSourceBean;
import com.briberia.monako.data.bean.version.DbVersionBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DatabaseBeanUpdater {

    private static final Logger log = Logger.getLogger(DatabaseBeanUpdater.class);

    /**
     * Any Throwable, Errors included, is logged at info level and not rethrown, so startup carries
     * on after a failed upgrade. updateFrameModel sits outside the device check and runs on every
     * call, applying its own device conditions.
     */
    public void update() {
        try {
            BeanDAO<DbVersionBean> dbVersionDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.DB_VERSION);
            DbVersionBean versionBean = null;

            if (NativeInfo.isRainbow() || NativeInfo.isXEdit()) {
                // The version bean is looked up by the fixed id "DbVersionBeanSingleton"; a
                // missing bean is treated as version 0.
                boolean dbVersionExists = dbVersionDao.exists("DbVersionBeanSingleton");
                if (!dbVersionExists) {
                    // No version in the database - create it and upgrade from version 0
                    versionBean = new DbVersionBean();
                    dbVersionDao.create(versionBean);
                    // Starting from 0 runs every step: the NMOS conversion and all three HLS
                    // passes. The newly created bean is stored as constructed, and this branch
                    // does not set its version here.
                    performBeanUpgradeFromVersion(0);
                } else {
                    // Determine if bean upgrades are required
                    versionBean = dbVersionDao.retrieve("DbVersionBeanSingleton");
                    int databaseVersion = versionBean.getDbVersion();
                    // Example: a stored version of 1 skips the NMOS conversion, which needs
                    // exactly 0, but runs the three HLS passes, and the bean is then saved as 3. A
                    // stored version of 3 or higher runs nothing.
                    if (databaseVersion < 3) {
                        performBeanUpgradeFromVersion(databaseVersion);
                        // The version is written after the upgrade returns. Each upgrade step
                        // swallows its own exceptions, so the version advances even when a step
                        // logged a failure, and that step is not attempted again on the next
                        // start.
                        versionBean.setDbVersion(3);
                        dbVersionDao.update(versionBean);
                    }
                }
            }
            updateFrameModel();
        } catch (Throwable e) {
            log.info("upgrade() - Exception when performing bean upgrade's", e);
        }
    }

    /**
     * The thresholds add up. 0 runs everything, 1 or 2 runs only the HLS passes, and anything
     * higher runs nothing. The HLS order matters. Duplicate detection keys on the profile name
     * that upgradeHlsProfileBean stores, and the backup rename then works only on the profiles
     * that survived deletion.
     */
    private void performBeanUpgradeFromVersion(int previousVersion) {
        if (previousVersion == 0) {
            upgradeNmosConfigBean();
        }
        if (previousVersion <= 2) {
            upgradeHlsProfileBean();
            deleteDuplicateProfileBeans();
            renameBackupProfiles();
        }
    }

    /**
     * Simply compares the frame model to that stored in the database. If it's different, perform a full DB restore
     * (factory defaults).
     */
    private void updateFrameModel() {
        //If the database has a different frame model than the appliance, then we must upgrade the database for that instead
        // Not run for XEdit
        if (!NativeInfo.isXEdit() && NativeInfo.isPMV()) {
            try {
                BeanDAO<EquipmentLayoutBean> equipementDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.EQUIPMENT);
                EquipmentLayoutBean bean = equipementDao.retrieve("EquipmentLayoutBeanSingleton");
                // A missing layout bean or device model becomes "", which never equals a real
                // detected model id, so an empty database also leads to a factory restore.
                String dbFrameModel = bean == null || bean.getDeviceModel() == null ? "" : bean.getDeviceModel().getId();

                // StringUtils.equals is null-safe, but a null detected id still differs from "",
                // so that case would trigger the restore as well.
                if (!StringUtils.equals(NativeInfo.getFrameModelId(), dbFrameModel)) {
                    log.warn("start - Detected frame model does not match database. Update database and restart. Frame model: " + NativeInfo.getFrameModelId()
                            + " ,DB frame model: " + dbFrameModel);
                    // The defaults set is chosen from the frame model reported by the hardware,
                    // not the one stored in the database.
                    String factoryId = FactoryDefaultsHelper.getDefaultIdForFrameType(NativeInfo.getFrameModelId());
                    equipementDao.restoreFactoryDefaults(true, factoryId);
                    // The database service is restarted through its init script. The process then
                    // exits with status 0, so nothing after this in startup runs. If anything
                    // before the exit throws, the catch below logs it and startup continues.
                    ProcessUtil.loadProcess("/etc/init.d/postgresql restart", "postgresql restart");
                    // Exit after restoring factory defaults
                    System.exit(0);
                }
            } catch (Exception e) {
                // Only Exception is caught here, unlike the other steps, which catch Throwable.
                log.error("updateFrameModel() - Exception when performing bean upgrade", e);
            }
        }
    }


    /**
     * Each legacy NmosConfigBean is replaced by an NmosReceiverConfigBean converted from it, plus
     * a new NmosInputBean linked to it by UUID. The writes run in a set order: the inputs are
     * created first, then the old beans are deleted, then the receivers are created, so the inputs
     * exist before the receivers that reference them.
     */
    private void upgradeNmosConfigBean() {
        // This repeats the device check made by update(), so the method does nothing if it is
        // called on other devices. The HLS methods below use the same guard.
        if (NativeInfo.isXEdit() || NativeInfo.isRainbow()) {
            try {
                BeanDAO<NetworkStreamConfigBean> networkConfigDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN);
                List<NetworkStreamConfigBean> receptionBeansToCreate = new ArrayList<NetworkStreamConfigBean>();
                List<NmosInputBean> inputBeansToCreate = new ArrayList<NmosInputBean>();
                BeanDAO<NmosInputBean> nmosInputDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.NMOS_INPUT_BEAN);

                // This flag limits the upgrade notice to one log line however many beans match.
                boolean logged = false;
                // The matcher keeps only the NmosConfigBean subtype from the network stream config
                // beans; the cast assumes this DAO hands over only that type.
                List<NetworkStreamConfigBean> networkConfigBeans = networkConfigDAO.getBeans(new BeanMatcher() {
                    @Override
                    public boolean accept(Bean bean) {
                        NetworkStreamConfigBean networkStreamConfigBean = (NetworkStreamConfigBean) bean;
                        return networkStreamConfigBean instanceof NmosConfigBean;
                    }
                });
                for (NetworkStreamConfigBean bean : networkConfigBeans) {
                    if (!logged) {
                        log.info("upgrade() - There are NmosConfigBeans in this database that needs to be upgraded");
                        logged = true;
                    }
                    NmosReceiverConfigBean receptionBean = new NmosReceiverConfigBean();
                    receptionBean.convert((NmosConfigBean) bean);
                    NmosInputBean inputBean = new NmosInputBean();
                    inputBean.setSourceFriendlyName(receptionBean.getSourceFriendlyName());
                    inputBean.setDeviceIndex(receptionBean.getDeviceIndex());
                    // The UUID is generated before the link is set, so the receiver can store the
                    // input's id before either bean is persisted.
                    inputBean.setUUID(nmosInputDAO.generateUUID());
                    receptionBean.setNmosInputBean(inputBean.getUUID());

                    receptionBeansToCreate.add(receptionBean);
                    inputBeansToCreate.add(inputBean);
                }
                nmosInputDAO.create(inputBeansToCreate);
                networkConfigDAO.delete(networkConfigBeans, true);
                networkConfigDAO.create(receptionBeansToCreate);

            } catch (Throwable e) {
                log.info("upgradeNmosConfigBean() - Exception when performing bean upgrade", e);
            }
        }
    }

    /**
     * Retrieves a map of existing HLS master and profile beans so that the beans can be processed.  The
     * returned map contains the HttpConfigBean as the key, and an unsorted list of its associated
     * HttpProfileConfigBeans as the value.
     */
    private Map<NetworkStreamConfigBean, List<NetworkStreamConfigBean>> getHLSProfileBeans() {
        // The result is keyed by the master's HttpConfigBean, and each value lists the profile
        // configs found under that master. On other devices the map comes back empty. If one
        // master or one profile fails to load, only that item is skipped and logged. If the outer
        // setup fails, an empty immutable map is returned, which the callers only read.
        Map<NetworkStreamConfigBean, List<NetworkStreamConfigBean>> hlsProfilesByConfigBean = new HashMap<NetworkStreamConfigBean, List<NetworkStreamConfigBean>>();

        if (NativeInfo.isXEdit() || NativeInfo.isRainbow()) {
            try {
                BeanDAO<NetworkStreamConfigBean> networkConfigDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN);
                BeanDAO<StreamSourceBean> streamSoureBeanDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);

                // Only HLS master stream sources are selected; their profile sources are found
                // through the folder path built below.
                List<StreamSourceBean> streamSourceBeans = streamSoureBeanDAO.getBeans(new BeanMatcher() {
                    @Override
                    public boolean accept(Bean bean) {
                        StreamSourceBean streamSourceConfigBean = (StreamSourceBean) bean;
                        return streamSourceConfigBean instanceof HlsMasterStreamSourceBean;
                    }
                });

                for (StreamSourceBean bean : streamSourceBeans) {
                    // Profile sources live under a folder named after the master's UUID; a master
                    // with UUID abc gives the path "/abc".
                    String path = "/" + bean.getUUID();

                    try {
                        NetworkStreamConfigBean networkConfigBean = networkConfigDAO.retrieve(bean.getNetworkStreamConfig());
                        // Masters whose config is not an HttpConfigBean are left out of the map
                        // without any log message.
                        if (networkConfigBean instanceof HttpConfigBean) {
                            // Now get all of the stream source beans that have this path as their parent folder
                            List<StreamSourceBean> profileStreamSourceBeans = streamSoureBeanDAO.retrieveFromPath(path);
                            List<NetworkStreamConfigBean> profileConfigBeans = new ArrayList<NetworkStreamConfigBean>();

                            // For each stream source bean, get the associated profile bean from the database
                            for (StreamSourceBean profileStreamSourceBean : profileStreamSourceBeans) {
                                try {
                                    NetworkStreamConfigBean httpProfileConfigBean = networkConfigDAO.retrieve(profileStreamSourceBean.getNetworkStreamConfig());
                                    // Only HttpProfileConfigBean entries are kept, which is what
                                    // lets the callers cast every value element to that type.
                                    if (httpProfileConfigBean instanceof HttpProfileConfigBean) {
                                        profileConfigBeans.add(httpProfileConfigBean);
                                    }
                                } catch (Exception e) {
                                    log.error("Exception retrieving the profile bean " + profileStreamSourceBean.getNetworkStreamConfig() + " from the database. " + e.getMessage());
                                }
                            }

                            hlsProfilesByConfigBean.put(networkConfigBean, profileConfigBeans);
                        }
                    } catch (Exception e) {
                        log.error("Exception retrieving the profile bean " + bean.getNetworkStreamConfig() + " from the database. " + e.getMessage());
                    }
                }
            } catch (Throwable e) {
                log.info("upgradeHlsProfileBean() - Exception when performing bean upgrade", e);
                return Collections.emptyMap();
            }
        }

        return hlsProfilesByConfigBean;
    }

    /**
     * Sets the following params on each HttpProfileConfigBean:
     * - Master URL and its params separated
     * - Profile name
     * - Profile URL without its params
     * <p>
     * They are extracted from the master URL and the profile URL, and the profiles in the db are updated
     * with these values.
     */
    private void upgradeHlsProfileBean() {
        // For each master, every profile gets the master URL and its parameters stored separately,
        // and the profile's own URL has its parameters removed. The profile name is then computed
        // from the master URL and the profile URL, which has already been stripped on the line
        // before, so the name is taken from the URL without parameters.
        if (NativeInfo.isXEdit() || NativeInfo.isRainbow()) {
            try {
                BeanDAO<NetworkStreamConfigBean> networkConfigDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN);

                Map<NetworkStreamConfigBean, List<NetworkStreamConfigBean>> hlsProfilesByConfigBean;
                hlsProfilesByConfigBean = getHLSProfileBeans();

                // Now, update the existing HttpProfileConfigBeans, using the data obtained above
                for (NetworkStreamConfigBean configBean : hlsProfilesByConfigBean.keySet()) {
                    // This cast holds because getHLSProfileBeans only puts HttpConfigBean keys
                    // into the map.
                    HttpConfigBean httpConfigBean = (HttpConfigBean) configBean;

                    List<NetworkStreamConfigBean> profileBeans = hlsProfilesByConfigBean.get(httpConfigBean);
                    for (NetworkStreamConfigBean profileConfigBean : profileBeans) {
                        HttpProfileConfigBean httpProfileConfigBean = (HttpProfileConfigBean) profileConfigBean;

                        httpProfileConfigBean.setMasterUrl(HttpUrlHelper.getBaseUrl(httpConfigBean.getURL()));
                        httpProfileConfigBean.setMasterParams(HttpUrlHelper.getUrlParams(httpConfigBean.getURL()));
                        httpProfileConfigBean.setURL(HttpUrlHelper.getBaseUrl(httpProfileConfigBean.getURL()));
                        httpProfileConfigBean.setProfileName(HttpUrlHelper.getProfileName(httpConfigBean.getURL(), httpProfileConfigBean.getURL()));
                        // Profiles are saved one at a time. An exception stops the remaining
                        // profiles, but the ones already saved keep their changes.
                        networkConfigDAO.update(httpProfileConfigBean);
                    }
                }

            } catch (Throwable e) {
                log.info("upgradeHlsProfileBean() - Exception when performing bean upgrade", e);
            }
        }
    }

    /**
     * Deletes duplicate profile configuration beans, i.e. multiple profiles with the same name for one
     * HLS master.
     */
    private void deleteDuplicateProfileBeans() {
        // Duplicates are found per master by profile name, and the one with the greater last
        // modified time survives. Example: A("720p", 100), B("720p", 200), C("720p", 150). A is
        // stored first. B is newer, so A is marked for deletion and B takes its place. C is older
        // than B, so C is marked. B survives. When two times are equal, the strict comparison
        // fails, so the one seen earlier is deleted.
        if (NativeInfo.isXEdit() || NativeInfo.isRainbow()) {
            try {
                BeanDAO<NetworkStreamConfigBean> networkConfigDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN);

                Map<NetworkStreamConfigBean, List<NetworkStreamConfigBean>> hlsProfilesByConfigBean;
                hlsProfilesByConfigBean = getHLSProfileBeans();

                // Now parse through our profile bean map, looking for like-named HttpProfileConfigBeans.
                // If found, delete the one that has an earlier last modified time.

                List<NetworkStreamConfigBean> profileBeansToDel = new ArrayList<NetworkStreamConfigBean>();
                for (NetworkStreamConfigBean configBean : hlsProfilesByConfigBean.keySet()) {
                    HttpConfigBean httpConfigBean = (HttpConfigBean) configBean;

                    List<NetworkStreamConfigBean> profileBeans = hlsProfilesByConfigBean.get(httpConfigBean);
                    // The name map is reset for each master, so profiles with the same name under
                    // different masters are not treated as duplicates.
                    Map<String, NetworkStreamConfigBean> profileBeansByName = new HashMap<String, NetworkStreamConfigBean>();

                    for (NetworkStreamConfigBean profileConfigBean : profileBeans) {
                        HttpProfileConfigBean httpProfileConfigBean = (HttpProfileConfigBean) profileConfigBean;

                        NetworkStreamConfigBean profileBean = profileBeansByName.get(httpProfileConfigBean.getProfileName());
                        if (profileBean != null) {
                            // It's a dupe, so leave the one with the more recent LMT.
                            if (profileBean.getLastModifiedTime() > httpProfileConfigBean.getLastModifiedTime()) {
                                profileBeansToDel.add(httpProfileConfigBean);
                                continue;
                            } else {
                                profileBeansToDel.add(profileBean);
                                profileBeansByName.put(httpProfileConfigBean.getProfileName(), httpProfileConfigBean);
                                continue;
                            }
                        } else {
                            profileBeansByName.put(httpProfileConfigBean.getProfileName(), httpProfileConfigBean);
                        }
                    }
                }

                // All marked profiles from every master are deleted in one call after the scan
                // finishes.
                networkConfigDAO.delete(profileBeansToDel, true);
                profileBeansToDel.clear();

            } catch (Throwable e) {
                log.info("upgradeHlsProfileBean() - Exception when performing bean upgrade", e);
            }
        }
    }


   

    /**
     * Removes " BACKUP" from the bandwidth of backup profiles.
     */
    private void renameBackupProfiles() {
        // For each profile whose bandwidth contains " BACKUP", that text is removed, for example
        // "2000000 BACKUP" becomes "2000000". The backup count is set to 2, and the profile's
        // information is refreshed from its master through updateInformation. The changed profiles
        // are collected and saved in one bulk update after all masters are scanned.
        if (NativeInfo.isXEdit() || NativeInfo.isRainbow()) {
            try {
                BeanDAO<NetworkStreamConfigBean> networkConfigDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN);

                Map<NetworkStreamConfigBean, List<NetworkStreamConfigBean>> hlsProfilesByConfigBean;
                hlsProfilesByConfigBean = getHLSProfileBeans();

                // Now parse through our profile bean map, looking for any backup profiles, and also
                // set their backup count.

                List<NetworkStreamConfigBean> profileBeansToUpdate = new ArrayList<NetworkStreamConfigBean>();
                for (NetworkStreamConfigBean configBean : hlsProfilesByConfigBean.keySet()) {
                    HttpConfigBean httpConfigBean = (HttpConfigBean) configBean;

                    List<NetworkStreamConfigBean> profileBeans = hlsProfilesByConfigBean.get(httpConfigBean);

                    for (NetworkStreamConfigBean profileConfigBean : profileBeans) {
                        HttpProfileConfigBean httpProfileConfigBean = (HttpProfileConfigBean) profileConfigBean;

                        if (httpProfileConfigBean.getBandwidth().contains(" BACKUP")) {
                            httpProfileConfigBean.setBandwidth(httpProfileConfigBean.getBandwidth().replace(" BACKUP", ""));
                            httpProfileConfigBean.setBackupCount(2);
                            httpProfileConfigBean.updateInformation(httpConfigBean);
                            profileBeansToUpdate.add(httpProfileConfigBean);
                        }
                    }
                }

                networkConfigDAO.update(profileBeansToUpdate);
                profileBeansToUpdate.clear();

            } catch (Throwable e) {
                log.info("upgradeHlsProfileBean() - Exception when performing bean upgrade", e);
            }
        }
    }
    

}
