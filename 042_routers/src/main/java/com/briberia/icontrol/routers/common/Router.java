/*
 * Base contract shared by logical and physical routers: router identity, per-level source,
 * destination and level labels, crosspoint status tables, level enable state, start and stop, and
 * edit-permission flags. Observers register per kind of change, mostly through add, remove and set
 * methods, though some kinds lack one of the three here.
 */
package com.briberia.icontrol.routers.common;

import com.briberia.icontrol.routers.common.listeners.DestAliasListener;
import com.briberia.icontrol.routers.common.listeners.DestGroupListener;
import com.briberia.icontrol.routers.common.listeners.DestLabelListener;
import com.briberia.icontrol.routers.common.listeners.LevelLabelListener;
import com.briberia.icontrol.routers.common.listeners.LevelStateListener;
import com.briberia.icontrol.routers.common.listeners.RouterListener;
import com.briberia.icontrol.routers.common.listeners.SourceAliasListener;
import com.briberia.icontrol.routers.common.listeners.SourceLabelListener;
import com.briberia.icontrol.routers.common.listeners.SrcGroupListener;
import com.briberia.icontrol.routers.common.listeners.TextMessageCommandListener;
import com.briberia.icontrol.service.ParameterException;

public interface Router {

    /**
     * Label listeners have add and set but no remove here, alias listeners only add, group and
     * text message listeners add and remove, while level label, level state and router listeners
     * have all three.
     */
    void addDestLabelListener(DestLabelListener newListener);

    void addDestAliasListener(DestAliasListener newListener);

    void addDestGroupListener(DestGroupListener newListener);

    void removeDestGroupListener(DestGroupListener listener);

    void setDestLabelListener(DestLabelListener listener);

    void addSourceLabelListener(SourceLabelListener newListener);

    void addSourceAliasListener(SourceAliasListener newListener);

    void addSrcGroupListener(SrcGroupListener listener);

    void removeSrcGroupListener(SrcGroupListener listener);

    void setSourceLabelListener(SourceLabelListener listener);

    void setLevelLabelListener(LevelLabelListener listener);

    void addLevelLabelListener(LevelLabelListener newListener);

    void removeLevelLabelListener(LevelLabelListener listener);

    void setLevelListener(LevelStateListener listener);

    void addLevelListener(LevelStateListener listener);

    void removeLevelListener(LevelStateListener listener);

    void addTextMessageListener(TextMessageCommandListener newListener);

    void removeTextMessageListener(TextMessageCommandListener listener);

    void setRouterListener(RouterListener listener);

    void addRouterListener(RouterListener newListener);

    void removeRouterListener(RouterListener listener);

    int getRouterId();

    void setRouterId(int routerId);

    String getRouterName();

    void setRouterName(String name);

    /**
     * Status comes back as int arrays: one for a single destination, a two-dimensional table for
     * all, and a second table for the previous status.
     */
    int[] getCrosspointStatus(int destination);

    int[][] getAllCrosspointsStatus();

    int[][] getAllCrosspointsPreviousStatus();

    int getNumberOfDestinations();

    String[] getLevelLabels();

    int[] getLevelIds();

    String[][] getSourceLabels();

    /**
     * Source label and level label reads declare ParameterException, while the destination label
     * reads declare none.
     */
    String[] getSourceLabels(int levelId) throws ParameterException;

    void setSourceLabels(int levelId, String[] sourceLabels);

    String getSourceLabel(int levelId, int sourceId) throws ParameterException;

    void setSourceLabel(int levelId, int sourceId, String sourceLabel);

    String[][] getDestLabels();

    String[] getDestLabels(int levelId);

    void setDestLabels(int levelId, String[] destLabels);

    String getDestLabel(int levelId, int sourceId);

    void setDestLabel(int levelId, int sourceId, String destLabel);

    String getLevelLabel(int levelId) throws ParameterException;

    void setLevelLabel(int levelId, String level);

    /**
     * Enable state is available both as one boolean per level in an array and per level id.
     */
    boolean[] getLevelsState();

    boolean isLevelEnabled(int levelId);

    void setLevelEnabled(int levelId, boolean state);

    void addLevel(Level level);

    void stop();

    void start();

    public void connectFreeSource(int levelID, int destination);

    /**
     * Permission flags for deleting the router and editing its general info and levels, each with
     * a getter and setter; LogicalRouter adds a matching size flag.
     */
    public boolean isDeletable();
    public void setDeletable(boolean bDeletable);
    public boolean isGeneralInfoEditable();
    public void setGeneralInfoEditable(boolean bEditable);
    public boolean isLevelsEditable();
    public void setLevelsEditable(boolean bEditable);
}
