/*
 * Stacks a panel of draggable topology icons and VPN links under a panel for the line drawn during
 * a drag, in one layered pane. Icons and links are kept in Hashtables keyed by ID, which the add,
 * remove and set methods look up before they forward the work to topoIcon_panel. Releasing a drag
 * on a different icon sends the browser to a page for adding a link between the two icon IDs. The
 * popup's Detail action lists every VPN link between the two ends of selectedVPNLink.
 */
package com.telvetor.vantage.applet.vpneditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;

public class TopoViewer extends JLayeredPane
{
    Map topoIcon_map = new Hashtable();
	Map link_map = new Hashtable();
    TopoIconPanel topoIcon_panel;
    VPNLinkPanel vpnLink_panel;
    LinkPanel link_panel;

	VPNLink selectedVPNLink = null;
    VPNLinkListTopoDialog vpnLinkListTopoDlg = null;  

	JPopupMenu vpnLinkPopup;
	String accountID;
	JDialog ipSecDetailViewDlg;

    public TopoViewer(String id, Dimension dim)
    {
		this.accountID = id;
		
        this.setLayout(null);
        topoIcon_panel = new TopoIconPanel();
        topoIcon_panel.setSize(dim);

        topoIcon_panel.setBorder(BorderFactory.createEmptyBorder());

        link_panel = new LinkPanel();
        link_panel.setSize(dim);

        vpnLink_panel = new VPNLinkPanel();
        vpnLink_panel.setBounds(0, 0, AccountVPNTopoView.TOPO_WIDTH, AccountVPNTopoView.TOPO_HEIGHT);

        this.setLayer(link_panel, LINK_LAYER);
        this.add(link_panel);
        this.setLayer(topoIcon_panel, TOPO_ICON_LAYER);
        this.add(topoIcon_panel);

		vpnLinkPopup = new JPopupMenu();
		vpnLinkPopup.add(new LinkDetailAction("Detail", this));
		this.addMouseListener(new TopoViewerMouseListener(this));
    }

	public static class LinkDetailAction extends AbstractAction
	{
		TopoViewer viewer;
		public LinkDetailAction(String name, TopoViewer viewer)
		{
			super(name);
			this.viewer = viewer;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			
			// selectedVPNLink must be set before this action runs, and both endpoint IDs must
			// parse as long or parseLong throws NumberFormatException.
			long aEnd = Long.parseLong(viewer.selectedVPNLink.src.ID);
			long zEnd = Long.parseLong(viewer.selectedVPNLink.dest.ID);
			Vector vpnLink_vec = IPSecModelMgr.getInstance().getVPNLinkAllByZyWallPair(aEnd, zEnd);
		    
			// One dialog is created and reused; each run only swaps in a new table model.
			if(viewer.vpnLinkListTopoDlg==null){
           	 	viewer.vpnLinkListTopoDlg = new VPNLinkListTopoDialog(viewer);
			}
			viewer.vpnLinkListTopoDlg.setTableModel(new VPNLinkTopoTableModel(vpnLink_vec));
			viewer.vpnLinkListTopoDlg.show();
		}
	}
    public void add(TopoIcon topoIcon)
    {
    System.out.println("enter TopoViewer.add()"+topoIcon.getID());
        // Index 0 puts the newest icon first in Swing's child order, which paints it over earlier
        // icons.
        topoIcon_panel.add(topoIcon,0);
        topoIcon_panel.repaint();
        // Back-reference so the icon can call processMouseReleased and drawLink on this viewer.
        topoIcon.viewer = this;

        topoIcon_map.put(topoIcon.ID, topoIcon);
    }

    public void remove(String id)
    {
        Component topoIcon = (Component)topoIcon_map.remove(id);
        if (topoIcon != null) {
	    topoIcon_panel.remove(topoIcon);
	    topoIcon_panel.repaint();
        }
    }

    public void drawLink(Line line)
    {
	link_panel.drawLink(line);
    }

    public void addVPNLink(String vpnID, String src, String dest, int status)
    {
		// Both icons must already be added, since an unknown ID gives a null endpoint that
		// painting later reads.
		TopoIcon src_ti = (TopoIcon)topoIcon_map.get(src);
		TopoIcon dest_ti = (TopoIcon)topoIcon_map.get(dest);

        VPNLink link = new VPNLink(vpnID, src_ti, dest_ti, status);
		link_map.put(link.ID, link);
        topoIcon_panel.addVPNLink(link);
    }

	public void setVPNLinkStatus(String id, int status)
	{
		VPNLink vpnLink = (VPNLink)link_map.get(id);
		if (vpnLink != null)
		{
			// An unchanged status returns early and skips the repaint.
			if (vpnLink.status == status)
				return;
			vpnLink.status = status;
            topoIcon_panel.repaint();
		}
	}

	public void removeVPNLink(String vpnID)
    {
        VPNLink link = (VPNLink)link_map.get(vpnID);
		if (link == null)
			return;

		topoIcon_panel.removeVPNLink(link);
		link_map.remove(vpnID);
    }

    public void processMouseReleased(TopoIcon src, Point pt)
    {
		// pt is read in topoIcon_panel's coordinates, which match this pane's because the panel
		// stays at the origin.
		Component compo = topoIcon_panel.findComponentAt(pt);
		if (compo instanceof TopoIcon)
		{
			final TopoIcon dest = (TopoIcon)compo;
			if (dest != src)
			{
				try {
					// A millisecond timestamp, so each request URL differs.
					final String uniKey = String.valueOf(System.currentTimeMillis());
					JApplet accountVPNView = AccountVPNView.getInstance();
				    try {
						// "_self" loads the page in the applet's own browser frame; any failure is
						// printed and the drag still ends below.
						accountVPNView.getAppletContext().showDocument(new URL(accountVPNView.getCodeBase() 
					                       + "/Monitor/VPN/configIPSecDetail.do?uniKey="+ uniKey + 
										   "&dispatch=add&aEnd=" +src.ID + "&zEnd="+dest.ID), "_self");
				    } catch(Exception ex) {
						ex.printStackTrace();
				    }
				} catch (Exception e) {
				}
			}
		}

		// Runs on every release, connected or not, clearing the drag flag and the temporary line.
		src.drawVPNLink = false;
		this.drawLink(null);
    }
	
	protected VPNLink processLinkSelection(Point pt)
	{
		return topoIcon_panel.processLinkSelection(pt);
	}

	public boolean contains(Point pt)
	{
		Rectangle rect = new Rectangle();
		this.getBounds(rect);
		System.out.println("rect is :"+rect.getHeight()+"  & "+rect.getWidth());
		// True when pt falls inside the rectangle returned by getBounds.
		return rect.contains(pt);
	}

    public Collection getTopoIconAll()
    {
        // Hashtable.values() is a live view, so later adds and removes show through it.
        return topoIcon_map.values();
    }

	public void setTopoIconName(String id, String name)
	{
		TopoIcon topoIcon = (TopoIcon)topoIcon_map.get(id);
		// An unknown ID is ignored, as in setTopoIconImage.
		if (topoIcon != null)
			topoIcon.setLabel(name);
	}
    
	public void setTopoIconImage(String id, ImageIcon icon)
	{
		TopoIcon topoIcon = (TopoIcon)topoIcon_map.get(id);
		if (topoIcon != null)
			topoIcon.setIcon(icon);
	}

	public void paintAgain()
	{
		topoIcon_panel.repaint();
	}

    /**
     * JLayeredPane paints higher layers over lower ones, so the drag line at 600 appears above the
     * icons at 4.
     */
    private final static int TOPO_ICON_LAYER = 4;
    private final static int LINK_LAYER = 600;

}
