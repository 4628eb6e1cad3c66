package com.briberia.icontrol.routers.common.listeners;

/**
 * Implemented by router listeners.
 */
public interface RouterListener extends LevelStateListener, LevelLabelListener,
                                        SourceLabelListener, DestLabelListener,
                                        SourceAliasListener, DestAliasListener,
                                        TextMessageCommandListener,
                                        SrcGroupListener, DestGroupListener {

}
