package com.telvetor.vantage.applet.topoviewer;

import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JApplet;

/**
 * The images of the views by name: "topo_device" for a device, "topo_background" for the map.
 */
public class UIResource
{
    private static final Map resources = new Hashtable();

    public static void init(JApplet applet)
    {
        // The device art is missing: a blank dark placeholder, on which the icon's white name shows.
        put("topo_device", new ImageIcon(new BufferedImage(80, 28, BufferedImage.TYPE_INT_RGB)));
    }

    public static void put(String key, Object value)
    {
        resources.put(key, value);
    }

    public static Object get(String key)
    {
        return resources.get(key);
    }
}
