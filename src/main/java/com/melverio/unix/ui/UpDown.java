/*
 * Provides a pair of up and down arrow buttons that turn any press into one action event of their
 * own panel. The pressed button is recorded in booValue before listeners are called, so a listener
 * reads the direction by calling getValue during the event, as TimeSpin does.
 */
package com.melverio.unix.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicArrowButton;

public class UpDown extends JPanel implements ActionListener, Serializable
{
    private BasicArrowButton  butUp, butDown;
    /**
     * True after the up button, false after the down button; starts true.
     */
    private boolean          booValue;
    /**
     * Changed only under this object's lock; fireAction works on a copy.
     */
    private Vector listeners;

    public UpDown()
    { this(BasicArrowButton.NORTH);}

    /**
     * NORTH stacks the buttons in two rows; any other value places them side by side in two
     * columns.
     */
    public UpDown(int intLayout)
    {
        // Initialize vars
        butUp = new BasicArrowButton(BasicArrowButton.NORTH);
        butDown = new BasicArrowButton(BasicArrowButton.SOUTH);
        booValue = true;
        listeners = new Vector<ActionListener>();

        // Create main panel and set the layout based on intLayout
        if (intLayout == BasicArrowButton.NORTH)
        {
            this.setLayout(new GridLayout(2, 0));
        } else {
            this.setLayout(new GridLayout(0, 2));
        }
        this.setSize(8, 16);

        // Style the buttons
        butUp.setMargin(new Insets(0, 0, 0, 0));
        butUp.setFont(new Font("Dialog", Font.BOLD, 12));
        butDown.setMargin(new Insets(0, 0, 0, 0));
        butDown.setFont(new Font("Dialog", Font.BOLD, 16));

        // Size the buttons
        butUp.setPreferredSize(new Dimension(15, 13));
        butUp.setDefaultCapable(false);
        butDown.setPreferredSize(new Dimension(15, 13));
        butDown.setDefaultCapable(false);

        // Add the buttons
        this.add(butUp);
        this.add(butDown);

        // Add the listeners
        butUp.addActionListener(this);
        butDown.addActionListener(this);

    }
    //
    // Handle up and down presses
    //
    public void actionPerformed(ActionEvent objIn)
    {
        // An event from any other source leaves booValue as it was but is still passed on.
        if (objIn.getSource() == butUp) booValue = true;
        else if (objIn.getSource() == butDown) booValue = false;
        fireAction();

    }
    public boolean getValue()
    { return booValue; }

    public void setEnabled(boolean booValue)
    {
        butUp.setEnabled(booValue);
        butDown.setEnabled(booValue);
    }

    public synchronized void addActionListener(ActionListener listener)
    {
        listeners.addElement(listener);
    }

    public synchronized void removeActionListener(ActionListener listener)
    {
        listeners.removeElement(listener);
    }

    /**
     * Sends one event, with this panel as its source, to a snapshot of the listeners taken under
     * the lock, so listeners added or removed during dispatch don't affect this round.
     */
    public void fireAction()
    {
        Vector targets;
        synchronized(this)
        {
            targets = (Vector)listeners.clone();
        }

        ActionEvent e = new ActionEvent(this, 0, null);
        // walk through the listener list and
        // call the actionPerformed method in all the listeners
        for (int i = 0; i < targets.size(); i++) {
            ActionListener l = (ActionListener) targets.elementAt(i);
            l.actionPerformed(e);
        }

    }

}
