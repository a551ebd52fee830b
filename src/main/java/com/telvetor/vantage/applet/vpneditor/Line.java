package com.telvetor.vantage.applet.vpneditor;

import java.awt.Point;

/**
 * The rubber-band line of a link being drawn, in viewer coordinates.
 */
public class Line
{
    Point from;
    Point to;

    public Line(Point from, Point to)
    {
        this.from = from;
        this.to = to;
    }
}
