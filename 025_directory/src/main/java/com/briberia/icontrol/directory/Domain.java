package com.briberia.icontrol.directory;

import com.briberia.icontrol.directory.caches.CachedPermissionVerifier;
import com.briberia.icontrol.directory.caches.PermissionVerifier;
import com.briberia.icontrol.directory.caches.ResourceCache;
import com.briberia.icontrol.directory.caches.UncachedPermissionVerifier;
import com.briberia.icontrol.directory.caches.UserRoleCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import org.apache.log4j.Logger;

/**
   Domain objects are representations of the domains in the directory.
   UserRoles, Permissions, Resources, Users and UserPreferences of a domain
   are reached through this class.

   Caching
   =======
   Each domain keeps caches of its resources, user roles and permissions.
   The caches are cleared when the timestamp stored on the domain entry in
   the directory changes.
*/
public class Domain extends DirectoryObject implements  ResourceDescriptor {
    
    private final static Logger log = Logger.getLogger(Domain.class);
    
    
    /**
       Factory creating Domain objects from directory entries.
    */
    public static DirectoryObjectFactory directoryObjectFactory = new DirectoryObjectFactory(){
        {
            RDNPrefix = "dc";
            objectClass = "MTDomain";
            filter1Attribute = "dc";
            filter2Attribute = null;
        }
        public DirectoryObject createObject(DirContext ctx, Attributes attrs) 
            throws DirectoryException {
            return new Domain(ctx, attrs);
        }
    };

    public DirectoryObjectFactory getDirectoryObjectFactory() {
        return directoryObjectFactory;
    }

    private static final String RESOURCES_BASE_RDN = "ou=resources";
    public static final String ROLES_BASE_RDN = "ou=roles";
    public static final String USERROLES_BASE_RDN = "ou=userRoles";
    private static final String USER_PREFERENCES_BASE_RDN = "ou=userPreferences";
    private static final String ACTIONS_BASE_RDN = "ou=actions";
    private static final String USERS_BASE_RDN = "ou=people";
    public static final String NO_DOMAIN = "NoDomain";

    private ResourceCache resourceCache;
    private UserRoleCache userRoleCache;
    private PermissionVerifier permissionCache;
    private boolean allowRoleInheritance = true;

    private String path;
    private long cacheMinResetDelay=0;
    private long lastCacheResetTime=0; // when was the cache last reset
       

    public PermissionVerifier getPermissionVerifier() {
        return permissionCache;
    }

    public Domain (DirContext dirContext, Attributes attrs)
        throws DirectoryException{
        super(dirContext);
        
        // init must run before the caches are built, since it sets path and the other fields read
        // from attrs.
        init(attrs);
        // init of cache objects
        resourceCache = new ResourceCache(this);
        userRoleCache = new UserRoleCache(this);
        
        // decide which type of permission cache to use
        String enableCachingProp = System.getProperty("DirectoryManager.cachePermissions","true");
        // Only the exact string "true" selects the cached verifier; "TRUE" or any other value
        // selects the uncached one. The property defaults to "true".
        if ("true".equals(enableCachingProp)) {
            permissionCache = new CachedPermissionVerifier(this);
        } else {
            permissionCache = new UncachedPermissionVerifier(this);
        }
        
        // get minimum reset delay for permission caches
        String cacheMinReloadDelayProp = System.getProperty("DirectoryManager.cacheMinResetDelay","30000");
        try{
            // On a parse error cacheMinResetDelay keeps its initial 0, which disables the throttle
            // in checkTimeStampAndClearCaches.
            cacheMinResetDelay = Long.parseLong(cacheMinReloadDelayProp);
        }catch(NumberFormatException nfe){
            log.error("Bad format for property DirectoryManager.cacheMinReloadDelay: \""+cacheMinReloadDelayProp+
                      "\". Should be time in miliseconds.");
        }
    }// constructor
    
    private String timeStamp = null;
    /**
       Checks if the timestamp of the domain has changed and if it has purges
       the cached datastructures.
    */
    public void checkTimeStampAndClearCaches() {
        // reset caches only in cachecMinReset miliseconds
        long currentTime = System.currentTimeMillis();
        // Throttle: with the default delay of 30000 ms, a reset at t=100000 makes every call
        // before t=130000 return without reading the directory. lastCacheResetTime starts at 0, so
        // the first call always goes on. If the property failed to parse, the delay stays 0 and
        // every call reads the directory.
        if(currentTime - lastCacheResetTime < cacheMinResetDelay) return;
        
        String ts = getTimeStampFromDirectory();
        // A null timestamp means the read failed or the attribute is missing. The caches are kept
        // rather than reset on an unknown value.
        if(ts == null) return; // don't reset caches because we can't get a new timestamp
        
        // The comparison is plain string equality, not ordering: any change resets the caches.
        // timeStamp starts null, so the first successful read always resets them. The reset time
        // advances only when the timestamp changed, so while it stays the same every call past the
        // delay reads the directory.
        if(!ts.equals(timeStamp)){
            timeStamp = ts;
            resetCaches();
            lastCacheResetTime = currentTime;
        }
    }// checkTimeStampAndClearCaches

    /**
       Puts an ActionSet in the LDAP
       @param as the ActionSet to be saved in the LDAP
    */
    public void commitActionSet(ActionSet as) throws DirectoryException {
        DirContext actionContext = getActionsBaseContext();
        as.commit(actionContext);
    }
    
    /*
      HELPER METHODS
    */
    /**
       Converts a domain path to a domain distinguished name (DN)
       @param domainPath the domain path to convert
       @return a domain DN
    */   
    public static String getDNFromDomainPath(String domainPath) {
        // Each dot becomes an RDN separator, e.g. "a.b.c" gives "dc=a,dc=b,dc=c". A path with no
        // dot gives a single "dc=" component.
        return "dc=" + domainPath.replaceAll("\\.", ",dc=");
    }
    /**
       Converts a domain DN to a domain path
       @param DN the DN to be converted to a domain path
       @return a domain path
    */
    public static String getDomainPathFromDN(String DN) {
        // Inverse of getDNFromDomainPath: "dc=a,dc=b,dc=c" gives "a.b.c". Only a leading "dc=" is
        // stripped, so a DN that starts with another RDN keeps it.
        String tmp = DN.replaceFirst("^dc=","");
        return tmp.replaceAll(",dc=", "." );
    }

    /*
      ROLES
    */
    /**
       Returns the collection of roles visible in this domain.
       @return a collection of the visible roles
    */ 
    public Collection getVisibleRoles() throws DirectoryException {
        return Role.directoryObjectFactory.getDirectoryObjects(ROLES_BASE_RDN, getDirContext(),"TRUE");
    }   

    /*
      RESOURCE RELATED METHODS
    */

    /**
       Enables resource if state is true. Disables otherwise.
       If the resource doesn't exist it is created.
       @param ri a reference to a kind of resource
       @param state the enabled state the resource should be changed to
    */
    public void enableResource(ResourceIdentifier ri,boolean state) throws DirectoryException {
        Resource resource = getResource(ri);
        // An unknown resource is created here with version "no version" and the additive
        // permission set type. commitResource below then stores it.
        if(resource == null){
            //if the resource does not exist - create it
            resource = new Resource(ri.getType(), ri.getID(), ri.getDomainPath(), "no version");
            resource.setPermissionSetType(Resource.PERMISSION_SET_TYPE_ADDITIVE);
        }
        if(resource == null) {
            throw new DirectoryException("Cannot create Resource "+ri);
        }
        resource.setEnabled(state);
        commitResource(resource);
    }
    
    /**
       Returns the resource identified by this argument, read from the directory.
       If the resource doesn't exist null is returned.
    */
    public Resource getResourceFromDirectory(ResourceIdentifier ri) throws DirectoryException {
        // filter the return collection
        Collection coll = Resource.directoryObjectFactory.
            getDirectoryObjects(RESOURCES_BASE_RDN,getDirContext(),ri.getType(),ri.getID());
        Iterator it = coll.iterator();
        // Only the first match is returned. Its domain path comes from ri, not from the directory
        // entry.
        if(it.hasNext()){
            Resource res = (Resource)it.next();
            res.setDomainPath(ri.getDomainPath());
            return res;
        }else{
            return null; // Resource not found - doesn't exist
        }
    }   
    
    public Resource getResource(ResourceIdentifier res)
        throws DirectoryException {
        return resourceCache.getResource(res);
    }
    /**
       Returns a collection of resources defined in this domain.
       The resources are added to the cache.
       @return a collection of resources defined in this domain.
    */
    public Collection getResources() throws DirectoryException {
        Collection coll = Resource.directoryObjectFactory.getDirectoryObjects(RESOURCES_BASE_RDN,getDirContext());
        Iterator it = coll.iterator();
        while(it.hasNext()){
            Resource res = (Resource)it.next();
            // Each resource read here gets this domain's path and is added to the cache.
            // getResources(String) below does neither.
            res.setDomainPath(getPath());
            resourceCache.addResource(res);
        }
        return coll;
    }

    public String getPath()
    {
        return path;
    }
    
    public void init(Attributes attrs) throws DirectoryException {
        // compute path

        String dn = getDN();

        // path is derived from the DN rather than from attrs, and getPath, getID, getDomainPath,
        // toString and equality all rely on it.
        path = getDomainPathFromDN(dn);
        try{
            super.init(attrs);
            Attribute attr;
            attr = attrs.get("MTAllowRoleInheritance");
            if(attr != null){
                // Boolean.valueOf yields true only for "true" in any letter case; any other value
                // turns inheritance off. If the attribute is absent, the default true is kept.
                allowRoleInheritance = Boolean.valueOf((String)attr.get()).booleanValue();
            }
            
        }catch (NamingException nex){
            throw new DirectoryException("Cannot read domain ", nex);
        }
    }
    
    public void setAllowRoleInheritance(boolean newVal) {
        // The old value has to be taken from the field before it is overwritten below, so this
        // call must stay first.
        addToStrModList("MTAllowRoleInheritance",
                        allowRoleInheritance?"TRUE":"FALSE",
                        newVal?"TRUE":"FALSE");
        allowRoleInheritance = newVal;
    }    

    public Collection getResources(String resType) throws DirectoryException {
        return Resource.directoryObjectFactory.getDirectoryObjects(RESOURCES_BASE_RDN,getDirContext(),resType);
    } 

    /*
      GENERAL PUPROSE METHODS
    */
    
    private DirContext getResourceBaseContext() throws DirectoryException {
        return getBaseContext(RESOURCES_BASE_RDN);
    }
    private DirContext getUserRoleBaseContext() throws DirectoryException {
        return getBaseContext(USERROLES_BASE_RDN);
    }
    private DirContext getActionsBaseContext() throws DirectoryException {
        return getBaseContext(ACTIONS_BASE_RDN);
    }
    private DirContext getUserBaseContext() throws DirectoryException {
        return getBaseContext(USERS_BASE_RDN);
    }
    private DirContext getBaseContext(String baseRDN) throws DirectoryException {
        try {
            // The RDN is looked up relative to this domain's context, e.g. "ou=people" under this
            // domain's entry.
            Object obj = getDirContext().lookup(baseRDN);
            if(obj instanceof DirContext){
                return (DirContext)obj;
            }
            else {
                throw new DirectoryException("Cannot obtain context for "+baseRDN);
            }
        }
        catch(NamingException ne){
            throw new DirectoryException("Cannot obtain context for "+baseRDN, ne);
        }
    }
    

    /*
      UserRole related methods
      ========================
    */
    /**
       Deletes the specified user from the directory
       @param user object containing info about a specific user
    */
    public void deleteUser(User user) throws DirectoryException{
        user.remove();        
    }// deleteUser
    
    /**
       @return a collection of all users found in this domain
    */
    public Collection getUsers() throws DirectoryException{
        return User.directoryObjectFactory.getDirectoryObjects(USERS_BASE_RDN,getDirContext());
    }
    
    /**
       @return a collection of the visible users found in this domain
    */
    public Collection getVisibleUsers() throws DirectoryException{
        return User.directoryObjectFactory.getDirectoryObjects(USERS_BASE_RDN,getDirContext(),"TRUE");
    }
    /**
       Returns an User for the requested user or null.
       @param uid the user ID of the user to be returned
       @return an User object for the requested user or null
    */  
    public User getUser(String uid) throws DirectoryException {
        return (User)User.directoryObjectFactory.getNamedDirectoryObject(USERS_BASE_RDN,getDirContext(),uid);
    }
    /**
       @param ur the UserRole which is to be commited to the Directory
    */
    public void commitUserRole(UserRole ur) throws DirectoryException{
        DirContext userRolesContext = getUserRoleBaseContext();

        try {
            // An entry that already exists under this name makes the commit throw
            // NameAlreadyBoundException. That is swallowed, so the call returns normally. The same
            // holds in commitUser, commitResource and commitUserPreference.
            ur.commitAsChild(userRolesContext,true);
        }
        catch (NameAlreadyBoundException nabe){
        }
        
        
    }// commitUserRole
    
    
    public void commitUser(User user) throws DirectoryException{
        DirContext usersContext = getUserBaseContext();
        
        try {
            user.commitAsChild(usersContext,true);
        }
        catch (NameAlreadyBoundException nabe){
            
        }
    }// commitUser
    
    /**
       Convenience method. If the resource is not found one is created using
       the attributes provided. If one exists its version is updated.
       @param type the resource type
       @param id the resource name
       @param actionSetVersion the version of a valid action set for this resource
       @return the existing, or newly created resource
    */
    public Resource createAndCommitResource(String type, String id, String actionSetVersion) throws DirectoryException{
        BasicResourceIdentifier bri = new BasicResourceIdentifier(type,id,getPath());
        // Lookup goes through the resource cache, so an entry added to the directory by another
        // client may not be seen until the caches are reset.
        Resource res = getResource(bri);
        if(res != null){
            res.setActionSetVersion(actionSetVersion);
        }else{
            res = new Resource(type,id,getPath(),actionSetVersion);
            res.setPermissionSetType(Resource.PERMISSION_SET_TYPE_ADDITIVE);
            res.setEnabled(true);
        }
        commitResource(res);
        return res;        
    }   // createAndCommitResource
 
    /**
       Convenience method. If the resource is not found one is created using
       the attributes provided. If one exists its version is updated.
       @param ri a reference to a kind of resource
       @return the existing, or newly created resource
    */

    public Resource createAndCommitResource(ResourceIdentifier ri) throws DirectoryException{
        Resource res = getResource(ri);
        if(res != null){
            // An existing resource always has its action set version set back to "1.0" here,
            // whatever it was before.
            res.setActionSetVersion("1.0");
        }else{
            res = new Resource(ri.getType(), ri.getID(), ri.getDomainPath(), "1.0");
            res.setPermissionSetType(Resource.PERMISSION_SET_TYPE_ADDITIVE);
            res.setEnabled(true);
        }
        commitResource(res);
        return res;
    }// createAndCommitResource

    /**
       Puts a new resource object in the directory. This doesn't check if the resource already
       exists.
       @param res the resource to be committed to the directory
    */
    public void commitResource(Resource res) throws DirectoryException {
        DirContext resContext = getResourceBaseContext();

        // first we need to create an organizational unit for this resource type
        // if it already exists it is looked up instead
        // the successful construct returns the context of the newly created OU

        res.setDomainPath(getPath());
        DirContext resTypeContext = null;
        Attributes attrs = new BasicAttributes();
        attrs.put("objectClass","organizationalUnit");
        try{
            // Each resource type gets its own OU under ou=resources, e.g. type "router" is stored
            // under "ou=router,ou=resources". The OU is created on first use and looked up
            // afterwards.
            resTypeContext = resContext.createSubcontext("ou="+res.getType(),attrs);
        }catch(NameAlreadyBoundException nabe){
            try{
                // exception was thrown because this OU already exists
                // we can still go on 
                resTypeContext = (DirContext)resContext.lookup("ou="+res.getType());
            }catch(NamingException ne){
                throw new DirectoryException("LDAP: Cannot create Resource parent "+res.getType(), ne);
            }
        }catch(NamingException ne){
            throw new DirectoryException("LDAP: Cannot create Resource parent "+res.getType(), ne);
        }
        // resTypeContext points to ou=resources,resType,domain context
        // it exists now and we can really commit our resource    
        try{
            res.commitAsChild(resTypeContext,true);
        }catch(NameAlreadyBoundException nabe){}            
    }   // commitResource   
     
    /**
       Returns the UserRole for the specified user read from the directory,
       or null if there is none.

       This function doesn't have cache backing
    */
    public UserRole getUserRoleFromDirectoty(String uid) throws DirectoryException {
        return (UserRole)UserRole.directoryObjectFactory.getNamedDirectoryObject(USERROLES_BASE_RDN,getDirContext(),uid);    
    }

    /**
       Returns the UserRole for the specified user.
       This function is backed by a cache
    */
    public UserRole getUserRole(String uid) throws DirectoryException {
        return userRoleCache.getUserRole(uid);
    }
    /*
      ROLE RELATED METHODS
    */
    /**
       @param roleID the role identifier whose details are requested.
       @return an object containing the requested role.
    */
    public Role getRole(String roleID) throws DirectoryException {
        return (Role)Role.directoryObjectFactory.getNamedDirectoryObject(ROLES_BASE_RDN,getDirContext(),roleID);
    }
    /*
      PERMISSION RELATED METHODS
    */  
    /**
       All permissions of the roles attributed to the userRole from domain.
       @param ur the userRole whose permissions are requested
       @return permissions possessed by this userRole
    */
    public Collection getPermissionsFromDirectory(UserRole ur) throws DirectoryException {
        
        ArrayList allPerms = new ArrayList();
        // The result is empty for a null user role and for a super user. An empty list therefore
        // does not mean no access: callers must check isSuper themselves.
        if(ur == null || ur.isSuper() == true ) return allPerms; // we don't need to check permissions for the supeuser
        
        Collection roleIDs = ur.getRoleIDs();
        if(roleIDs == null) return allPerms;
        
        Iterator it = roleIDs.iterator();
        while(it.hasNext()){
            String roleID = (String)it.next();
            try{
                // Roles that are missing are skipped, and a role that fails to load is logged and
                // skipped. The result can thus be partial. Permissions shared by several roles
                // appear once per role, since the list is not deduplicated.
                Role role = (Role)Role.directoryObjectFactory.getNamedDirectoryObject(ROLES_BASE_RDN,getDirContext(),roleID);
                if(role == null) continue;
                
                Collection perms = role.getPermissions();
                if(perms != null) allPerms.addAll(perms);
            }catch(DirectoryException de){
                log.error("Cannot obtain data for role "+roleID, de);
            }
        }
        return allPerms;
    }
    
    /*
      USER PREFERENCES RELATED METHODS
    */
    private DirContext getUserPreferenceBaseContext() throws DirectoryException {
        return getBaseContext(USER_PREFERENCES_BASE_RDN);
    }
    public Collection getUserPreferences()
         throws DirectoryException {
        
        Collection coll = UserPreference.directoryObjectFactory.getDirectoryObjects(USER_PREFERENCES_BASE_RDN,
                                                                                      getDirContext());
        return coll;
    }       
    public Collection getUserPreferences(String userUid)
         throws DirectoryException {
        Collection col = UserPreference.directoryObjectFactory.getDirectoryObjects(USER_PREFERENCES_BASE_RDN,
                                                                                getDirContext(),
                                                                                userUid);
        return col;
    }
    public Collection getUserPreferences(String userUid, String resourceType)
         throws DirectoryException {
        Collection col = UserPreference.directoryObjectFactory.getDirectoryObjects(USER_PREFERENCES_BASE_RDN,
                                                                                getDirContext(),
                                                                                userUid,
                                                                                resourceType);
        return col;
    }
    /*
      GENERAL PUPROSE METHODS
    */
    
    public void commitUserPreference(UserPreference userPref) throws DirectoryException {
        DirContext prefContext = getUserPreferenceBaseContext();

        try {
            userPref.commitAsChild(prefContext,true);
        }
        catch (NameAlreadyBoundException nabe){
        }
    }
    
    /**
     * Synchronized so the three caches are reset together by one thread at a time.
     */
    public synchronized void resetCaches() {
        resourceCache.reset();
        userRoleCache.reset();
        permissionCache.reset();
    }
    
    /*
      MISC
    */
    
    public ActionSet getActionSet() throws DirectoryException {
        return new ActionSet(getActionsBaseContext(),this);
    }// getActionSet
    
    /**
       @return an empty copy of an actionSet corresponding to this resource descriptor
    */
    public ActionSet getActionSet(ResourceDescriptor res) throws DirectoryException {
        return new ActionSet(getActionsBaseContext(),res);
    }// getActionSet
    
    /*
      ResourceIdentifier INTERFACE
    */

    public String getType()
    {
        // As a resource a domain has type "domain", version "1.0", and its path as both ID and
        // domain path.
        return "domain";
    }
    public String getDomainPath()
    {
        return getPath();
    }
    public String getActionSetVersion()
    {
        return "1.0";
    }
    public String getID()
    {
        return getPath();
    }

    public String toString()
    {
        return getPath();
    }
    public boolean equals(Object obj) {
        // Equality and hash are delegated to BasicResourceIdentifier, as in Resource, so both stay
        // consistent with each other.
        return BasicResourceIdentifier.areEqual(this, obj);
    }
    
    public int hashCode() {
        return BasicResourceIdentifier.hashCode(this);
    }

    /** 
        Used to synchronize the cache of all clients.
        @return the value of the timestamp or null of there is a problem with the
                directory
    */
    public String getTimeStampFromDirectory() {
        try {
            // The empty name addresses the domain entry itself, and only MTTimeStamp is requested.
            Attributes attrs = getDirContext().getAttributes("", new String[]{"MTTimeStamp"});
            Attribute attr = attrs.get("MTTimeStamp");
            if(attr == null) return null;
            
            return(String) attr.get();
        } catch (Exception ex){
            log.error("Cannot load time stamp from "+getPath(), ex);
        }
        return null;     
    }

    /** 
        Sets the timestamp in the directory for this domain to the current time.
    */
    public void setTimeStampToDirectory(){
        long time = System.currentTimeMillis();
        try {
            // The value is the current time in milliseconds as a decimal string, e.g. 1000 becomes
            // "1000". Any change makes other clients' checkTimeStampAndClearCaches reset their
            // caches. A failure is only logged, so other clients keep their caches.
            Attributes attrs = new BasicAttributes("MTTimeStamp", new StringBuffer().append("") .append(time) .toString());
            getDirContext().modifyAttributes("", DirContext.REPLACE_ATTRIBUTE, attrs);
        } catch (Exception ex){
            log.error("Cannot set timestamp on domain "+getPath(), ex);
        }
    }
    
    /**
       Returns the path for the parent domain.
       @return a String containing the path immediate parent value for this domain or null.
    */
    public String getParentDomainPath(){
        // Drops the first label: "a.b.c" gives "b.c". A path with no dot is left unchanged and
        // yields null, and so does a path that leaves nothing, such as ".".
        String parent = getPath().replaceFirst("^[^\\.]*\\.","");
        if(parent.equals(getPath()) || parent.length() == 0)
            return null;
        return parent;
    }

    public boolean allowRoleInheritance(){
        return allowRoleInheritance;
    }
    
    
    
}// Domain
