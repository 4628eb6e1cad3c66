/*
 * Callbacks for when a relation source becomes ready and for relation updates.
 */
package com.briberia.icontrol.densite.services.relation.msb;

public interface MSBRelationListener {

    void relationSourceReady(Object msbRelationObject, MSBRelationInterface relationInterface);

    void relationUpdate(Object msbRelationObject, Object obj);

}
