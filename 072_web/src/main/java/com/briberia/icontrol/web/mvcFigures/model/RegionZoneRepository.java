package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.web.region.Layout;
import com.briberia.icontrol.web.region.Region;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts between {@link Region}s of a {@link Layout} and {@link ZoneModel}s.
 *
 */
public class RegionZoneRepository {

    /**
     * Kept in step with modelsPerRegion: register adds to both maps and removeZoneModel removes
     * from both.
     */
    private Map /*<Zone, Region> */  regionsPerModel = new HashMap();
    
    private Map /*<Region, Zone>*/    modelsPerRegion = new HashMap();
        

    /**
     * Create a new instance of a {@link ZoneModel} for the given region and register in internal structures.
     */
    public void register(Region aRegion) {

        ZoneModel model = new ZoneModel();
        
        String regionName = aRegion.getName();
        // Drops everything up to and including the first "region.". For example,
        // "page.region.left" gives zone ID "left", and a name without the prefix is used as is.
        int indexOfPrefix = regionName.indexOf("region.");
        if (indexOfPrefix != -1){
            int prefixLength = "region.".length();
            regionName = regionName.substring(indexOfPrefix + prefixLength);
        }
        model.setZoneID(regionName);
        model.setScriptableProperties(aRegion.getScriptableProperties());
        
        // Registering the same region again maps it to a new model. The earlier model stays a key
        // here, still pointing at the region.
        regionsPerModel.put(model, aRegion);
        modelsPerRegion.put(aRegion, model);
        
    }

    /**
     * Gets the {@link Region} that is associated with the given {@link ZoneModel}.
     * 
     * @param aZoneModel mandatory.
     */
    public Region getRegion(ZoneModel aZoneModel) {

        // Checked only when assertions are enabled. Otherwise a null lookup simply returns null.
        assert aZoneModel != null; 
        Region region = (Region) regionsPerModel.get(aZoneModel);
        return region;
        
    }
    
    /**
     * Gets the {@link ZoneModel} that is associated with the given {@link Region}.
     */
    public ZoneModel getZoneModel(Region aRegion) {

        return (ZoneModel) modelsPerRegion.get(aRegion);
        
    }
    
    /**
     * Gets the {@link ZoneModel} that is associated with the {@link Region} that is specified via the <code>aRegionName</code> argument.
     * 
     * <p>If no such {@link Region} is specified in the {@link Layout} argument, then <code>null</code> is returned.
     * 
     * <p>If no such model is found and a Region does exist, then a ZoneModel is created on the fly 
     * and registered in the internal structures.
     * 
     * @param aLayout mandatory.
     */
    public ZoneModel getZoneModel(Layout aLayout, String aRegionName) {

        ZoneModel result = null;
        Region region = aLayout.getRegion(aRegionName);
        if(region != null){
            result = (ZoneModel) modelsPerRegion.get(region);
            if(result == null){
                // Registers lazily, so a region the layout knows always gets a model.
                register(region);
                result = (ZoneModel) modelsPerRegion.get(region);
            }
        }
        return result;
    }
    
    /**
     * Removes the given ZoneModel.
     * 
     * @param aZoneModel mandatory.
     * @return the Region that was associated with the ZoneModel. Or <code>null</code>
     */
    public Region removeZoneModel(ZoneModel aZoneModel){
        
        // For an unknown model the region is null, neither map changes, and null is returned.
        Region region = getRegion(aZoneModel);
        modelsPerRegion.remove(region);
        regionsPerModel.remove(aZoneModel);
        
        return region;
    }
    
}
