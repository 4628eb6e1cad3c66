package com.briberia.icontrol.web.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import CH.ifa.draw.framework.Drawing;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.AlignCommand;
import CH.ifa.draw.util.RedoCommand;
import CH.ifa.draw.util.UndoCommand;
import CH.ifa.draw.util.UndoableCommand;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.web.command.MyAlignCommand;
import com.briberia.icontrol.web.command.MyGroupCommand;
import com.briberia.icontrol.web.command.RefreshPage;
import com.briberia.icontrol.web.figures.FormattedTextFigure;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.model.PlayerModel;
import com.briberia.icontrol.web.mvcFigures.model.AlarmPanelModel;
import com.briberia.icontrol.web.mvcFigures.model.SIModelLight;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModel;
import com.briberia.icontrol.web.mvcFigures.model.TextFigureModel;
import com.briberia.icontrol.web.mvcFigures.model.UMDModel;
import com.briberia.icontrol.web.mvcFigures.model.ZoneModel;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteManager;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.view.AlarmPanelView;
import com.briberia.icontrol.web.view.GroupFigureView;
import com.briberia.icontrol.web.view.StatusIconView;
import com.briberia.icontrol.web.view.UMDView;
import com.briberia.icontrol.web.view.ZoneView;

/**
 * The creator makes a site and a page, places two UMDs, a status icon and an alarm panel bound to
 * an alarm, aligns the UMDs, undoes and redoes that, groups them, saves the page and opens it
 * again. Runs under Xvfb.
 */
public class CreatorPageTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The creator's window without its Jini discovery and its View menu. */
	static class Creator extends MirandaPageMaker {
		Creator() {
			super("Creator test", "/com/briberia/icontrol/web/images/logos/iControl_WebsiteCreator16.jpg");
		}

		protected JMenu createViewMenu() {
			return new JMenu("View");
		}

		public String getSmallSplashScreen() {
			return "/com/briberia/icontrol/web/images/logos/icontrolweb-creator-wizard-sidepanel.gif";
		}
	}

	@Test(timeout = 60000)
	public void aPageIsEditedSavedAndOpenedAgain() throws Exception {
		System.setProperty("user.home", tmp.newFolder("home").getAbsolutePath());
		final Site site = SiteManager.getSiteFactory().getSite(tmp.newFolder("Demo").toURI().toURL());
		final Creator[] app = { newPage(site) };
		final DrawingView view = app[0].view();
		final MyStandardDrawing drawing = (MyStandardDrawing) view.drawing();
		final UMDView cam1 = umd("Cam 1", new Rectangle(10, 10, 160, 20), drawing);
		final UMDView cam2 = umd("Cam 2", new Rectangle(60, 100, 160, 20), drawing);
		final AlarmDescriptor tally = new AlarmDescriptorImpl("test:cam1/tally");
		final StatusIconView status = statusIcon(tally, new Rectangle(200, 10, 60, 60), drawing);
		final AlarmPanelView panel = alarmPanel(tally, new Rectangle(200, 100, 200, 100), drawing);

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				view.add(cam1);
				view.add(cam2);
				view.add(status);
				view.add(panel);
				view.addToSelection(cam1);
				view.addToSelection(cam2);
				new UndoableCommand(new MyAlignCommand(AlignCommand.Alignment.LEFTS, app[0])).execute();
			}
		});
		assertEquals(10, cam2.displayBox().x);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new UndoCommand("Undo", app[0]).execute();
			}
		});
		assertEquals(60, cam2.displayBox().x);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new RedoCommand("Redo", app[0]).execute();
				view.clearSelection();
				view.addToSelection(cam1);
				view.addToSelection(cam2);
				new UndoableCommand(new MyGroupCommand("Group", app[0])).execute();
			}
		});
		assertEquals(10, cam2.displayBox().x);
		List top = figures(drawing.figures());
		assertEquals(3, top.size());
		assertTrue(top.get(2) instanceof GroupFigureView);

		File page = new File(new File(site.getPagesPath().toURI()), "home.mpf");
		CreatorUtils.save2XML(drawing, site, page);
		Drawing opened = CreatorUtils.loadFromXML(page.toURI().toURL(), site);

		List again = figures(opened.figures());
		assertEquals(3, again.size());
		Figure group = null;
		for (int i = 0; i < again.size(); i++) {
			Figure f = (Figure) again.get(i);
			if (f instanceof GroupFigureView) {
				group = f;
			} else if (f instanceof StatusIconView) {
				assertEquals(tally, ((StatusIconView) f).getModel().getAlarmDescriptor());
			} else {
				Object[] entries = ((AlarmPanelView) f).getModel().getData();
				assertEquals(1, entries.length);
				assertEquals(tally, ((SIModelLight) entries[0]).getAlarmDescriptor());
			}
		}
		List umds = figures(group.figures());
		assertEquals(2, umds.size());
		Rectangle box1 = ((Figure) umds.get(0)).displayBox();
		Rectangle box2 = ((Figure) umds.get(1)).displayBox();
		assertEquals(10, box1.x);
		assertEquals(10, box2.x);
		assertEquals(100, Math.max(box1.y, box2.y));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app[0].dispose();
			}
		});
	}

	/** A duplicated player showing audio keeps its overload level and top colour through its page layout. */
	@Test
	public void aCopiedPlayerKeepsItsAudioScaleInItsLayout() throws Exception {
		PlayerModel player = new PlayerModel();
		player.setDisplayingAudio(0, true);
		player.setAudioBounds(new Dimension(40, 120));
		player.getAudioScale().setOverloadValues(PlayerModel.ANALOG, 0, -3);
		player.getAudioScale().setColor(PlayerModel.ANALOG, 2, Color.MAGENTA);

		String layout = ((PlayerModel) player.clone()).generateXmlLayout();
		String page = "<page><miranda:player>" + layout.substring(layout.indexOf("<param"), layout.indexOf("</MirandaMediaPlayer>"))
				+ "</miranda:player></page>";
		PlayerModel opened = new PlayerModel();
		opened.initFromXML(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(page.getBytes("UTF-8"))).getDocumentElement());

		assertEquals(-3, opened.getAudioScale().getOverloadValues(PlayerModel.ANALOG)[0]);
		assertEquals(Color.MAGENTA, opened.getAudioScale().getColors(PlayerModel.ANALOG)[2]);
	}

	/** A panel zone grouped with a UMD below another UMD is saved and opened again inside its group. */
	@Test(timeout = 60000)
	public void aGroupHoldingAPanelZoneIsOpenedAgainWhole() throws Exception {
		System.setProperty("user.home", tmp.newFolder("home").getAbsolutePath());
		final Site site = SiteManager.getSiteFactory().getSite(tmp.newFolder("Demo").toURI().toURL());
		final Creator[] app = { newPage(site) };
		final DrawingView view = app[0].view();
		final MyStandardDrawing drawing = (MyStandardDrawing) view.drawing();
		final ZoneView zone = new ZoneView();
		ZoneModel model = new ZoneModel();
		model.setZoneID("Zone1");
		model.setAction(ZoneModel.ACTION_SERVICE_PANEL);
		zone.setModel(model);
		zone.displayBox(new Rectangle(10, 10, 100, 80));
		drawing.addID(zone);
		final UMDView title = umd("Title", new Rectangle(200, 10, 160, 20), drawing);
		final UMDView cam = umd("Cam 1", new Rectangle(10, 100, 160, 20), drawing);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				view.add(title);
				view.add(zone);
				view.add(cam);
				view.addToSelection(zone);
				view.addToSelection(cam);
				new UndoableCommand(new MyGroupCommand("Group", app[0])).execute();
			}
		});

		File page = new File(new File(site.getPagesPath().toURI()), "home.mpf");
		CreatorUtils.save2XML(drawing, site, page);
		List again = figures(CreatorUtils.loadFromXML(page.toURI().toURL(), site).figures());
		assertEquals(2, again.size());
		assertTrue(again.get(1) instanceof GroupFigureView);
		List members = figures(((Figure) again.get(1)).figures());
		assertEquals(2, members.size());
		assertTrue(members.get(0) instanceof ZoneView && members.get(1) instanceof UMDView);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app[0].dispose();
			}
		});
	}

	/** A link's block colour leaves its text in the text colour. */
	@Test
	public void aBlockColourLeavesTheTextColour() {
		FormattedTextFigure text = new FormattedTextFigure();
		text.setTextColor(Color.BLUE);
		text.setBlockColor(Color.WHITE);
		assertEquals(Color.BLUE, text.getAttribute("TextColor"));
	}

	/** Refreshing a page never saved, after another page was refreshed, leaves nothing to undo on it. */
	@Test(timeout = 60000)
	public void aFailedRefreshLeavesNothingToUndo() throws Exception {
		System.setProperty("user.home", tmp.newFolder("home").getAbsolutePath());
		final Site site = SiteManager.getSiteFactory().getSite(tmp.newFolder("Demo").toURI().toURL());
		final Creator[] app = { newPage(site) };
		CreatorUtils.save2XML((MyStandardDrawing) app[0].view().drawing(), site,
				new File(new File(site.getPagesPath().toURI()), MirandaPageMaker.getCurrentFrame().getTitle()));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				UndoableCommand refresh = new UndoableCommand(new RefreshPage("Refresh", app[0]));
				refresh.execute();
				app[0].promptNew();
				refresh.execute();
				assertFalse(app[0].getUndoManager().isUndoable());
				app[0].dispose();
			}
		});
	}

	/** The creator opened on a new page of the site. */
	private static Creator newPage(final Site site) throws Exception {
		final Creator[] app = new Creator[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				MyDrawApplication.site = site;
				app[0] = new Creator();
				app[0].open();
				app[0].promptNew();
			}
		});
		return app[0];
	}

	/** A UMD as the creator's palette makes it, with the next free script id. */
	private static UMDView umd(String text, Rectangle box, MyStandardDrawing drawing) {
		TextFigureModel textModel = new TextFigureModel();
		textModel.setTextValue(text);
		textModel.setFont(new Font("Tahoma", Font.BOLD, 16));
		textModel.setForegroundColor(Color.WHITE);
		UMDModel model = new UMDModel();
		model.setTextFigureModel(textModel);
		model.setName(text);
		UMDView view = new UMDView(model);
		view.displayBox(box);
		MyStandardDrawing.setID(view, drawing.getAvailableID(view));
		drawing.addID(view);
		return view;
	}

	/** A status icon as the creator's palette makes it, bound to an alarm. */
	private static StatusIconView statusIcon(AlarmDescriptor alarm, Rectangle box, MyStandardDrawing drawing) {
		TextFigureModel textModel = new TextFigureModel();
		textModel.setTextValue("Tally");
		textModel.setFont(new Font("Tahoma", Font.BOLD, 16));
		textModel.setForegroundColor(Color.BLACK);
		StatusIconModel model = new StatusIconModel();
		model.setTextFigureModel(textModel);
		model.setAlarmDescriptor(alarm);
		StatusIconView view = new StatusIconView(model);
		view.displayBox(box);
		MyStandardDrawing.setID(view, drawing.getAvailableID(view));
		drawing.addID(view);
		return view;
	}

	/** An alarm panel as the palette makes it, with an alarm dropped on it. */
	private static AlarmPanelView alarmPanel(AlarmDescriptor alarm, Rectangle box, MyStandardDrawing drawing) {
		AlarmPanelView view = new AlarmPanelView();
		view.setModel(new AlarmPanelModel());
		view.displayBox(box);
		view.addData(new Object[] { AlarmPanelModel.makeEntryModel(AlarmPanelModel.STATUS_ALARM_TYPE, alarm, null, false) });
		MyStandardDrawing.setID(view, drawing.getAvailableID(view));
		drawing.addID(view);
		return view;
	}

	private static List figures(FigureEnumeration fe) {
		List list = new ArrayList();
		while (fe.hasMoreElements()) {
			list.add(fe.nextFigure());
		}
		return list;
	}
}
