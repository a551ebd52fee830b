/*
 * Embeds a per-account VPN view in an applet page, showing an AccountVPNListView over an optional
 * uploaded background map. init must run first: it stores the account from the "currentUser"
 * parameter and points Communicator at the provider URL. start then builds the UI (topology size,
 * then the view pane) and starts a daemon timer that refreshes the list view every five minutes
 * until stop cancels it. updateVPNLink and updateMap let outside callers push changes into the
 * shared models and the current list view.
 */
package com.telvetor.vantage.applet.vpneditor;

import com.telvetor.vantage.applet.topoviewer.UIResource;
import com.telvetor.vantage.communicator.Communicator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class AccountVPNView extends JApplet
{
    public static final String VPN_TOPOVIEW_ICON_PROP = "com.telvetor.ui.service.ipsec.AccountVPNView:VPN_TOPOVIEW_ICON_PROP";
    /**
     * Set to the browser-created applet by init. getInstance only builds a bare, uninitialised
     * applet if init has not run yet.
     */
    static AccountVPNView instance = null;   
    String accountID = null;
    JPanel viewPane;
    AccountVPNListView lv;
    Timer timer;
    public static AccountVPNView getInstance()
    {
    	if (instance == null)
    		instance = new AccountVPNView();
    	return instance;
    }
    public void init()
    {
    	instance = this;
        this.accountID = getParameter("currentUser");
        System.out.println("AccountVPNView current user :"+accountID);
        
        Communicator.setSite(getParameter("PROVIDER_URL"));
    }
    
    /**
     * The daemon flag keeps the timer thread from holding the JVM open. The task runs on that
     * timer thread, not the Swing event thread, and first fires after five minutes, then every
     * five minutes.
     */
    private void initTimer()
    {
    	timer = new Timer( true );
    	timer.schedule( new TimerTask()
    	{
    		    public void run()
    		    {
    		    		System.out.println("begin to SynceVPNMonitor()" );
    		        	SyncInVPNMonitor();    		    
    		    }
    		},
    		5*60*1000, 5*60*1000 );// subsequent rate    	
    }
    public void SyncInVPNMonitor()
    {
    	if( this.lv != null)
    	{
    			lv.refresh();
    	}
    }
    
    public String getAccountID() {
    	return accountID;
    }

    
    /**
     * Every call builds a fresh UI and schedules a new timer, which stop cancels.
     */
    public void start()
    {
    	// The result of getCodeBase is discarded.
    	getCodeBase();
    	initUI();
    	initTimer();
    }
    
    public void stop()
    {
    	timer.cancel();
    }
    
    
    private void initUI()
    {
    	// These UIManager entries get the TOPO sizes as they stand before this call. The map-based
    	// resizing below changes only the AccountVPNTopoView fields, so the entries hold the
    	// previous values.
    	UIManager.put("VPNTopoViewer.width", new Integer(AccountVPNTopoView.TOPO_WIDTH));
    	UIManager.put("VPNTopoViewer.height", new Integer(AccountVPNTopoView.TOPO_HEIGHT));

        UIResource.init(this);
        
        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        
        ImageIcon icon = MapModelMgr.getInstance().getMap(accountID);
        if (icon != null)
        {
        	UIResource.put("topo_background", icon);
        	int width = icon.getIconWidth();
        	int height = icon.getIconHeight();
        	// Each side is clamped to at least 800x600. A 1024x500 map gives 1024x600. With no
        	// map, the sizes stay as they were.
        	if (width > 800)
        		AccountVPNTopoView.TOPO_WIDTH = width;
        	else 
        		AccountVPNTopoView.TOPO_WIDTH = 800;
        	if (height > 600)
        		AccountVPNTopoView.TOPO_HEIGHT = height;
        	else
        		AccountVPNTopoView.TOPO_HEIGHT = 600;
        }
      
        System.out.println("VPN Topo Viewer width:"+AccountVPNTopoView.TOPO_WIDTH);
        System.out.println("VPN Topo Viewer height:"+AccountVPNTopoView.TOPO_HEIGHT);
        viewPane = createViewPane();
        content.add(viewPane);

        setContentPane(content);
    }
    
    private JPanel createViewPane()
    {
        // BorderLayout, as FlowLayout's gaps would push the view 5 pixels down and cut its bottom.
        JPanel viewPane = new JPanel(new BorderLayout());

        Dimension dim = new Dimension(AccountVPNTopoView.TOPO_WIDTH, AccountVPNTopoView.TOPO_HEIGHT);
        // Preferred, maximum and minimum are all set to the same size, so the Y-axis BoxLayout in
        // initUI can't stretch or shrink the pane.
        viewPane.setPreferredSize(dim);
        viewPane.setMaximumSize(dim);
        viewPane.setMinimumSize(dim);
        lv = getListView(accountID);
        viewPane.add(lv);
        return viewPane;
    }
    
    private void switchListView()
    {
        if (accountID == null)
        	return;
    	switchView(getListView(accountID));
    }
    
    
    public void updateVPNLink(String linkId, String name, String sourceId, String targetId)
    {
    	System.out.println("+++++++++++++++++++++" + linkId);
    	// linkId must parse as a long, or Long.valueOf throws NumberFormatException. A link whose
    	// ID is already known is ignored, so repeated pushes don't duplicate it. New links are
    	// created with status 2.
    	if(!IPSecModelMgr.getInstance().isVPNLinkModelExist(Long.valueOf(linkId)))
        {
	    	VPNLinkModel vpnLinkModel = new VPNLinkModel(Long.valueOf(linkId), name, sourceId, targetId, 2);
	    	IPSecModelMgr.getInstance().addVPNLink(vpnLinkModel);
	    	if (lv != null)
	    		lv.updateVPNLink(vpnLinkModel);
        }
    }
    
    private void switchView(Component view)
    {
        viewPane.removeAll();
        viewPane.add(view);
        viewPane.revalidate();
        viewPane.repaint();
    }
    
 
	public void updateMap() {
		 System.out.println("map had been uploaded!!!!");
		 ImageIcon icon = MapModelMgr.getInstance().getMap(accountID);
	     if (icon != null)
	     {
	     	UIResource.put("topo_background", icon);
	     }    		
	     // lv is only assigned in createViewPane, so this needs start to have run first.
	     lv.updateMap();
	     
	}
	
    private AccountVPNListView getListView(String userAccount)
    {
    	return new AccountVPNListView(userAccount);
    }
    
    public void destroy()
    {
    	super.destroy();
    }
}
