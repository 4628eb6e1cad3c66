/*
 * JUnit 3 tests for the region layout code. A static block builds one Layout around an 800 by 600
 * RootLayout whose pixel-to-inch ratios are set to 2, and the four region-point tests share that
 * pair through static fields. testLayout instead builds its own Layout from a SMIL string parsed
 * with the standard DOM builder. It then checks the root and region geometry that loading
 * produced.
 */
package com.briberia.icontrol.web.region.tests;

import com.briberia.icontrol.web.region.InvalidRegionAlignmentException;
import com.briberia.icontrol.web.region.InvalidSMILLayoutException;
import com.briberia.icontrol.web.region.Layout;
import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RegionPoint;
import com.briberia.icontrol.web.region.RootLayout;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import junit.framework.TestCase;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LayoutTests extends TestCase{
	
	/**
	 * SMIL document for testLayout. The root-layout width and height carry no unit, which
	 * RootLayout's node constructor accepts because its pattern makes the px suffix optional.
	 * Region sizes are percentages of the 1280 by 1024 root.
	 */
	private static final String singleHeadlayoutContent = 
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
		"<smil:smil xmlns:miranda=\"http://www.vendor.example\" xmlns:smil=\"http://www.w3.org/2001/SMIL20/Language/\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" onInit=\"\" onLoad=\"\" onUnload=\"\" version=\"1.0\">" + 
		  "<smil:layout>" + 
		    "<smil:root-layout height=\"1024\" width=\"1280\" miranda:horizontalPixelToMmRatio=\"1.75\" miranda:verticalPixelToMmRatio=\"2\"/>" + 
		    "<smil:region backgroundColor=\"rgb(38,38,38)\" bottom=\"auto\" fit=\"hidden\" height=\"100.0 %\" id=\"background\" left=\"auto\" refAlign=\"topLeft\" regAlign=\"center\" regPoint=\"center\" right=\"auto\" top=\"auto\" width=\"100.0 %\" z-index=\"0\"/>" + //background
		    "<smil:region fit=\"fill\" height=\"14.74609375%\" id=\"region.component1\" left=\"2.8125%\" top=\"4.4921875%\" width=\"22.421875%\" z-index=\"1\"/>" + 
		  "</smil:layout>" + 
		  "<smil:body>" + 
		    "<miranda:timecode backgroundColor=\"rgb(0,0,0)\" bevel=\"none\" displayFrames=\"false\" foregroundColor=\"rgb(255,255,255)\" name=\"timecode0\" onClick=\"javascript:\" onMouseOut=\"javascript:\" onMouseOver=\"javascript:\" region=\"region.component1\" src=\"\" transparency=\"0%\">" + 
		      "<param alias=\"true\" defaultValue=\"\" name=\"timecode_1\" type=\"timecode\" value=\"src\"/>" + 
		      "<param alias=\"false\" defaultValue=\"\" name=\"acceptParentChannel\" type=\"java.lang.Boolean\" value=\"true\"/>" + 
		      "<miranda:customProperties>" + 
		        "<miranda:customProperty key=\"width\" value=\"11.2992125869inch\"/>" + 
		        "<miranda:customProperty key=\"top\" value=\"1.8110236201999999inch\"/>" + 
		        "<miranda:customProperty key=\"widgetUID\" value=\"1171985283331\"/>" + 
		        "<miranda:customProperty key=\"height\" value=\"5.9448818837inch\"/>" + 
		        "<miranda:customProperty key=\"left\" value=\"1.4173228331999999inch\"/>" + 
		      "</miranda:customProperties>" + 
		    "</miranda:timecode>" + 
		  "</smil:body>" + 
		"</smil:smil>";

	/**
	 * Shared by the region-point tests and set up once when the class loads, not before each test.
	 */
	private static  Layout layout = null;
	private static RootLayout rootLayout = null;
	
	static{
		// RootLayout(800, 600) sets bounds to 0,0,800,600 through setSize. The ratios of 2 replace
		// the default of 25, and loadRootLayout hands this root to the shared layout.
		layout = Layout.newLayout();
		rootLayout= new RootLayout(800, 600);
		
		rootLayout.setHorizontalPixelToInchRatio(2);
		rootLayout.setVerticalPixelToInchRatio(2);
		
		layout.loadRootLayout(rootLayout);
	}
	
	/**
	 * Expects topLeft to be left of and above p10, and not right of or below it, judged against
	 * the 800 by 600 root.
	 */
	public void testStandardRegPoint1(){
		
		RegionPoint regPoint1 = layout.getRegionPoint("topLeft");
		RegionPoint regPoint2 = layout.getRegionPoint("p10");
		
		boolean state = regPoint1.isLeftOf(regPoint2, rootLayout);
		assertTrue("error!", state == true);
		state = regPoint1.isRightOf(regPoint2, rootLayout);
		assertTrue("error!", state == false);	
		state = regPoint1.isAbove(regPoint2, rootLayout);
		assertTrue("error!", state == true);	
		state = regPoint1.isBelow(regPoint2, rootLayout);
		assertTrue("error!", state == false);	
	}
	
	/**
	 * Mirror of the first test: p11 is expected to lie right of and below topLeft.
	 */
	public void testStandardRegPoint2(){
		
		RegionPoint regPoint1 = layout.getRegionPoint("p11");
		RegionPoint regPoint2 = layout.getRegionPoint("topLeft");
		
		boolean state = regPoint1.isLeftOf(regPoint2, rootLayout);
		assertTrue("error!", state == false);
		state = regPoint1.isRightOf(regPoint2, rootLayout);
		assertTrue("error!", state == true);			
		state = regPoint1.isAbove(regPoint2, rootLayout);
		assertTrue("error!", state == false);	
		state = regPoint1.isBelow(regPoint2, rootLayout);
		assertTrue("error!", state == true);	
	}
		
	/**
	 * Compares bottomRight with itself. The asserts expect coinciding points to count as left of
	 * and above, but not as right of or below.
	 */
	public void testStandardRegPoint3(){
		
		RegionPoint regPoint1 = layout.getRegionPoint("bottomRight");
		RegionPoint regPoint2 = layout.getRegionPoint("bottomRight");
		
		boolean state = regPoint1.isLeftOf(regPoint2, rootLayout);
		assertTrue("error!", state == true);	
		state = regPoint1.isRightOf(regPoint2, rootLayout);
		assertTrue("error!", state == false);	
		state = regPoint1.isAbove(regPoint2, rootLayout);
		assertTrue("error!", state == true);	
		state = regPoint1.isBelow(regPoint2, rootLayout);
		assertTrue("error!", state == false);	
	}

	/**
	 * calcX and calcY take the extent to place within, plus the root. For p21 in 800 by 600, the
	 * expected 400 and 150 are half the width and a quarter of the height. topLeft maps to 0,0 and
	 * bottomRight to the full 800,600.
	 */
	public void testCalc(){
		
		
		RegionPoint regPoint1 = layout.getRegionPoint("p21");
		double x = regPoint1.calcX(rootLayout.calcWidth(), rootLayout);
		assertTrue("error!" + x, x == 400.0);	
		double y = regPoint1.calcY(rootLayout.calcHeight(), rootLayout);
		assertTrue("error!" + y, y == 150.0);
		
		regPoint1 = layout.getRegionPoint("topLeft");
		x = regPoint1.calcX(rootLayout.calcWidth(), rootLayout);
		assertTrue("error!" + x, x == 0.0);	
		y = regPoint1.calcY(rootLayout.calcHeight(), rootLayout);
		assertTrue("error!" + y, y == 0.0);
		
		regPoint1 = layout.getRegionPoint("bottomRight");
		x = regPoint1.calcX(rootLayout.calcWidth(), rootLayout);
		assertTrue("error!" + x, x == 800.0);	
		y = regPoint1.calcY(rootLayout.calcHeight(), rootLayout);
		assertTrue("error!" + y, y == 600.0);
	}

	public void testLayout() throws InvalidSMILLayoutException, ParserConfigurationException, SAXException, IOException, InvalidRegionAlignmentException{
		Layout myLayout = Layout.newLayout();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		Document document;
		builder = factory.newDocumentBuilder();
		document = builder.parse(new InputSource(new StringReader(singleHeadlayoutContent)));
		NodeList documentNodes = document.getChildNodes();
		// Searches only two levels: the top-level nodes for smil:smil, then that element's direct
		// children for smil:layout, which goes to Layout.load. The node variable is reused for the
		// inner child.
		for(int i = 0; i < documentNodes.getLength(); ++i){
			Node node = documentNodes.item(i);
			if(node.getNodeName().equals("smil:smil")){
				NodeList smilNodes = node.getChildNodes();
				for(int j = 0; j < smilNodes.getLength(); ++j){
					node = smilNodes.item(j);
					if(node != null && node.getNodeName().equals("smil:layout")){
						myLayout.load(node);
					}
				}
			}
		}
		// The expected root size of 1280 by 1024 equals the attribute values unchanged. calcBottom
		// and calcRight are always 0 for a RootLayout. Top and left are expected to be 0, since
		// the node constructor only sets the size.
		double value = myLayout.getRootLayout().calcWidth();
		assertTrue("error! " + value, value == 1280);
		
		value = myLayout.getRootLayout().calcHeight();
		assertTrue("error! " + value, value == 1024);

		value = myLayout.getRootLayout().calcBottom();
		assertTrue("error! " + value, value == 0);
		
		value = myLayout.getRootLayout().calcTop();
		assertTrue("error! " + value, value == 0);

		value = myLayout.getRootLayout().calcLeft();
		assertTrue("error! " + value, value == 0);
		
		value = myLayout.getRootLayout().calcRight();
		assertTrue("error! " + value, value == 0);
		
		// Expects the ratios 2 and 1.75, the same numbers given on the root-layout element.
		value = myLayout.getRootLayout().getVerticalPixelToInchesRatio();
		assertTrue("error! " + value, value == 2);
		value = myLayout.getRootLayout().getHorizontalPixelToInchesRatio();
		assertTrue("error! " + value, value == 1.75);
		
		// The background region is 100% wide and high with auto edges. It is therefore expected to
		// cover the whole 1280 by 1024 root, with every edge offset 0.
		Region bkg = myLayout.getRegion("background");
		value = bkg.calcBottom();
		assertTrue("error! " + value, value == 0);

		value = bkg.calcHeight();
		assertTrue("error! " + value, value == 1024);

		value = bkg.calcLeft();
		assertTrue("error! " + value, value == 0.0);
		
		value = bkg.calcRight();
		assertTrue("error! " + value, value == 0.0);

		value = bkg.calcTop();
		assertTrue("error! " + value, value == 0.0);
		
		value = bkg.calcWidth();
		assertTrue("error! " + value, value == 1280);
		
		// Worked numbers for component1: left is 2.8125% of 1280 = 36, top is 4.4921875% of 1024 =
		// 46, width is 22.421875% of 1280 = 287, and height is 14.74609375% of 1024 = 151. Right
		// is 1280 - 36 - 287 = 957 and bottom is 1024 - 46 - 151 = 827, so right and bottom are
		// distances from the root's far edges.
		Region component1 = myLayout.getRegion("region.component1");
		value = component1.calcBottom();
		assertTrue("error! " + value, value == 827);

		value = component1.calcHeight();
		assertTrue("error! " + value, value == 151);

		value = component1.calcLeft();
		assertTrue("error! " + value, value == 36);
		
		value = component1.calcRight();
		assertTrue("error! " + value, value == 957);

		value = component1.calcTop();
		assertTrue("error! " + value, value == 46);
		
		value = component1.calcWidth();
		assertTrue("error! " + value, value == 287);
	}
}
