/*
 * Callbacks for page navigation, home-page changes and a frame closing.
 */
package com.briberia.icontrol.web.mvcFigures.event;

import java.net.URL;

public interface ICWFrameEventListener
{
   void newPageVisited( URL url );
   void homePageChanged( URL newHomeUrl );
   void frameClosed( ICWFrameEvent ev );
}
