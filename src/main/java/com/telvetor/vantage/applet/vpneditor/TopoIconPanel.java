/*
 * Paints a background image and the VPN links between topology icons, and finds which link lies
 * under a click. Links live in a Vector created on first add; addVPNLink and removeVPNLink change
 * it and repaint. paintComponent draws each link as a line between the centers of its two endpoint
 * components, styled by its status. processLinkSelection walks the same Vector and returns the
 * first link whose segment lies within ALLOWABLE_OFFSET pixels of the click, also storing it in
 * selectedLink.
 */
package com.telvetor.vantage.applet.vpneditor;

import com.telvetor.vantage.applet.topoviewer.UIResource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class TopoIconPanel extends JPanel
{
    Vector vpnLink_vec;
	/**
	 * Largest distance in pixels, after truncation to int, at which a click still selects a link.
	 */
	static final int ALLOWABLE_OFFSET = 5;
    VPNLink selectedLink = null;

    public TopoIconPanel()
    {
        // With no layout manager, child icons stay at the bounds they are given.
        this.setLayout(null);
        this.setOpaque(true);
        this.setBorder(new BevelBorder(BevelBorder.LOWERED));
    }

    public void addVPNLink(VPNLink link)
    {
		
        // The Vector is created on first use, so every reader must treat null as no links.
        if (vpnLink_vec == null) {
	    vpnLink_vec = new Vector();
        }
        vpnLink_vec.add(link);
        this.repaint();
		
    }

    public void removeVPNLink(VPNLink link)
    {
        if (vpnLink_vec == null) {
            return;
        }
        // Vector.remove drops only the first equal entry, so a link added twice needs two
        // removals.
        vpnLink_vec.remove(link);
        this.repaint();
		
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
		// Any exception from fetching or drawing the background is swallowed, so links still paint
		// over a plain panel.
		try {
			ImageIcon icon = (ImageIcon) UIResource.get("topo_background");
			if (icon != null) {
				Image image = icon.getImage();
				int width = image.getWidth(null);
				int height = image.getHeight(null);
				g.drawImage(image, 0, 0, width, height, null);
			}
		} catch (Exception e) {}

        if (vpnLink_vec == null || vpnLink_vec.size() == 0)
	{
		return;
	}
        
	Iterator iter = vpnLink_vec.iterator();
        while (iter.hasNext()) {
            VPNLink link = (VPNLink)iter.next();
	    int status = link.status;
            Point src_loc = link.src.getLocation();
            Dimension src_size = link.src.getSize();
            // Moves the top-left corner to the icon's center so the line joins the two icon
            // centers.
            src_loc.x += (src_size.width / 2);
            src_loc.y += (src_size.height / 2);

	    Point dest_loc = link.dest.getLocation();
            Dimension dest_size = link.dest.getSize();
            dest_loc.x += (dest_size.width / 2);
            dest_loc.y += (dest_size.height / 2);

			// Each case sets its own stroke and colour; a status matching no case draws nothing
			// for that link.
			switch (status)
			{
				case 5:
					((Graphics2D)g).setStroke(new BasicStroke(2.0f));
					g.setColor(Color.green);
					g.drawLine(src_loc.x, src_loc.y, dest_loc.x, dest_loc.y);
					break;

				case 2:
					float[] dash = new float[2];
					dash[0] = 15.0f;
					dash[1] = 15.0f;
					((Graphics2D)g).setStroke(new BasicStroke(4.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f));
					g.setColor(Color.gray);
					g.drawLine(src_loc.x, src_loc.y, dest_loc.x, dest_loc.y);
					break;

				case VPNLinkModel.TO_BE_DELETED:
					dash = new float[2];
					dash[0] = 5.0f;
					dash[1] = 15.0f;
					((Graphics2D)g).setStroke(new BasicStroke(4.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f));
					g.setColor(Color.gray);
					g.drawLine(src_loc.x, src_loc.y, dest_loc.x, dest_loc.y);
					break;

				case 9:
					dash = new float[2];
					dash[0] = 5.0f;
					dash[1] = 15.0f;
					((Graphics2D)g).setStroke(new BasicStroke(4.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f));
					g.setColor(Color.green);
					g.drawLine(src_loc.x, src_loc.y, dest_loc.x, dest_loc.y);
					break;

				case 4:
					((Graphics2D)g).setStroke(new BasicStroke(2.0f));
					g.setColor(Color.gray);
					g.drawLine(src_loc.x, src_loc.y, dest_loc.x, dest_loc.y);
					break;
			}
	}

    }

	public VPNLink processLinkSelection(Point pt)
	{
		// flip the y axis so the line equations below work in ordinary cartesian orientation
		pt.y = -pt.y;
		VPNLink retLink = null;
		
		if (vpnLink_vec == null)
			return retLink;

		Iterator iter = vpnLink_vec.iterator();
		while (iter.hasNext())
		{
			int distance;
			VPNLink link = (VPNLink)iter.next();
			Point src_loc = link.src.getLocation();
			Dimension src_size = link.src.getSize();
			src_loc.x += (src_size.width / 2);
			// Negated like pt.y so both use the same upward-pointing y axis; for example, a
			// 40-high icon at y=100 becomes -120.
			src_loc.y = -(src_loc.y + (src_size.height / 2));

			Point dest_loc = link.dest.getLocation();
			Dimension dest_size = link.dest.getSize();
			dest_loc.x += (dest_size.width / 2);
			dest_loc.y = -(dest_loc.y + (dest_size.height / 2));

			//here consider SRC and Dest zywall has the same x or y position, which is hard to calculate the distance of
			//two points with standard formula
			if (src_loc.x == dest_loc.x)
			{
				// Vertical link: a click beyond either end is skipped, else the distance is the
				// horizontal gap alone, which also avoids dividing by x2-x1 = 0 below.
				if (pt.y < Math.min(src_loc.y, dest_loc.y) || Math.max(src_loc.y, dest_loc.y) < pt.y)
					continue;
				// For example, a vertical link at x=50 and a click at x=53 inside its span gives
				// distance 3, which selects it.
				distance = Math.abs(pt.x - src_loc.x);
			}
			
			else if (src_loc.y == dest_loc.y)
			{
				// Horizontal link: the same test along x, and the vertical gap is the distance.
				if (pt.x < Math.min(src_loc.x, dest_loc.x) || Math.max(src_loc.x, dest_loc.x) < pt.x)
					continue;
				distance = Math.abs(pt.y - src_loc.y);
			}
			
			else if (	((src_loc.x > dest_loc.x)?((pt.x < dest_loc.x) || (src_loc.x < pt.x)):((pt.x < src_loc.x) || (dest_loc.x < pt.x)))
							 || ((src_loc.y > dest_loc.y)?((pt.y < dest_loc.y) || (src_loc.y < pt.y)):((pt.y < src_loc.y) || (dest_loc.y < pt.y))) )
			{
				continue;
			}

			else
			{
				//calculate the distance between cursor and the link by formula: |Ax0+By0+C|/sqrt(A*A+B*B)
				double x1 = src_loc.x;
				double y1 = src_loc.y;
				double x2 = dest_loc.x;
				double y2 = dest_loc.y;
				double x0 = pt.x;
				double y0 = pt.y;

				// Slope k and intercept b of y = kx + b; for example, centers (0,0) and (10,10)
				// with a click at (6,4) give k=1, b=0 and |6-4|/sqrt(2) ≈ 1.41, truncated to 1.
				double k = (y2-y1) / (x2-x1);
				double b = (x2*y1 - x1*y2) / (x2-x1);
				distance = (int)(Math.abs(k*x0+b-y0) / Math.sqrt(k*k+1));
			}

			// The loop stops at the first link within range, so where links overlap the earliest
			// added wins.
			if (distance <= ALLOWABLE_OFFSET)
			{
				retLink = link;
				break;
			}
		}

        // Overwritten with null when nothing matched; a repaint happens only when a link was
        // found.
        selectedLink = retLink;
        if (selectedLink != null)
            this.repaint();
		return retLink;
	}
}
