/*
 * Fixed record of one device's ID, name, account and saved x/y position, set once by the
 * constructor. AccountVPNListView places each device's icon at getXPos, getYPos and labels it with
 * getName.
 */
package com.telvetor.vantage.applet.vpneditor;

/**
 * A device of the account with its saved position on the topology.
 */
public class TopoIconInfoModel
{
    private long id;
    private String name;
    /**
     * Stored but not readable back through any getter here.
     */
    private String accountID;
    private int xPos;
    private int yPos;

    public TopoIconInfoModel(long id, String name, String accountID, int xPos, int yPos)
    {
        this.id = id;
        this.name = name;
        this.accountID = accountID;
        this.xPos = xPos;
        this.yPos = yPos;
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
}
