/*
 * Lists the known applications, each with an id, a main class name, a settings folder and a
 * feature id that is null for several entries. The constructor turns the given folder name into a
 * path under the user's home directory, so getFolder returns a full path. getById finds an entry
 * by its id.
 */
package com.briberia.icontrol.tools;

public enum IControlApplications
{

	IC_LAUNCHER("iControlLauncher", "com.briberia.icontrol.launcher.ICLauncher", ".iControl", null),
	IC_NAVIGATOR("iControlNavigator", "com.briberia.icontrol.browser.IControlBrowserAppl", ".iControlNavigator", "5003"),
	IC_DATA_MANAGEMENT("iControlDataManagement", "com.briberia.icontrol.data.tool.DataManagementTool", ".iControl", "6002"),
	IC_WEB_CREATOR("iControlWebCreator", "com.briberia.icontrol.web.creator.WebSiteCreator", ".iControlWeb", null),
	IC_WEB("iControlWeb", "com.briberia.icontrol.web.runtime.ICWApplication", ".iControlWeb", null),
	IROUTER("iControlRouter", "com.briberia.icontrol.routers.configurator.client.gui.RouterStarter", ".iControlRouter", "5002"),
	IROUTER_CONFIGURATOR("iControlRouterConfigurator", "com.briberia.icontrol.routers.configurator.client.gui.MainClient", ".iControlRouter", "5002"),
	IROUTER_MANAGER("iControlRouterManager", "com.briberia.icontrol.routers.common.gui.RouterGUIManager", ".iControlRouter", "5002");


	private final String id;
	private final String mainClass;
	private final String folder;
	private final String featureId;

	// getters

	public String getId()
	{
		return id;
	}


	public String getMainClass()
	{
		return mainClass;
	}

	public String getFolder()
	{
		return folder;
	}


	public String getFeatureId() {
		return featureId;
	}


	IControlApplications(String id, String mainClass, String folder, String featureId)
	{
		this.id = id;
		this.mainClass = mainClass;
		this.featureId = featureId;

		// the folder is resolved under the user's home directory when known
		String userHome = System.getProperty("user.home");
		// A null folder falls back to .iControl; no current entry passes null, so this only guards
		// new ones.
		if (folder == null) {
			folder = ".iControl";
		}
		// Example: with user.home /home/u and separator /, IC_WEB gets /home/u/.iControlWeb;
		// without user.home the bare folder name is kept.
		this.folder = (userHome == null ? "" : (userHome + System.getProperty("file.separator")))
				+ folder;
	}
	
	/**
	 * Linear scan over values(); an unknown or null id returns null, since every entry's id is a
	 * non-null literal.
	 */
	public static IControlApplications getById(String id)
	{
		for (IControlApplications application : IControlApplications.values())
		{
			if (application.getId().equals(id))
			{
				return application;
			}
		}
		return null;
	}
}
