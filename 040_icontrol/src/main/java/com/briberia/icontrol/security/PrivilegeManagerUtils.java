package com.briberia.icontrol.security;

import com.briberia.icontrol.directory.ActionNode;
import com.briberia.icontrol.directory.ActionSet;
import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.Permission;
import com.briberia.icontrol.directory.Resource;
import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.directory.Role;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 *
 *  <p>This class contains utilities to assit with Privilege Management.</p>
 */
public class PrivilegeManagerUtils implements SecurityConstants {
  private static final Logger log = Logger.getLogger(PrivilegeManagerUtils.class);

  /**
   * Appended to a resource type to name its GUI template resource, e.g. type "router" gives
   * "router template".
   */
  public static final String TEMPLATE = " template";

  /**
   * This method will set the GUI and add the resource as a managed resource in PrivilegeManager.
   *
   * @param ri the resource for
   */
  public static synchronized void setResourceForPrivilegeManagement(ResourceIdentifier ri) {
    // With security disabled nothing is registered and the directory is never touched.
    if (!PrivilegeManager.isSecurityEnabled()) {
      return;
    }

    PrivilegeManager pm = PrivilegeManager.getInstance();
    Domain domain = null;

    try {
      // Without a domain nothing can be committed, so the method stops before creating any
      // resource.
      domain = pm.getDirectoryManager().getDomain(ri.getDomainPath());
    } catch (Exception e) {
      log.error("setResourceForPrivilegeManagement - Could get a domain for " + ri.getDomainPath(), e);
      return;
    }

    // Resource for the GUI
    Resource templateGSM = new Resource(ri.getType(), 
                                        ri.getType() + TEMPLATE, 
                                        ri.getDomainPath(), 
                                        DOMAIN_ACTION_SET_VERSION);
    templateGSM.setPermissionSetType(0);
    templateGSM.setEnabled(true);

    try {
      // The template is committed only once per type; a failure is logged and the asset is still
      // registered.
      if (!pm.isResourceExistent(templateGSM)) {
        domain.commitResource(templateGSM);
      }
    } catch (Exception pme) {
      log.error("setResourceForPrivilegeManagement - Could not add resource to directory name GSM template" +
                " type " + ri.getType() +
                " domain " + ri.getDomainPath(),
                pme);
    }

    // Action Set for the GUI
    try {
      ActionSet as = new ActionSet(ri.getType(), DEFAULT_ACTION_SET_VERSION);
      as.addAction(OPEN_CONTROL_PANEL_ACTION, OPEN_CONTROL_PANEL_URN);
      // The action set is committed on every call, not only when a resource is new.
      pm.commitActionSetInDefaultDomain(as);
    } catch (PrivilegeManagerException pme) {
      log.error("setResourceForPrivilegeManagement - Cannot commit action set", pme);
    }

    // Resource for the asset whose GUI we are using.
    Resource resourceService = new Resource(ri.getType(), 
                                        ri.getID(), 
                                        ri.getDomainPath(), 
                                        DOMAIN_ACTION_SET_VERSION);
    resourceService.setPermissionSetType(0);
    resourceService.setEnabled(true);

    // Role permissions are aligned only when the asset resource is new; an existing resource keeps
    // whatever roles already hold.
    if (!pm.isResourceExistent(resourceService)) {
      try {
        domain.commitResource(resourceService);
      } catch (Exception e) {
        log.error("setResourceForPrivilegeManagement - Could not add resource to directory name " + ri.getID() +
                  " type " + ri.getType() +
                  " domain " + ri.getDomainPath(),
                  e);

        // Returning here leaves the template and action set already committed.
        return;
      }

      // Go through the roles and make sure the privilege is the same for any role that has access to 
      // the template GUI
      Permission pTemplate = new Permission(templateGSM, OPEN_CONTROL_PANEL_ACTION);
      Permission pGSM = new Permission(resourceService, OPEN_CONTROL_PANEL_ACTION);
      Collection roles = null;

      try {
        roles = domain.getVisibleRoles();
      } catch (DirectoryException de) {
        log.error("setResourceForPrivilegeManagement - Could not get all roles.", de);
        return;
      }

      Role aRole = null;

      // First step - add the permission if the role has the template permission and remove if not.
      Iterator it = roles.iterator();

      while (it.hasNext()) {
        aRole = (Role) it.next();

        // Roles that may open the template's control panel get the same right on this asset; all
        // others lose it.
        if (aRole.findPermission(pTemplate)) {
          aRole.addPermission(pGSM);
        } else if (aRole.findPermission(pGSM)) {
          aRole.removePermission(pGSM);
        }
      }

      // Second step - commit all the changes.
      it = roles.iterator();

      // Only modified roles are committed; a failed commit is logged and the remaining roles are
      // still committed.
      while (it.hasNext()) {
        aRole = (Role) it.next();

        if (aRole.wasModified()) {
          try {
            aRole.commit();
          } catch (DirectoryException de) {
            log.error("setResourceForPrivilegeManagement - Could not commit changes to role from template.", de);
          }
        }
      }
    }
  }

  /**
   * This little utility method will copy the permissions from the source resource to the target resource.
   *
   * @param source the source resource
   * @param target the target resource
   * @param roles the roles to modify permissions
   * @return true if any of the roles was modified
   */
  public static boolean copyResourcePermissions(Resource source, 
                                                Resource target,
                                                Role[] roles) {
    // Returns false when security is off or a lookup fails, the same result as "no role changed".
    if (!PrivilegeManager.isSecurityEnabled()) {
      return false;
    }

    PrivilegeManager pm = PrivilegeManager.getInstance();
    Domain domain = null;

    try {
      domain = pm.getDirectoryManager().getDomain(source.getDomainPath());
    } catch (Exception e) {
      log.error("setResourceForPrivilegeManagement - Could get a domain for " + source.getDomainPath(), e);

      return false;
    }

    ActionSet as = null;

    try {
      as = domain.getActionSet(source);
    } catch (Exception e) {
      log.error("setResourceForPrivilegeManagement - Could not get action set.", e);

      return false;
    }

    String action = null;
    Permission pTemplate = null;
    Permission pService = null;
    Role aRole = null;
    // Only the direct children of the action tree root are copied; deeper action nodes are
    // ignored.
    ActionNode sourceNode = as.getActionTree();
    ActionNode sourceChild = null;

    // Go through the roles and make sure the privilege is the same for any role that has access to 
    // the template GUI
    for (int i = 0; i < sourceNode.getNumChildren(); i++) {
      sourceChild = (ActionNode) sourceNode.getChild(i);
      action = sourceChild.getName();
      pTemplate = new Permission(source, action);
      pService = new Permission(target, action);

      for (int j = 0; j < roles.length; j++) {
        aRole = roles[j];

        if (aRole.findPermission(pTemplate)) {
          aRole.addPermission(pService);
        } else {
          // Removal makes the target mirror the source for every listed action, not just gain the
          // source's grants.
          aRole.removePermission(pService);
        }
      }
    }

    // No role is committed here; the changes stay on the Role objects until the caller commits
    // them.
    for (int j = 0; j < roles.length; j++) {
      aRole = roles[j];

      if (aRole.wasModified()) {
        return true;
      }
    }

    return false;
  }

  /**
   * This method will return true if the resource permissions are the same for the target and source 
   * Resources.
   *
   * @param source the source resource
   * @param target the target resource
   * @param roles the roles to check
   * @return true if the permissions are the same
   */
  public static boolean areResourcePermissionsSame(Resource source, 
                                                   Resource target,
                                                   Role[] roles) {
    // Returns false when security is off or a lookup fails, so false does not always mean the
    // permissions differ.
    if (!PrivilegeManager.isSecurityEnabled()) {
      return false;
    }

    PrivilegeManager pm = PrivilegeManager.getInstance();
    Domain domain = null;

    try {
      domain = pm.getDirectoryManager().getDomain(source.getDomainPath());
    } catch (Exception e) {
      log.error("setResourceForPrivilegeManagement - Could get a domain for " + source.getDomainPath(), e);

      return false;
    }

    ActionSet as = null;

    try {
      as = domain.getActionSet(source);
    } catch (Exception e) {
      log.error("setResourceForPrivilegeManagement - Could not get action set.", e);

      return false;
    }

    String action = null;
    Permission pTemplate = null;
    Permission pService = null;
    Role aRole = null;
    ActionNode sourceNode = as.getActionTree();
    ActionNode sourceChild = null;

    // Go through the roles and check that each role has the same privilege on the target as on
    // the source
    for (int i = 0; i < sourceNode.getNumChildren(); i++) {
      sourceChild = (ActionNode) sourceNode.getChild(i);
      action = sourceChild.getName();
      pTemplate = new Permission(source, action);
      pService = new Permission(target, action);

      for (int j = 0; j < roles.length; j++) {
        aRole = roles[j];

        // Compares only whether each role holds the action; an empty roles array or an action tree
        // with no children gives true.
        if (aRole.findPermission(pTemplate) != aRole.findPermission(pService)) {
          return false;
        }
      } // nested for loop
    } // for loop

    return true;
  }
}
