package com.telvetor.vantage.applet.vpneditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * The viewer's mouse listener: a right-click on a link selects it and shows the link popup.
 */
class TopoViewerMouseListener extends MouseAdapter
{
    private final TopoViewer viewer;

    TopoViewerMouseListener(TopoViewer viewer)
    {
        this.viewer = viewer;
    }

    public void mousePressed(MouseEvent e)
    {
        if (!SwingUtilities.isRightMouseButton(e))
            return;
        VPNLink link = viewer.processLinkSelection(e.getPoint());
        if (link == null)
            return;
        viewer.selectedVPNLink = link;
        viewer.vpnLinkPopup.show(viewer, e.getX(), e.getY());
    }
}
