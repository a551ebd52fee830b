package com.telvetor.vantage.applet.vpneditor;

/**
 * A tunnel as the topology draws it, between the icons of its two devices.
 */
public class VPNLink
{
    String ID;
    TopoIcon src;
    TopoIcon dest;
    int status;

    public VPNLink(String id, TopoIcon src, TopoIcon dest, int status)
    {
        this.ID = id;
        this.src = src;
        this.dest = dest;
        this.status = status;
    }
}
