/*
 * Pairs a resource identifier with an Action and converts between that pair and a comma-separated
 * string of four fields: type, ID, domain path and action. Parsing trims each field, turns empty
 * fields into null and drops the resource entirely when the ID field is empty. Formatting writes
 * placeholder names for a null resource, type or domain, so such strings parse back. Equality and
 * hashing combine the resource, which may be null, with the action.
 */
package com.briberia.icontrol.directory;

/**
   A Permission is composed of a Resource (resourcetype/resourceID/domain) and an
   Action. Its string form is "type,ID,domain,action".
*/

public class Permission {
    
    private Action action;
    private ResourceIdentifier resource;
    private static final int RESTYPE_POS = 0;
    private static final int RESNAME_POS = 1;
    private static final int SUBDOMAIN_POS = 2;
    private static final int ACTION_POS = 3;    
    
    public String getPermissionString(){
        return createPermString(resource, action);
    }
    
    public Permission(ResourceIdentifier res, String actionName){
        resource = res;
        action = new Action(actionName);
    }
    
    /**
     * Example: "NoResourceType,,,read" splits into four fields with an empty ID, so resource
     * becomes null and only the action "read" is kept.
     */
    public Permission(String permString) throws DirectoryException{
        String[] split = parsePermissionString(permString);
        if(split[RESNAME_POS] == null){
            resource = null;
        }
        else{
            resource = new BasicResourceIdentifier(split[RESTYPE_POS], split[RESNAME_POS],split[SUBDOMAIN_POS]);
        }
        
        action = new Action(split[ACTION_POS]);
    }
    
    private String createPermString(ResourceIdentifier res, Action action){
        String str;
        // A null resource yields empty ID and domain fields, so parsing the result gives back a
        // null resource.
        if(res == null) str = Resource.NO_RESOURCE_TYPE+",,";
        else str = (res.getType() == null?Resource.NO_RESOURCE_TYPE:res.getType())+","+res.getID()+","+
                (res.getDomainPath() == null?Domain.NO_DOMAIN:res.getDomainPath());
        if(action == null) str = str + ",";
        else str = str + "," + action.getName();
        return str;
    }// createPermString
    
    
    public ResourceIdentifier getResource(){
        return resource;
    }
    private String[] parsePermissionString(String permString) throws DirectoryException{        
        if(permString == null) throw new DirectoryException("Invalid: permission string is null");
        // String.split drops trailing empty fields, so a string ending in a comma yields fewer
        // than four parts and is rejected here.
        String[] split = permString.split(",");
        if(split.length != 4) throw new DirectoryException("Malformed permission string "+permString);
        for(int i = 0; i < split.length; i++){
            split[i] = split[i].trim();
            if(split[i].length() == 0) split[i] = null;
        }
        return split;
    }// parsePermisionString

    
    public int hashCode(){
        int hc = 0;
        // A null resource contributes 0, so such permissions hash by their action alone.
        if(resource == null){
        }else{
            hc = resource.hashCode();
        }
        return hc ^ action.hashCode();
    }
    
    public boolean equals(Object obj){
        if(obj == null) return false;
        if(!(obj instanceof Permission)) return false;
        
        Permission perm  = (Permission)obj;
        boolean eq = true;
        // When this permission has no resource, the other must have none either.
        if(getResource() == null){
            eq = perm.getResource() == null;
        }else{
            eq = getResource().equals(perm.getResource());
        }
        return eq && getAction().equals(perm.getAction());
    }
    
    public String toString(){
        return createPermString(resource, action);
    }

    public String getResourceType(){
        if(resource == null) return null;
        return resource.getType();
    }

    public String getResourceName(){
        if(resource == null) return null;
        return resource.getID();
    }

    public String getActionString(){
        return action.getName();
    }
    public Action getAction(){
        return action;
    }

}// Permission
