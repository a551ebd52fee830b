package com.telvetor.vantage.applet.vpneditor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Transparent top layer of the viewer that draws the rubber-band line of a link being drawn.
 */
public class LinkPanel extends JPanel
{
    Line line;

    public LinkPanel()
    {
        setOpaque(false);
    }

    /**
     * Null clears the line.
     */
    public void drawLink(Line line)
    {
        this.line = line;
        repaint();
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (line == null)
            return;
        g.setColor(Color.red);
        g.drawLine(line.from.x, line.from.y, line.to.x, line.to.y);
    }
}
