package com.telvetor.vantage.applet.vpneditor;

import com.telvetor.vantage.applet.topoviewer.UIResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * The account's topology: its devices at their saved positions, its tunnels between them, and a
 * Save control that stores the positions.
 */
public class AccountVPNListView extends JPanel
{
    String accountID;
    TopoViewer viewer;

    public AccountVPNListView(String accountID)
    {
        super(new BorderLayout());
        this.accountID = accountID;
        Dimension dim = new Dimension(AccountVPNTopoView.TOPO_WIDTH, AccountVPNTopoView.TOPO_HEIGHT);
        setPreferredSize(dim);
        viewer = new TopoViewer(accountID, dim);
        add(viewer);

        ImageIcon image = (ImageIcon)UIResource.get("topo_device");
        for (Iterator it = TopoIconInfoModelMgr.getInstance().getTopoIconInfoAllByAccount(accountID).iterator(); it.hasNext(); )
        {
            TopoIconInfoModel info = (TopoIconInfoModel)it.next();
            TopoIcon icon = new TopoIcon(image, String.valueOf(info.getId()), info.getName());
            icon.setLocation(info.getXPos(), info.getYPos());
            viewer.add(icon);
        }

        JButton save = new JButton(new AbstractAction("Save")
        {
            public void actionPerformed(ActionEvent e)
            {
                TopoIconInfoModelMgr.getInstance().processTopoSave(viewer.getTopoIconAll());
            }
        });
        save.setBounds(dim.width - 90, 10, 80, 26);
        viewer.add(save, JLayeredPane.PALETTE_LAYER);
        refresh();
    }

    /**
     * Reads the account's tunnels from the server again: known ones take their current status,
     * new ones are drawn and those the server no longer has are removed.
     */
    public void refresh()
    {
        Set gone = new HashSet(viewer.link_map.keySet());
        for (Iterator it = IPSecModelMgr.getInstance().getVPNLinkAllByAccount(accountID).iterator(); it.hasNext(); )
        {
            VPNLinkModel link = (VPNLinkModel)it.next();
            String id = String.valueOf(link.getID());
            if (gone.remove(id))
                viewer.setVPNLinkStatus(id, link.getStatus());
            else
                updateVPNLink(link);
        }
        for (Iterator it = gone.iterator(); it.hasNext(); )
            viewer.removeVPNLink((String)it.next());
    }

    public void updateVPNLink(VPNLinkModel link)
    {
        viewer.addVPNLink(String.valueOf(link.getID()), link.getAEndIPSecID(), link.getZEndIPSecID(), link.getStatus());
    }

    /**
     * Repaints the background, which UIResource holds as "topo_background".
     */
    public void updateMap()
    {
        viewer.paintAgain();
    }
}
