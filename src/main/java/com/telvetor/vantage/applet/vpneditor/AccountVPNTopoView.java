package com.telvetor.vantage.applet.vpneditor;

/**
 * The size of the topology view: 800x600, or the account's map where that is larger.
 */
public class AccountVPNTopoView
{
    public static int TOPO_WIDTH = 800;
    public static int TOPO_HEIGHT = 600;
}
