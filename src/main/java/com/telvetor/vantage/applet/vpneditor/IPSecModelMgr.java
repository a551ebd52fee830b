/*
 * Holds the shared VPN tunnel (link) models and per-account IPSec endpoint models for the VPN
 * editor, loading them from the monitor server through Communicator. One instance is shared
 * through getInstance. Tunnels live in two parallel structures: a Vector for ordered iteration and
 * a Hashtable keyed by tunnel ID for lookup. populateVPNLinkAllByAccount, addVPNLink and
 * forceDelete update both together. IPSec models are cached per account as a map from IPSec ID to
 * model, built on first request.
 */
package com.telvetor.vantage.applet.vpneditor;

import com.telvetor.vantage.applet.topoviewer.TelveTorModelMgr;
import com.telvetor.vantage.commons.TelveTorTunnel;
import com.telvetor.vantage.communicator.Communicator;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class IPSecModelMgr {
	
    /**
     * Holds the tunnels of the most recently loaded account, not a per-account list. Every account
     * query returns this same Vector.
     */
    private Vector VPNLinkVector = new Vector();
    private Hashtable VPNLinkMap = new Hashtable();
	
    private static IPSecModelMgr instance;
    
    /**
     * Maps an account ID to its own Map of IPSec ID to IPSecModel. Entries are only added by
     * populateIPSecIkeAllByAccount.
     */
    private Map accountIPSec_map = new Hashtable();
    private Map accountVPNLink_map = new Hashtable();

   
    public void addIPSec(IPSecModel aEnd, IPSecModel zEnd, IPSecIkeModel vpnLink)
        throws IPSecAddException
    {    	
    }

    
    public void editIPSec(IPSecModel aEnd, IPSecModel zEnd, IPSecIkeModel vpnLink)
        throws IPSecEditException
    {
    }

    /**
     * Sends the delete request and only marks the local model TO_BE_DELETED. The tunnel stays in
     * both the Vector and the map. Any exception in these steps, from the request or a lookup that
     * yields null, is rethrown as IPSecDeleteException naming the tunnel.
     */
    public void deleteIPSec(Long vpnLinkID)
        throws IPSecDeleteException
    {    	
    	try
    	{
        	Communicator com = Communicator.getInstance();
        	StringBuffer sb = new StringBuffer();
        	sb.append("/vantage/monitor/vpn/vpnMonitor.do?method=deleteTunnelById&");
        	sb.append("tunnelId=").append(vpnLinkID);	
        	com.setUrl(sb.toString());
    		com.setData2Server();
    		VPNLinkModel removed = (VPNLinkModel)VPNLinkMap.get( vpnLinkID);
    		removed.setStatus( VPNLinkModel.TO_BE_DELETED);
    		return;
    	} 
    	catch (Exception e)
    	{
	        throw new IPSecDeleteException("IPSec delete fail for tunnel = " + vpnLinkID);
    	}
    }

    /**
     * Unlike deleteIPSec, this removes the tunnel locally after the server request. The model is
     * taken out of the map first, so the same object can then be removed from the Vector. A failed
     * request throws before either structure changes.
     */
    public void forceDelete(Long vpnLinkID)
            throws IPSecDeleteException
        {    	
        	try
        	{
        		VPNLinkModel removed = (VPNLinkModel)VPNLinkMap.get( vpnLinkID);
        		Communicator com = Communicator.getInstance();
            	StringBuffer sb = new StringBuffer();
            	sb.append("/vantage/monitor/vpn/vpnMonitor.do?method=forceDeleteById&tunnelId=").append(vpnLinkID);	
            	com.setUrl(sb.toString());
        		com.setData2Server();
        		removed = (VPNLinkModel)VPNLinkMap.remove( vpnLinkID);
        		VPNLinkVector.remove( removed);
        		return;
        	} 
        	catch (Exception e)
        	{
    	        throw new IPSecDeleteException("IPSec delete fail for tunnel = " + vpnLinkID);
        	}
        }
    
    public int size()
    {
        return VPNLinkVector.size();
    }

    public Collection getAll()
    {
    	return VPNLinkVector;
    }
    
    public int size(String accountID)
    {
        return ((Vector)accountVPNLink_map.get(accountID)).size();
    }

    
    public Collection getAll(String accountID)
    {
    	return (Vector)accountVPNLink_map.get(accountID);
    }
    
    public static IPSecModelMgr getInstance()
    {
        if(null == instance)
            instance = new IPSecModelMgr();
        return instance;        	        
    }

    public IPSecModel getIPSec(String accountID, String ipSecID)
    {
    	Map ipSecMap = (Map)accountIPSec_map.get(accountID);
    	if (ipSecMap != null)
    		return (IPSecModel)ipSecMap.get(ipSecID);
    	else
    		return null;
    }

    public Collection getIPSecAll()
    {    	
        return null;
    }
    
    public boolean isVPNLinkModelExist( Long id )
    {
    	return VPNLinkMap.containsKey( id );
    }
    
    public Collection getIPSecAllByZyWall(String accountID)
    {
        Collection ipSecAll = null;
        try {
            ipSecAll = new Vector();
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
        return ipSecAll;
    }
    
    public int getActivateIPSecCountByDeviceID(long deviceID)
    {
        int activeCount = 0;
        getIPSecAllByZyWall(String.valueOf(deviceID));
        
        return activeCount;
    }
    
    /**
     * Walks the shared tunnel list linearly and matches tunnelID with equals. It returns null when
     * nothing matches.
     */
    public VPNLinkModel getVPNLinkModel(String accountID, Long tunnelID)
    {
    	System.out.println(this.getClass().getName() + ".getVPNLinkModel " + accountID + ", " + tunnelID);
    	Collection col = getVPNLinkAllByAccount(accountID);
    	for (Iterator it = col.iterator(); it.hasNext(); )
    	{
    		VPNLinkModel model = (VPNLinkModel)it.next();
    		if (model.getID().equals(tunnelID))
    			return model;
    	}
    	return null;
    }
    
    public IPSecModel getIPSecModel(String accountID, String ipSecID)
    {
    	System.out.println(this.getClass().getName() + ".getIPSecModel "  + accountID + ", " + ipSecID);
    	getIPSecAllByAccount(accountID);
    	Map map = (Map)accountIPSec_map.get(accountID);
    	return (IPSecModel)map.get(ipSecID);
    }

    public Collection getVPNLinkAllByAccount(String accountID)
    {
    	System.out.println(this.getClass().getName() + ".getVPNLinkAllByAccount " + accountID);
    	// Nothing in this class puts into accountVPNLink_map, so this check always triggers a
    	// fresh server load.
    	if (!accountVPNLink_map.containsKey(accountID))
    		populateVPNLinkAllByAccount(accountID);
    	return VPNLinkVector;
    }
    
    /**
     * The account is taken from the first device's model in TelveTorModelMgr. That device must
     * already be registered there, for example by TopoIconInfoModelMgr.populate. A tunnel matches
     * when its two IPSec ends sit on the two devices in either order. For devices 7 and 9, ends
     * (7,9) and (9,7) both match, but (7,7) does not.
     */
    public Vector getVPNLinkAllByZyWallPair(long zywallID1, long zywallID2 )
    {
    	String accountID = TelveTorModelMgr.getInstance( ).getTelveTorModel( zywallID1 ).getAccountUID( );
    	getIPSecAllByAccount(accountID);
    	Vector results = new Vector();
		for( Iterator it1 =VPNLinkVector.iterator( ); it1.hasNext( ); )
		{
			VPNLinkModel vpnLinkModel = (VPNLinkModel)(it1.next());
			IPSecModel aEndIPSec = getIPSec(accountID, vpnLinkModel.getAEndIPSecID() );
			IPSecModel zEndIPSec = getIPSec(accountID, vpnLinkModel.getZEndIPSecID() );
			if( (aEndIPSec.getZyXELID() == zywallID1 && zEndIPSec.getZyXELID( ) == zywallID2 ) ||
			    (aEndIPSec.getZyXELID() == zywallID2 && zEndIPSec.getZyXELID( ) == zywallID1 ) )
				results.add( vpnLinkModel );
		}
		return results;
    }

    
    /**
     * Loads the account's IPSec map on first use and returns a live view of its values. Later
     * lookups for the same account reuse the cache without contacting the server.
     */
    public Collection getIPSecAllByAccount(String accountID)
    {
    	if (!accountIPSec_map.containsKey(accountID))
    	{
    		populateIPSecIkeAllByAccount(accountID);
    	}
    	return ((Map)accountIPSec_map.get(accountID)).values();
    }
    
    private void populateIPSecIkeAllByAccount(String accountID)
    {
    	try {
    		Communicator com = Communicator.getInstance();
        	StringBuffer sb = new StringBuffer();
        	sb.append("/vantage/monitor/vpn/vpnMonitor.do?method=getAllIPSecByUID&uid=");
        	sb.append(accountID);
        	com.setUrl(sb.toString());
        	// The server answers each IPSec ID of the account with the ID of its device.
        	Map ipSecSet = (Map)com.getData();
        	Map ipSecMap = new Hashtable();
        	for(Iterator iterator = ipSecSet.entrySet().iterator(); iterator.hasNext();)
        	{
        		Map.Entry ipSec = (Map.Entry)iterator.next();
        		// The IPSec ID keys are reused as given. Each IPSecModel is built from only the
        		// device ID, cast from Long.
        		ipSecMap.put(ipSec.getKey(), new IPSecModel(((Long)ipSec.getValue()).longValue()));
        	}
        	// The map is stored only after every entry has been built. On failure nothing is
        	// cached, so the next lookup asks the server again. Exceptions are printed, not
        	// thrown.
        	accountIPSec_map.put(accountID, ipSecMap);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    private void populateVPNLinkAllByAccount(String accountID)
    {
    	try {
    		Communicator com = Communicator.getInstance();
        	StringBuffer sb = new StringBuffer();
        	sb.append("/vantage/monitor/vpn/vpnMonitor.do?method=getAllTunnelSummaryByUID&uid=");
        	sb.append(accountID);	
        	com.setUrl(sb.toString());
        	Collection tunnelSet = com.getTunnel();
        	System.out.println("populateVPNLinkAllByAccount++++++"     + "size" + tunnelSet.size());
	        // The list is cleared only after getTunnel succeeds, so a failed request leaves the
	        // previous tunnels in place. An error while building, such as a non-numeric status in
	        // parseInt, leaves a partial list.
	        if(VPNLinkVector.size()>0)
	        {
	        	VPNLinkVector.removeAllElements();
	        	VPNLinkMap.clear();
	        }
	          
	        for(Iterator iterator = tunnelSet.iterator(); iterator.hasNext();)
	        {
	        	TelveTorTunnel tunnel = (TelveTorTunnel)iterator.next();
	        	VPNLinkModel vpnLink = new VPNLinkModel(Long.valueOf(tunnel.getId()), tunnel.getName(), tunnel.getAEndIPSecID(), tunnel.getZEndIPSecID(), Integer.parseInt(tunnel.getStatus()));
	        	VPNLinkVector.add(vpnLink);
		        VPNLinkMap.put(vpnLink.getID(), vpnLink);
	        }
        	
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
	/**
	 * Adds to both structures without a duplicate check. AccountVPNView.updateVPNLink checks
	 * isVPNLinkModelExist before calling this.
	 */
	public void addVPNLink(VPNLinkModel vpnLinkModel) {
		VPNLinkVector.add(vpnLinkModel);
		VPNLinkMap.put(vpnLinkModel.getID(), vpnLinkModel);
	}
}
