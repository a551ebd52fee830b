package com.telvetor.vantage.applet.vpneditor;

/**
 * An IPSec end of a tunnel, on the device whose ID getZyXELID gives.
 */
public class IPSecModel
{
    private long zyXELID;

    public IPSecModel(long zyXELID)
    {
        this.zyXELID = zyXELID;
    }

    public long getZyXELID()
    {
        return zyXELID;
    }
}
