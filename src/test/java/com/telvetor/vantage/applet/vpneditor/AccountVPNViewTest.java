/*
 * Drives the applet end to end. Each test copies the sample data and a map image into a temporary
 * folder, starts the management server on a free port and opens AccountVPNView through
 * BrowserHost. It then acts on the viewer's icons, links and dialogs through Swing events. The
 * helpers dispatch mouse events on the event thread and find buttons by their text, and calling
 * open() again rebuilds the applet from what the server now stores.
 */
package com.telvetor.vantage.applet.vpneditor;

import static java.awt.event.MouseEvent.BUTTON1;
import static java.awt.event.MouseEvent.BUTTON3;
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.telvetor.vantage.applet.topoviewer.UIResource;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.BrowserHost;
import standin.ManagementServer;

/**
 * What a user does, run on AccountVPNView as the host stand-in starts it, against the server
 * stand-in on a copy of the sample data.
 */
public class AccountVPNViewTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * This is the working copy of the sample data; tests that rewrite it restart the server on the
     * same port.
     */
    Path data;
    HttpServer server;
    AccountVPNView applet;
    TopoViewer viewer;

    @Before
    public void openSample() throws Exception
    {
        data = folder.getRoot().toPath().resolve("sample.txt");
        Files.copy(Paths.get("stubs/sample.txt"), data);
        // The map goes into a maps folder beside the data file, as acme.png for the account acme.
        Files.createDirectory(data.resolveSibling("maps"));
        Files.copy(Paths.get("stubs/maps/acme.png"), data.resolveSibling("maps/acme.png"));
        // Port 0 lets the system choose a free port, which open() reads back.
        server = ManagementServer.start(0, data);
        open();
    }

    @After
    public void close()
    {
        // Disposes every window, including the applet's frame, dialogs and popups, so that none of
        // them carries over into the next test.
        for (Window window : Window.getWindows())
            window.dispose();
        server.stop(0);
    }

    void open() throws Exception
    {
        String url = "http://localhost:" + server.getAddress().getPort();
        // The code base is the server URL plus /vantage, which is the prefix of the add page
        // address the drag test expects.
        applet = BrowserHost.open(url, "acme", url + "/vantage");
        viewer = applet.lv.viewer;
    }

    TopoIcon icon(String id)
    {
        return (TopoIcon)viewer.topoIcon_map.get(id);
    }

    VPNLink link(String id)
    {
        return (VPNLink)viewer.link_map.get(id);
    }

    static void mouse(Component c, int id, int x, int y, int button) throws Exception
    {
        // Pressed and dragged events carry the button's down mask, as a real drag would, while a
        // released event carries none. Running the dispatch through invokeAndWait means its effect
        // is visible as soon as the call returns.
        int down = id == MOUSE_RELEASED ? 0 : button == BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, 0, down, x, y, 1, false, button)));
    }

    /** Right-clicks c at (x, y) and chooses the first entry of the popup that opens. */
    static void popup(Component c, int x, int y) throws Exception
    {
        mouse(c, MOUSE_PRESSED, x, y, BUTTON3);
        // The right-press opens a popup, which becomes the first element of the menu selection
        // path; clicking its first item chooses that entry.
        SwingUtilities.invokeAndWait(() -> ((JMenuItem)((JPopupMenu)MenuSelectionManager.defaultManager().getSelectedPath()[0]).getComponent(0)).doClick());
    }

    static JButton button(Container c, String text)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof JButton && text.equals(((JButton)child).getText()))
                return (JButton)child;
            // Searches depth-first through nested containers and returns the first match in
            // component order, or null if there is none.
            JButton found = child instanceof Container ? button((Container)child, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void opensTheAccountsMapDevicesAndTunnels()
    {
        // The sample map is 1024x700, so the view grows from its 800x600 default to the size of
        // the map.
        assertEquals(1024, AccountVPNTopoView.TOPO_WIDTH);
        assertEquals(700, AccountVPNTopoView.TOPO_HEIGHT);
        assertEquals(1024, ((ImageIcon)UIResource.get("topo_background")).getIconWidth());
        assertEquals(new Point(0, 0), SwingUtilities.convertPoint(viewer, 0, 0, applet.getContentPane()));
        assertEquals(700, viewer.getHeight());
        assertEquals(4, viewer.topoIcon_map.size());
        // The position and label come from the saved device data, and link 13 runs from device 1
        // to device 3.
        assertEquals(new Point(120, 100), icon("1").getLocation());
        assertEquals("HQ", icon("1").label);
        assertEquals(5, viewer.link_map.size());
        assertSame(icon("1"), link("13").src);
        assertSame(icon("3"), link("13").dest);
        assertEquals(2, link("13").status);
        assertNotNull(applet.timer);
    }

    @Test
    public void dragMovesADeviceWithinTheView() throws Exception
    {
        TopoIcon hq = icon("1");
        // A press at (5,5) and a drag to (55,35) move the icon by the difference, 50,30, which
        // takes it from (120,100) to (170,130).
        mouse(hq, MOUSE_PRESSED, 5, 5, BUTTON1);
        mouse(hq, MOUSE_DRAGGED, 55, 35, BUTTON1);
        assertEquals(new Point(170, 130), hq.getLocation());
        // A drag to x -500 would put the icon at x -335, left of the view, so its position stays
        // where it was.
        mouse(hq, MOUSE_DRAGGED, -500, 35, BUTTON1);
        assertEquals(new Point(170, 130), hq.getLocation());
    }

    @Test
    public void savedPositionsShowWhenOpenedAgain() throws Exception
    {
        // Moves the icon directly, stores the position with the Save button, then rebuilds the
        // applet so that the position is read back from the server.
        icon("2").setLocation(300, 250);
        button(viewer, "Save").doClick();
        open();
        assertEquals(new Point(300, 250), icon("2").getLocation());
    }

    @Test
    public void vpnDraggedToAnotherDeviceOpensTheAddPage() throws Exception
    {
        TopoIcon branchB = icon("3");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures standard output, where BrowserHost prints each page that the applet asks to
        // show.
        System.setOut(new PrintStream(printed, true));
        try
        {
            // The first popup entry on a device starts a link: a left drag shows the rubber-band
            // line, and releasing at (200,-200) clears it.
            popup(branchB, 10, 10);
            mouse(branchB, MOUSE_PRESSED, 10, 10, BUTTON1);
            mouse(branchB, MOUSE_DRAGGED, 200, -200, BUTTON1);
            assertNotNull(viewer.link_panel.line);
            mouse(branchB, MOUSE_RELEASED, 200, -200, BUTTON1);
            assertNull(viewer.link_panel.line);
            // A release close to the press point opens no page.
            popup(branchB, 10, 10);
            mouse(branchB, MOUSE_RELEASED, 20, 10, BUTTON1);
            assertFalse(printed.toString().contains("showDocument"));

            popup(branchB, 10, 10);
            // Released at (540,130), the link from device 3 ends on device 4, so the applet asks
            // for the add page with aEnd=3 and zEnd=4.
            mouse(branchB, MOUSE_RELEASED, 540, 130, BUTTON1);
        }
        finally
        {
            System.setOut(out);
        }
        // The captured text becomes the failure message; the pattern requires the add page path,
        // both ends and the _self target.
        assertTrue(printed.toString(), printed.toString().matches("(?s).*showDocument \\S+/vantage/Monitor/VPN/configIPSecDetail\\.do\\?uniKey=\\d+&dispatch=add&aEnd=3&zEnd=4 _self.*"));
    }

    /** Right-clicks the middle of the link between HQ and Branch-A and chooses Detail. */
    TableModel detail() throws Exception
    {
        popup(viewer, 410, 144);
        // The table comes from the dialog that the Detail entry opened, so it lists that link's
        // tunnels.
        return viewer.vpnLinkListTopoDlg.table.getModel();
    }

    @Test
    public void detailListsEveryTunnelBetweenTwoDevices() throws Exception
    {
        TableModel rows = detail();
        assertEquals(2, rows.getRowCount());
        // The row order is not fixed, so the IDs are compared as a set.
        assertEquals(Set.of(11L, 12L), Set.of(rows.getValueAt(0, 0), rows.getValueAt(1, 0)));
    }

    @Test
    public void deleteMarksAndForceDeleteRemovesATunnel() throws Exception
    {
        detail();
        VPNLinkListTopoDialog dialog = viewer.vpnLinkListTopoDlg;
        dialog.table.setRowSelectionInterval(0, 0);
        button(dialog, "Delete").doClick();
        // A plain delete keeps link 11 drawn but marks it TO_BE_DELETED, both in the viewer and in
        // the table that was listed again.
        assertEquals(VPNLinkModel.TO_BE_DELETED, link("11").status);
        assertEquals(VPNLinkModel.TO_BE_DELETED, dialog.table.getValueAt(0, 2));
        dialog.table.setRowSelectionInterval(1, 1);
        button(dialog, "Force Delete").doClick();
        // A forced delete removes link 12 from the viewer and leaves a single row.
        assertNull(link("12"));
        assertEquals(1, dialog.table.getRowCount());

        // Reopening the applet shows that the server stored both outcomes, not only the drawing.
        open();
        assertEquals(VPNLinkModel.TO_BE_DELETED, link("11").status);
        assertNull(link("12"));
    }

    @Test
    public void linkSelectionByAPoint()
    {
        // A point on the line between HQ and Branch-A selects link 11, and a point well below it
        // selects nothing.
        assertSame(link("11"), viewer.processLinkSelection(new Point(410, 144)));
        assertNull(viewer.processLinkSelection(new Point(410, 300)));
        // With device 2 moved right, a point in line with the link but past device 2's end selects
        // nothing.
        icon("2").setLocation(620, 100);
        assertNull(viewer.processLinkSelection(new Point(900, 114)));
        // With device 2 moved below HQ, the link runs almost vertically: a point a few pixels off
        // it still selects it, and a point past its lower end does not.
        icon("2").setLocation(120, 400);
        assertSame(link("11"), viewer.processLinkSelection(new Point(165, 300)));
        assertNull(viewer.processLinkSelection(new Point(160, 600)));
    }

    @Test
    public void failedDeletesThrowAndLeaveTheCache()
    {
        IPSecModelMgr mgr = IPSecModelMgr.getInstance();
        // Tunnel 777 is put into the client cache only, so the server's delete fails, the call
        // throws, and the cache still holds the tunnel.
        mgr.addVPNLink(new VPNLinkModel(777L, "Unknown", "1", "2", 5));
        assertThrows(IPSecDeleteException.class, () -> mgr.forceDelete(777L));
        assertTrue(mgr.isVPNLinkModelExist(777L));
        // Tunnel 778 was never added, so a plain delete of it throws too.
        assertThrows(IPSecDeleteException.class, () -> mgr.deleteIPSec(778L));
    }

    @Test
    public void refreshShowsTheServersTunnels() throws Exception
    {
        int port = server.getAddress().getPort();
        // The server is stopped so its data can be rewritten, then restarted on the same port so
        // that the applet's URL stays valid.
        server.stop(0);
        // Changes tunnel 13's status from 2 to 5, turns tunnel 14's line into a # line, and
        // appends tunnel 16 from device 1 to device 4.
        Files.writeString(data, Files.readString(data).replace("acme 13 HQ-BranchB 1 3 2", "acme 13 HQ-BranchB 1 3 5")
            .replace("tunnel acme 14", "#") + "tunnel acme 16 HQ-Lab 1 4 9\n");
        server = ManagementServer.start(port, data);
        // Reading the tunnels again gives 13 its new status, removes 14 and draws 16 ending on
        // device 4.
        applet.SyncInVPNMonitor();
        assertEquals(5, link("13").status);
        assertNull(link("14"));
        assertSame(icon("4"), link("16").dest);
    }

    @Test
    public void pageReportsANewTunnel()
    {
        // The page passes no status, and the tunnel is drawn with status 2.
        applet.updateVPNLink("900", "New", "2", "4");
        assertSame(icon("2"), link("900").src);
        assertSame(icon("4"), link("900").dest);
        assertEquals(2, link("900").status);
        // Reporting an ID that is already drawn leaves that link's ends unchanged.
        applet.updateVPNLink("900", "Other", "1", "3");
        assertSame(icon("2"), link("900").src);
        // A non-numeric ID fails with NumberFormatException.
        assertThrows(NumberFormatException.class, () -> applet.updateVPNLink("x", "Bad", "1", "2"));
    }

    @Test
    public void pageReportsANewMap() throws Exception
    {
        // Overwrites the account's map with a 900x650 image, which updateMap reads again and
        // stores as topo_background.
        ImageIO.write(new BufferedImage(900, 650, BufferedImage.TYPE_INT_RGB), "png", data.resolveSibling("maps/acme.png").toFile());
        applet.updateMap();
        assertEquals(900, ((ImageIcon)UIResource.get("topo_background")).getIconWidth());
    }
}
