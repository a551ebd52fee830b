package com.telvetor.vantage.applet.vpneditor;

import com.telvetor.vantage.communicator.Communicator;

import javax.swing.ImageIcon;

/**
 * Singleton that reads an account's map image from the server.
 */
public class MapModelMgr
{
    private static MapModelMgr instance = null;

    public static MapModelMgr getInstance()
    {
        if (instance == null)
            instance = new MapModelMgr();
        return instance;
    }

    /**
     * Returns null where the server holds no map for the account.
     */
    public ImageIcon getMap(String accountID)
    {
        Communicator com = Communicator.getInstance();
        com.setUrl("/vantage/monitor/vpn/vpnMonitor.do?method=getMap&uid=" + accountID);
        byte[] image = (byte[])com.getData();
        return image == null ? null : new ImageIcon(image);
    }
}
