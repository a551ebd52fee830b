package com.telvetor.vantage.commons;

import java.io.Serializable;

/**
 * A device of an account as the management server sends it: its saved position on the topology
 * and its status.
 */
public class TopoDeviceIcon implements Serializable
{
    private final long id;
    private final String name;
    private final int xPos;
    private final int yPos;
    private final int status;

    public TopoDeviceIcon(long id, String name, int xPos, int yPos, int status)
    {
        this.id = id;
        this.name = name;
        this.xPos = xPos;
        this.yPos = yPos;
        this.status = status;
    }

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public int getXPos()
    {
        return xPos;
    }

    public int getYPos()
    {
        return yPos;
    }

    public int getStatus()
    {
        return status;
    }
}
