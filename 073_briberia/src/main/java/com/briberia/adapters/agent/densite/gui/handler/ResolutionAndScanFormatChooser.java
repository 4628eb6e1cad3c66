/*
 * Offers resolutions with a scan format as interlaced or progressive variants, translating between
 * those names and the resolution manager's plain friendly names plus an SdiResolution. Only
 * 1920x1080 names are offered, each listed twice with "i" and with "p". The current value is
 * rebuilt from the stored friendly name and scan format. A chosen name is split back into the
 * plain name and scan format before it is set.
 */
package com.briberia.adapters.agent.densite.gui.handler;

import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.head.SdiResolution;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResolutionAndScanFormatChooser extends AbstractResolutionChooser {

	private static final Log log = LogFactory.getLog(ResolutionAndScanFormatChooser.class);
	
	private static final String TAG = "ResolutionAndScanFormatChooser";
	
	/**
	 * Groups are dimensions, an optional "i" or "p", and the rest. For example, "1920x1080i 60"
	 * gives "1920x1080", "i" and " 60", and "1920x1080 60" gives an empty second group.
	 */
	private static final Pattern RESOLUTION_PATTERN =
			Pattern.compile("([0-9]+[xX][0-9]+)([ip]?)(.*)");
	
	public ResolutionAndScanFormatChooser(AbstractEntry entry) {
		super(entry);
	}

	@Override
	public String getTag() {
		return TAG;
	}

	@Override
	protected String getCurrentResolution(int headNumber) {
		// Reads the head through getHeadNumber() rather than the headNumber argument.
		String friendlyName = resolutionManager.getResolutionFriendlyName(getHeadNumber());
		SdiResolution scanFormat = resolutionManager.getScanFormat(getHeadNumber());
		Matcher matcher = RESOLUTION_PATTERN.matcher(friendlyName);
		if (matcher.matches()) {
			// Drops any scan letter in the stored name and inserts "i" only for SDI_1080i and "p"
			// otherwise. For example, "1920x1080 60" with SDI_1080i gives "1920x1080i 60".
			return matcher.group(1) +  //dimensions, e.g. 1920x1080
					(scanFormat == SdiResolution.SDI_1080i ? "i" : "p") + //scan format
					matcher.group(3); //rest of the name
		} else {
			log.warn("Unexpected resolution: " + friendlyName);
			// Names that do not match the pattern are shown unchanged.
			return friendlyName;
		}
	}
	
	@Override
	protected void setResolution(int headNumber, String resFriendlyNameWithScanFormat) throws DAOException, NotFoundException {
		resolutionManager.setResolutionFromFriendlyName(headNumber,
				extractFriendlyName(resFriendlyNameWithScanFormat),
				extractScanFormat(resFriendlyNameWithScanFormat));
	}
	
	@Override
	protected List<String> getAllResolutions() {
		List<String> resolutions = resolutionManager.getResolutionsFriendlyNames();
		List<String> resolutionsWithScanFormat = new ArrayList<String>();
		for (String resolution: resolutions) {
			Matcher matcher = RESOLUTION_PATTERN.matcher(resolution);
			if (matcher.matches()) {
				String dimensions = matcher.group(1);
				//only 1920x1080 is shown
				if (dimensions.matches("1920[xX]1080")) {
					resolutionsWithScanFormat.add(matcher.group(1) //1920x1080
							+"i"
							+matcher.group(3));
					resolutionsWithScanFormat.add(matcher.group(1) //1920x1080
							+"p"
							+matcher.group(3));
				}
			}
		}
		return resolutionsWithScanFormat;
	}
	
	
	private SdiResolution extractScanFormat(String friendlyNameWithScanFormat) {
		Matcher matcher = RESOLUTION_PATTERN.matcher(friendlyNameWithScanFormat);
		// Only an explicit "i" selects interlaced; a "p", no letter or a non-matching name all
		// give SDI_1080p.
		if (matcher.matches() && matcher.group(2).equals("i")) {
			return SdiResolution.SDI_1080i;
		} else {
			return SdiResolution.SDI_1080p;
		}
	}
	
	private String extractFriendlyName(String friendlyNameWithScanFormat) {
		Matcher matcher = RESOLUTION_PATTERN.matcher(friendlyNameWithScanFormat);
		if (matcher.matches()) {
			// Removes the scan letter, so "1920x1080p 60" becomes "1920x1080 60", which is the
			// form getAllResolutions started from.
			return matcher.group(1) +  //dimensions, e.g. 1920x1080
					matcher.group(3); //rest of the name
		} else {
			log.error("Unexpected resolution format: " + friendlyNameWithScanFormat);
			return friendlyNameWithScanFormat;
		}
	}

}
