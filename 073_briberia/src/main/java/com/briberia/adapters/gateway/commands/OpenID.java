/*
 * Opens a gateway session by clearing it and then attaching a room context taken from the
 * command's cdata. Non-blank cdata that differs from the K2-style identifier is parsed as a URI
 * and passed to the session to resolve a context. If parsing or resolving fails, or yields null,
 * the same text is looked up as a room short name through the rooms manager and wrapped in a
 * context with no user. The session is marked opened and "<ack/>" returned only when a context was
 * found, otherwise "<nack/>". Blank or K2-style cdata opens the session with no context.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.server.mbeans.RoomsManagerMBean;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.adapters.security.UserRoomContext;
import com.briberia.adapters.security.spi.NoUserRoomContext;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Open a gateway session.
 * The cdata is first tried as an openID URI; if no context can be obtained from it,
 * it is used as the short name of a room.
 * 
 * <br><br>
 * A Open without openId cdata (or with the K2 style openID) will simply open a K2 session.
 * <br><br>
 */
public final class OpenID extends AbstractGatewayCommand
{
    private static final Log        log          = LogFactory.getLog(OpenID.class);
    private String                  cdata;
    /**
     * Built from a system property when the command object is created, with a fixed suffix
     * appended; if the property is unset, string concatenation makes the value start with "null".
     */
    private String                  K2_STYLE_OPENID = System.getProperty("com.briberia.executive.machine.inetaddress") + "_0_4_0_0";

    /**
     * @return the openId
     */
    public String getCdata()
    {
        // Null cdata is reported as empty, so execute treats it like an absent openID and takes
        // the K2 branch.
        return cdata == null ? "" : cdata;
    }

    /**
     * @param openId openId
     */
    public void setCdata(final String openId)
    {
        this.cdata = openId;
    }


    @Override
    public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector)
    {
        // Clearing the flag and context first means a failed open leaves the session closed, with
        // no context left over from an earlier open.
        session.setOpened(false);
        session.setContext(null);
        session.setOpened(false);

        String content = getCdata();

        // The comparison uses the trimmed text, so whitespace alone counts as absent. The URI and
        // room-name lookups below use the untrimmed content.
        if (content.trim().length() != 0 && !content.trim().equals(K2_STYLE_OPENID))
        {
            UserRoomContext authenticationContext = null;

            try
            {
                // Text that is not a valid URI throws URISyntaxException here. That case and a
                // GatewayException from the session both fall through to the room-name lookup with
                // the context still null.
                URI uri = new URI(content);            
                authenticationContext = session.getContextFromUri(uri);

            }
            catch (GatewayException e)
            {
                log.warn("K3 openID failed with uri '" + content + "'. Will try without authentication.");    
            }
            catch (URISyntaxException e)
            {
                log.warn("K3 openID failed with uri '" + content + "'. Will try without authentication.");
            }

            // Also reached when getContextFromUri returns null without throwing.
            if (authenticationContext == null)
            {
                String roomName = getCdata();
                try
                {
                    RoomsManagerMBean roomManager = vroomConnector.getRoomsManager();
                    String roomUUID = roomManager.lookupRoomUuidByShortName(roomName);
                    
                    if (log.isInfoEnabled())
                        log.info("Only room name passed in openID. Processed as K2 style openID using room '" + roomName + "' ('" + roomName + "')");
      
                    // An unknown short name gives a null UUID, so the context stays null and the
                    // command answers "<nack/>".
                    if (roomUUID != null)
                    {
                        authenticationContext = new NoUserRoomContext(roomUUID);
                    }
                    else
                    {
                        log.error("Unknown room '" + roomName + "'");

                    }
                }
                catch (Exception e)
                {
                    // Any exception from the rooms manager is only logged, which leaves the
                    // context null and produces "<nack/>".
                    log.error("RoomsManagerMBean not available", e);
                }
            }            
            
            if (authenticationContext != null)
            {
                session.setContext(authenticationContext);
                session.setOpened(true);
                return "<ack/>";
            }
            else
            {
                return "<nack/>";
            }
        }
        else
        {
            if (log.isDebugEnabled())
            {
                log.debug("K2 style openID");
            }

            // The session is opened here with a null context, so commands that require a room
            // context reject it.
            session.setOpened(true);
            return "<ack/>";
        }

    }
}
