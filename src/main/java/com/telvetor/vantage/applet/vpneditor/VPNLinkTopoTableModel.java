/*
 * Read-only table model over a Vector of VPNLinkModel that the caller owns and this model does not
 * copy, with one row for each element. The row count follows the Vector's size at every call.
 */
package com.telvetor.vantage.applet.vpneditor;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The tunnels between two devices, a row each: ID, name and status.
 */
public class VPNLinkTopoTableModel extends AbstractTableModel
{
    private static final String[] COLUMNS = { "ID", "Name", "Status" };
    Vector vpnLink_vec;

    public VPNLinkTopoTableModel(Vector vpnLink_vec)
    {
        this.vpnLink_vec = vpnLink_vec;
    }

    public int getRowCount()
    {
        return vpnLink_vec.size();
    }

    public int getColumnCount()
    {
        return COLUMNS.length;
    }

    public String getColumnName(int column)
    {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column)
    {
        // Column 0 returns the Long ID that VPNLinkListTopoDialog casts. Any column other than 0
        // or 1 falls through to the status, boxed as an Integer.
        VPNLinkModel link = (VPNLinkModel)vpnLink_vec.get(row);
        switch (column)
        {
            case 0:
                return link.getID();
            case 1:
                return link.getName();
            default:
                return Integer.valueOf(link.getStatus());
        }
    }
}
