package com.telvetor.vantage.commons;

import java.io.Serializable;

/**
 * A tunnel as the management server sends it; every field is a String, the client parses id and
 * status.
 */
public class TelveTorTunnel implements Serializable
{
    private final String id;
    private final String name;
    private final String aEndIPSecID;
    private final String zEndIPSecID;
    private final String status;

    public TelveTorTunnel(String id, String name, String aEndIPSecID, String zEndIPSecID, String status)
    {
        this.id = id;
        this.name = name;
        this.aEndIPSecID = aEndIPSecID;
        this.zEndIPSecID = zEndIPSecID;
        this.status = status;
    }

    public String getId()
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

    public String getStatus()
    {
        return status;
    }
}
