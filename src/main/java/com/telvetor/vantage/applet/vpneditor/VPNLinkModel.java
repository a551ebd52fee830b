package com.telvetor.vantage.applet.vpneditor;

/**
 * A tunnel of the account; its two ends are IPSec IDs, which are the IDs of the devices.
 */
public class VPNLinkModel
{
    /** Status of a tunnel whose deletion the server was asked for. */
    public static final int TO_BE_DELETED = 8;

    private Long id;
    private String name;
    private String aEndIPSecID;
    private String zEndIPSecID;
    private int status;

    public VPNLinkModel(Long id, String name, String aEndIPSecID, String zEndIPSecID, int status)
    {
        this.id = id;
        this.name = name;
        this.aEndIPSecID = aEndIPSecID;
        this.zEndIPSecID = zEndIPSecID;
        this.status = status;
    }

    public Long getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getAEndIPSecID()
    {
        return aEndIPSecID;
    }

    public String getZEndIPSecID()
    {
        return zEndIPSecID;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
