package com.briberia.icontrol.widget.model;

import com.briberia.icontrol.web.region.Layout;
import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.widget.zone.ZoneModel;

import java.util.HashMap;
import java.util.Map;

/**
 * This class ensures that all Regions -- filled as well as empty -- have a
 * ZoneModel associated with them.
 *
 */
public class RegionZoneRepository {

	/**
	 * The two maps mirror each other. Register and remove must always update both.
	 */
	private Map<ZoneModel, Region> regionsPerModel;

	private Map<Region, ZoneModel> modelsPerRegion;

	public RegionZoneRepository() {
		this.regionsPerModel = new HashMap<ZoneModel, Region>();
		this.modelsPerRegion = new HashMap<Region, ZoneModel>();
	}

	/**
	 * Binds the given region to a new ZoneModel.
	 * @param aRegion
	 */
	public void register(Region aRegion) {
		/* Derive the ZoneModel ID from the region name, without the "region." prefix */
		ZoneModel model = new ZoneModel();
		model.setRegion(aRegion);
		// The ID is the text after the first "region." found anywhere in the name, e.g.
		// "page.region.main" gives "main". A name without that prefix is used unchanged.
		String modelID = aRegion.getName();
		int index = modelID.indexOf("region.");
		if (index != -1) {
			int prefixLength = "region.".length();
			modelID = modelID.substring(index + prefixLength);
		}
		model.setZoneID(modelID);

		/* Store the new binding in the two hash maps */
		this.regionsPerModel.put(model, aRegion);
		// Registering the same region again binds it to a fresh model, while the earlier model
		// still maps to it in regionsPerModel.
		this.modelsPerRegion.put(aRegion, model);
	}

	/**
	 * Obtains the region that corresponds to the given ZoneModel.
	 * @param aZoneModel
	 * @return Region that corresponds to the given ZoneModel.
	 */
	public Region getRegion(ZoneModel aZoneModel) {
		// The assert only runs with -ea. Otherwise a null key simply finds no region.
		assert aZoneModel != null;
		return this.regionsPerModel.get(aZoneModel);
	}

	/**
	 * Obtains the zone model that corresponds to the given region.
	 * @param aRegion
	 * @return ZoneModel corresponding to the given region.
	 */
	public ZoneModel getZoneModel(Region aRegion) {
		return this.modelsPerRegion.get(aRegion);
	}

	/**
	 * This method allows one to obtain the ZoneModel associated with aRegionName
	 * thanks to the region definitions in aLayout. If this method finds a new
	 * ZoneModel it will immediately register it with this repository.
	 * @param aLayout A layout for the active page
	 * @param aRegionName Name of the region corresponding to the queried ZoneModel.
	 * @return ZoneModel corresponding to the given region name.
	 */
	public ZoneModel getZoneModel(Layout aLayout, String aRegionName) {
		ZoneModel zoneModel = null;
		// A name unknown to the layout yields null and registers nothing.
		Region region = aLayout.getRegion(aRegionName);
		if (region != null) {
			zoneModel = this.modelsPerRegion.get(region);
			if (zoneModel == null) {
				/* Not yet bound: register it now */
				this.register(region);
				zoneModel = this.modelsPerRegion.get(region);
			}
		}
		return zoneModel;
	}

	public Region removeZoneModel(ZoneModel aZoneModel) {
		// For an unknown model the region is null, both removals change nothing, and null is
		// returned.
		Region region = this.getRegion(aZoneModel);
		this.modelsPerRegion.remove(region);
		this.regionsPerModel.remove(aZoneModel);
		return region;
	}

}
