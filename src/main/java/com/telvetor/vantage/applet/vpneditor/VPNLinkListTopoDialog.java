/*
 * Dialog holding a table of tunnels with a Delete and a Force Delete button, each a DeleteAction
 * that differs only in its force flag. The table model is supplied from outside through
 * setTableModel, and its column 0 must hold each tunnel's ID as a Long. After a successful delete,
 * the action runs TopoViewer.LinkDetailAction again so that the table shows the result.
 */
package com.telvetor.vantage.applet.vpneditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Lists the tunnels of the selected link and deletes or force-deletes the one selected in the list.
 */
public class VPNLinkListTopoDialog extends JDialog
{
    TopoViewer viewer;
    JTable table = new JTable();

    public VPNLinkListTopoDialog(TopoViewer viewer)
    {
        super(SwingUtilities.getWindowAncestor(viewer), "VPN Links");
        this.viewer = viewer;
        // Single selection, because the actions read only getSelectedRow and ignore any further
        // selected rows.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JPanel buttons = new JPanel();
        buttons.add(new JButton(new DeleteAction("Delete", false)));
        buttons.add(new JButton(new DeleteAction("Force Delete", true)));
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(420, 240);
        setLocationRelativeTo(viewer);
    }

    public void setTableModel(TableModel model)
    {
        table.setModel(model);
    }

    class DeleteAction extends AbstractAction
    {
        boolean force;

        DeleteAction(String name, boolean force)
        {
            super(name);
            this.force = force;
        }

        /**
         * Deletes the selected tunnel, shows the change on the topology, then lists the link's
         * tunnels again; a failed delete is only reported.
         */
        public void actionPerformed(ActionEvent e)
        {
            int row = table.getSelectedRow();
            // With no row selected getSelectedRow gives -1, and the click then does nothing and
            // sends no request.
            if (row < 0)
                return;
            // Throws ClassCastException if column 0 holds anything but a Long;
            // VPNLinkTopoTableModel fills it from VPNLinkModel.getID.
            Long id = (Long)table.getValueAt(row, 0);
            try
            {
                // A forced delete takes the link off the topology at once, while a plain delete
                // keeps it drawn with status TO_BE_DELETED.
                if (force)
                {
                    IPSecModelMgr.getInstance().forceDelete(id);
                    viewer.removeVPNLink(String.valueOf(id));
                }
                else
                {
                    IPSecModelMgr.getInstance().deleteIPSec(id);
                    viewer.setVPNLinkStatus(String.valueOf(id), VPNLinkModel.TO_BE_DELETED);
                }
                new TopoViewer.LinkDetailAction(null, viewer).actionPerformed(e);
            }
            catch (IPSecDeleteException ex)
            {
                JOptionPane.showMessageDialog(VPNLinkListTopoDialog.this, ex.getMessage(), "Delete failed", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
