/*
 * Draws a draggable device icon on the VPN topology, with its text label centred over the image in
 * white. Mouse events are handled in two modes. Normally, a left-button drag moves the icon inside
 * its viewer. After the right-click popup's "VPN" action sets drawVPNLink, a drag instead asks the
 * viewer to draw a line from the icon's centre to the pointer, and the release point is passed to
 * viewer.processMouseReleased. All pointer positions are turned from icon-local into viewer
 * coordinates by adding the icon's location.
 */
package com.telvetor.vantage.applet.vpneditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

public class TopoIcon extends JLabel {
	public static class VPNAction
	    extends AbstractAction
	{

	    TopoIcon icon;

	    public VPNAction(String text, TopoIcon icon)
	    {
	        super(text);
	        this.icon = icon;
	    }

	    public void actionPerformed(ActionEvent e)
	    {
	        icon.processVPNMode();
	    }
	}

    public TopoIcon(ImageIcon image, String id, String label)
    {
		super(image);
		ID = id;
		this.label = label;
        // The label is sized to the image here, so the image must not be null.
        setSize(image.getIconWidth(), image.getIconHeight());
		addMouseMotionListener(new TopoIconMouseMotionListener(this));
		addMouseListener(new TopoIconMouseListener(this));
    }

    protected static class TopoIconMouseMotionListener
        extends MouseMotionAdapter
    {
    	private final TopoIcon topoIcon;

    	protected TopoIconMouseMotionListener(TopoIcon icon)
    	{
    		topoIcon = icon;
    	}

    	public void mouseDragged(MouseEvent e)
        {
            // Drags with other buttons are ignored.
            if((e.getModifiers() & InputEvent.BUTTON1_MASK) <= 0)
                return;
            Point curPosP = topoIcon.getLocation();
            Point vmIconP = e.getPoint();
            // The event point is relative to the icon. Adding its location gives viewer
            // coordinates, and points outside the viewer's bounds are ignored.
            vmIconP.translate(curPosP.x, curPosP.y);
            Dimension viewerDimension = topoIcon.viewer.getSize();
            if(vmIconP.x > viewerDimension.getWidth() || vmIconP.y > viewerDimension.getHeight() || vmIconP.x < 0 || vmIconP.y < 0)
            	return;
            if(topoIcon.drawVPNLink)
            {
                curPosP.translate(topoIcon.getWidth() / 2, topoIcon.getHeight() / 2);
                topoIcon.viewer.drawLink(new Line(curPosP, vmIconP));
            } else
            {
            	// The icon moves by the pointer's movement since the last event, not to the
            	// pointer itself, so the grab offset is kept. Example: icon at (100,50), pressed
            	// at local (10,10), gives last_pos (110,60). Dragging to local (15,12) means
            	// viewer point (115,62), a move of (5,2) to (105,52).
            	curPosP.translate(vmIconP.x - topoIcon.last_pos.x, vmIconP.y - topoIcon.last_pos.y);
            	topoIcon.setLocation(curPosP);
            	topoIcon.last_pos = vmIconP;
            	topoIcon.viewer.repaint();
            }
        }
    }

    protected static class TopoIconMouseListener extends MouseAdapter
    {
    	private final TopoIcon topoIcon;

    	protected TopoIconMouseListener(TopoIcon icon)
    	{
    		topoIcon = icon;
    	}

    	public void mousePressed(MouseEvent e)
    	{
    		Point curPos = topoIcon.getLocation();
    		// last_pos is recorded for every button press before the right-button check, so a
    		// following left drag starts from the press point.
    		topoIcon.last_pos = e.getPoint();
    		topoIcon.last_pos.translate(curPos.x, curPos.y);

    		// Only the right button opens the popup.
    		if((e.getModifiers() & InputEvent.BUTTON3_MASK) <= 0) return;
            JPopupMenu popupMenu = new JPopupMenu();
            System.out.println("Prepare to show popup");
            popupMenu.add(new VPNAction("VPN", topoIcon));
            popupMenu.show(topoIcon, e.getPoint().x, e.getPoint().y);

    	}

    	public void mouseReleased(MouseEvent e)
        {  
            if(topoIcon.drawVPNLink)
            {
                Point curPosP = topoIcon.getLocation();
                Point vmIconP = e.getPoint();
                vmIconP.translate(curPosP.x, curPosP.y);
                topoIcon.viewer.processMouseReleased(topoIcon, vmIconP);
            }
        }
    }
    
    /**
     * The last pointer position in viewer coordinates, used as the base for the next drag step.
     */
    protected Point last_pos;
    protected boolean drawVPNLink = false;
    protected String ID;
    /**
     * Set from outside this class. Dragging and releasing use it without a null check.
     */
    protected TopoViewer viewer;
    protected String label;
    public void processVPNMode()
    {
    	drawVPNLink = true;
    }

    public void setLabel(String label)
    {
    	this.label = label;
    	repaint();
    }

    public String getID()
    {
    	return ID;
    }
    
    public static class VPNPopup
        extends JPopupMenu
    {
    	private final TopoIcon topoIcon;
    	
    	 Component invoker;

         public VPNPopup(TopoIcon icon, Component invoker)
         {
         	topoIcon = icon;
             this.invoker = invoker;
         }
    }

	protected void paintComponent(Graphics g)
    {
		super.paintComponent(g);
		FontMetrics fm = getFontMetrics(getFont());
		Rectangle2D rect = fm.getStringBounds(label, g);
		g.setColor(Color.white);
		// Centres the text horizontally and places its baseline at half of the height plus the
		// text height. On a 40x40 icon with 20x12 text, that is x=10, y=26.
		int x = (getWidth() - (int)rect.getWidth()) / 2;
		int y = (getHeight() + (int)rect.getHeight()) / 2;
		g.drawString(label, x, y);
    }
}
