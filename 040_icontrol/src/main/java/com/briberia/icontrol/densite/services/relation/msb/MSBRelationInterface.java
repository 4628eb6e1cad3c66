/*
 * Contract for a card in an MSB relation: it reports its token and whether persistence is
 * required, and converts between relation commands and HashMap results.
 */
package com.briberia.icontrol.densite.services.relation.msb;

import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;

import java.util.HashMap;

public interface MSBRelationInterface {

    void setRelationListener(MSBRelationListener listener);

    String getToken();

    boolean isPersistanceRequired();

    MSBRelationData getMSBRelationData();

    MSBRelationCommand getMSBRelationCommand(HashMap resultant);

    HashMap setMSBRelationCommand(MSBRelationCommand msbRelationCommand);

}
