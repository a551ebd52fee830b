/*
 * Loads an account's device icons from the monitor server into TopoIconInfoModel objects and
 * writes moved icon positions back. Each load also registers a TelveTorModel for every device,
 * with its name, account and status, in TelveTorModelMgr, which IPSecModelMgr relies on to find a
 * device's account. The list stays null until the first getTopoIconInfoAllByAccount, so size and
 * getAll need that call first.
 */
package com.telvetor.vantage.applet.vpneditor;

import com.telvetor.vantage.applet.topoviewer.TelveTorModel;
import com.telvetor.vantage.applet.topoviewer.TelveTorModelMgr;
import com.telvetor.vantage.commons.TopoDeviceIcon;
import com.telvetor.vantage.commons.TelveTorStatus;
import com.telvetor.vantage.communicator.Communicator;

import java.awt.Point;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class TopoIconInfoModelMgr
{
    Vector topoIconInfoModel_vec;
    private static TopoIconInfoModelMgr instance = null;
    
    public static TopoIconInfoModelMgr getInstance()
    {
    	if (instance == null)
    		instance = new TopoIconInfoModelMgr();
    	
    	return instance;
    }
    
    public int size()
    {
        return topoIconInfoModel_vec.size();
    }

    public Collection getAll()
    {
    	return topoIconInfoModel_vec;
    }
    
    private void populate( String accountID )
    {
    	System.out.println("TopoIconInfoModelMgr populate accountID=" + accountID);
    	Communicator com = Communicator.getInstance();
    	StringBuffer sb = new StringBuffer();
    	sb.append("/vantage/monitor/vpn/vpnMonitor.do?method=getAllTopoIconByUID&uid=");
    	sb.append(accountID);	
    	com.setUrl(sb.toString());
    	// A failed request here is not caught and reaches the caller.
    	Collection topoIconSet = com.getTopoIcon();
    	
    	
    	topoIconInfoModel_vec = new Vector();
        for(Iterator iterator = topoIconSet.iterator(); iterator.hasNext();)
        {
        	TopoDeviceIcon icon = (TopoDeviceIcon)iterator.next();
        	TopoIconInfoModel topoIconInfo = new TopoIconInfoModel(icon.getId(), icon.getName(), accountID,  icon.getXPos(), icon.getYPos());
        	topoIconInfoModel_vec.add(topoIconInfo);
        	// Also registers every device with its status in TelveTorModelMgr, so both managers are
        	// filled by the same request.
        	TelveTorModel zywall = new TelveTorModel();
        	zywall.setID(icon.getId());
        	zywall.setName(icon.getName());
        	zywall.setAccountUID(accountID);
        	zywall.setTelveTorStatus(TelveTorStatus.getTelveTorStatus(icon.getStatus()));
        	TelveTorModelMgr.getInstance().add(zywall);
        }
        
    }

    /**
     * Sends one request per icon with its current location in its container. Each icon must be a
     * TopoIcon or the cast fails. A failure partway leaves earlier icons saved.
     */
    public void processTopoSave( Collection labels)
    {
        Point point = null;
        for(Iterator iterator = labels.iterator(); iterator.hasNext();)
        {
        	TopoIcon topoIcon = (TopoIcon)iterator.next();
            point = topoIcon.getLocation();
                	
        	Communicator com = Communicator.getInstance();
        	StringBuffer sb = new StringBuffer();
        	sb.append("/vantage/monitor/vpn/vpnMonitor.do?method=processTopoSave&");
        	sb.append("topoIconId=").append(topoIcon.getID()).append("&");
    		sb.append("xPos=").append(point.x).append("&");
    		sb.append("yPos=").append(point.y);
    		
    		
    		com.setUrl(sb.toString());
    		com.setData2Server();
        }

    }
    
    public Collection getTopoIconInfoAllByAccount(String accountID)
    {
    	if (topoIconInfoModel_vec != null && topoIconInfoModel_vec.size() > 0)
        {
        	// Empties the previously returned Vector before populate replaces the field. Callers
        	// holding an old result see it emptied rather than keeping a snapshot.
        	topoIconInfoModel_vec.removeAllElements();
        }
    	populate(accountID); 
    	return topoIconInfoModel_vec;
    }
}
