/*
 * Shows a 12-hour time as "hh : mm AM" in a read-only text field and lets the user step the hour,
 * minute or AM/PM part chosen by the caret, using the arrow keys or an attached UpDown spinner.
 * The parts live in intHour, intMinute and strAPM; formatTime rebuilds strTime from them, and the
 * text field is then set from strTime. Clicks and key releases call setCaret to highlight the part
 * under the caret. Spinner presses and up/down keys go through setValue, which notifies this
 * panel's own action listeners.
 */
package com.melverio.unix.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

public class TimeSpin extends JPanel implements ActionListener, MouseListener, KeyListener, Serializable
{
    private JTextField    txtTime;
    private UpDown        updSpin;
    /**
     * Shown text, always ten characters such as "03 : 07 PM"; the fixed caret offsets in setCaret,
     * setValue and keyPressed rely on that layout.
     */
    private String        strTime;
    /**
     * Every path that sets them keeps the hour within 1 to 12 and the minute within 0 to 59, so
     * the two-digit padding in formatTime stays exact.
     */
    private int           intHour, intMinute;
    /**
     * Either "AM" or "PM", without the leading space.
     */
    private String        strAPM;
    /**
     * Listeners for fireAction; added and removed only under this object's lock.
     */
    private Vector        pushListeners;

    public TimeSpin()
    { this(0); }

    /**
     * Mode 0 puts the spinner to the right of the text; any other mode leaves it off the panel,
     * though it is still created and listened to. The starting values match "12 : 00 AM".
     */
    public TimeSpin(int intMode)
    {
        // Create ui elements
        txtTime = new JTextField(10);
        txtTime.setBorder(new BevelBorder(BevelBorder.LOWERED));
        updSpin = new UpDown();

        // Set defaults
        strTime = "12 : 00 AM";
        intHour = 12;
        intMinute = 0;
        strAPM = "AM";
        txtTime.setText(strTime);

        // UI Init
        pushListeners = new Vector();
        this.setSize(100,25);
        this.setLayout(new BorderLayout());
        this.add(txtTime, BorderLayout.CENTER);
        txtTime.setEditable(false);

        txtTime.setBackground(UIManager.getColor("List.background"));
        switch(intMode)
        {
            case 0: this.add(updSpin, BorderLayout.EAST);
            break;

        }

        // Listen to the UI items
        updSpin.addActionListener(this);
        txtTime.addMouseListener(this);
        txtTime.addKeyListener(this);
    }

    public String getTimeAsString()
    { return strTime; }

    /**
     * Parses strTime as "hh : mm a" and copies AM/PM, hour and minute onto a calendar for the
     * current moment, so the result keeps today's date and the current seconds and milliseconds;
     * "03 : 07 PM" gives hour of day 15. If parsing fails, the current time is returned.
     */
    public Date getTimeAsDate()
    {
        SimpleDateFormat f = new SimpleDateFormat("hh : mm a", Locale.US);
        try{
        GregorianCalendar parsed = new GregorianCalendar();
        GregorianCalendar ret = new GregorianCalendar();
        parsed.setTime(f.parse(strTime));

        ret.set(Calendar.AM_PM, parsed.get(Calendar.AM_PM));
        ret.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
        ret.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));

        return ret.getTime();
        }catch(ParseException e){}
        return new Date();
    }

    /**
     * Accepts only ten characters in the exact layout, such as "09 : 45 PM": hour 01 to 12, then "
     * : ", minute 00 to 59, then " AM" or " PM". Anything else leaves the value unchanged, and
     * listeners are not notified either way.
     */
    public void setTime(String strDateIn)
    {
        // Check the size of the string
        if (strDateIn.length() != 10) return;

        // Parse the hours
        if (!(Integer.parseInt(strDateIn.substring(0, 2)) >= 1 &&
                Integer.parseInt(strDateIn.substring(0, 2)) <= 12)) return;

        // Parse the spacer
        if (!strDateIn.substring(2, 5).equals(" : ")) return;

        // Parse the minutes
        if (!(Integer.parseInt(strDateIn.substring(5, 7)) >= 0 &&
                Integer.parseInt(strDateIn.substring(5, 7)) <= 59)) return;

        // Parse the am pm
        if (!(strDateIn.substring(7, 10).equals(" AM") ||
                strDateIn.substring(7, 10).equals(" PM"))) return;

        strTime = strDateIn;
        txtTime.setText(strDateIn);

        intHour = Integer.parseInt(strDateIn.substring(0, 2));
        intMinute = Integer.parseInt(strDateIn.substring(5, 7));
        // Offset 8 skips the space before AM or PM.
        strAPM = strDateIn.substring(8, 10);

    }

    /**
     * Maps the 24-hour reading onto the 12-hour parts: hour 0 becomes 12 AM, 12 stays 12 PM, and
     * 13 to 23 drop 12 and become PM, so 13:05 shows "01 : 05 PM". The date is ignored and
     * listeners are not notified.
     */
    public void setTime(Date dteIn)
    {
        // Set the time
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(dteIn);
        intHour = g.get(Calendar.HOUR_OF_DAY);
        intMinute = g.get(Calendar.MINUTE);

        // Set the AMPM time
        if (intHour > 11)
        {
            if (intHour > 12) intHour -= 12;
            strAPM = "PM";
        } else {
            if (intHour == 0) intHour = 12;
            strAPM = "AM";
        }

        formatTime();
        txtTime.setText(strTime);
    }

    public void setEnabled(boolean booValue)
    {
        txtTime.setEnabled(booValue);
        updSpin.setEnabled(booValue);
    }

    /**
     * Highlights the part the caret is in: offsets 0 to 2 select the hour, 5 to 7 the minute and 8
     * to 10 the AM/PM letters, while the gap at 3 or 4 selects everything.
     */
    private void setCaret()
    {
        // Is the caret in the hours?
        switch(txtTime.getCaretPosition())
        {
            case 0:
            case 1:
            case 2:
            txtTime.select(0, 2);
            break;
            case 5:
            case 6:
            case 7:
            txtTime.select(5, 7);
            break;
            case 8:
            case 9:
            case 10:
            txtTime.select(8, 10);
            break;

            default:
            txtTime.select(0, 10);
        }
        invalidate();
    }

    /**
     * Steps the caret's part with wrap-around: minute 59 goes to 00 and back, hour 12 goes to 1
     * and 1 to 12, and AM/PM toggles. Any caret outside 5 to 10, the gap at 3 or 4 included,
     * changes the hour. Nothing carries over: up on the minute of "12 : 59 AM" gives "12 : 00 AM".
     */
    private void setValue(boolean booIncrement)
    {
        // Get the insertion point
        int intInsert;
        // Saved so the caret can be put back after setText below replaces the text, which keeps
        // the next press on the same part.
        intInsert = txtTime.getCaretPosition();

        // Is it the minute field?
        if (txtTime.getCaretPosition() >= 5 && txtTime.getCaretPosition() <= 7)
        {
            // Check the minutes
            if (booIncrement)
            {
                if (intMinute == 59) intMinute = 0;
                else intMinute = intMinute + 1;
            } else {
                if (intMinute == 0) intMinute = 59;
                else intMinute = intMinute - 1;
            }
        } else if (txtTime.getCaretPosition() >= 8 && txtTime.getCaretPosition() <= 10)
        {
            strAPM = "AM".equals(strAPM)?"PM":"AM";
        } else {
            txtTime.select(0, 0);
            txtTime.setCaretPosition(0);

            // Must be the hours
            if (booIncrement)
            {
                if (intHour == 12) intHour = 1;
                else intHour ++;
            } else {
                if (intHour == 1) intHour = 12;
                else intHour = intHour - 1;
            }
        }

        // Format the time
        formatTime();
        txtTime.setText(strTime);
        // Listeners hear about every single step.
        fireAction();

        // Reset the caret position
        txtTime.setCaretPosition(intInsert);

    }

    /**
     * Pads hour and minute to two digits: hour 3, minute 7 and PM give "03 : 07 PM".
     */
    private void formatTime()
    {
        // Format the time
        if (intHour >= 10) strTime = Integer.toString(intHour);
        else strTime = "0" + Integer.toString(intHour);

        if (intMinute >= 10) strTime = strTime + " : " + Integer.toString(intMinute);
        else strTime = strTime + " : 0" + Integer.toString(intMinute);

        strTime = strTime + " " + strAPM;
    }

    /**
     * Called by the spinner, whose getValue is true after the up button. setCaret then
     * re-highlights the part just changed.
     */
    public void actionPerformed(ActionEvent objIn)
    {
        // The updown was pushed so set the value
        setValue(updSpin.getValue());
        setCaret();
    }

    public void mousePressed(MouseEvent objIn){}
    public void mouseReleased(MouseEvent objIn){}
    public void mouseClicked(MouseEvent objIn)
    { setCaret(); }
    public void mouseEntered(MouseEvent objIn){}
    public void mouseExited(MouseEvent objIn){}

    /**
     * Left and right move the caret to a fixed offset inside the neighbouring part, cycling
     * through hour, minute and AM/PM. Right goes 0, 5, 8 and back to 0; left sends the hour to 9,
     * the minute to 0 and AM/PM to 6. A caret in the gap goes to 0. Up and down step the current
     * part.
     */
    public void keyPressed(KeyEvent objIn)
    {
        switch(objIn.getKeyCode())
        {
            case KeyEvent.VK_LEFT:
                if (txtTime.getCaretPosition() >= 0 && txtTime.getCaretPosition() <= 2)
                {
                    // Set the insertion point
                    txtTime.setCaretPosition(9);
                } else if (txtTime.getCaretPosition() >= 5 && txtTime.getCaretPosition() <= 7) {
                    // Set the insertion point
                    txtTime.setCaretPosition(0);
                } else if (txtTime.getCaretPosition() >= 8 && txtTime.getCaretPosition() <= 10) {
                    // Set the insertion point
                    txtTime.setCaretPosition(6);
                } else {
                    txtTime.setCaretPosition(0);
                }
                break;
            case KeyEvent.VK_RIGHT:
                if (txtTime.getCaretPosition() >= 0 && txtTime.getCaretPosition() <= 2)
                {
                    // Set the insertion point
                    txtTime.setCaretPosition(5);
                } else if (txtTime.getCaretPosition() >= 5 && txtTime.getCaretPosition() <= 7) {
                    // Set the insertion point
                    txtTime.setCaretPosition(8);
                } else if (txtTime.getCaretPosition() >= 8 && txtTime.getCaretPosition() <= 10) {
                    // Set the insertion point
                    txtTime.setCaretPosition(0);
                } else {
                    txtTime.setCaretPosition(0);
                }
                break;
            case KeyEvent.VK_UP:
                setValue(true);
                break;
            case KeyEvent.VK_DOWN:
                setValue(false);
                break;
        }
        // Consumed so the text field's own key handling doesn't act on the same key as well.
        objIn.consume();
    }
    /**
     * Highlights whichever part the caret ended in.
     */
    public void keyReleased(KeyEvent objIn)
    { setCaret(); }
    public void keyTyped(KeyEvent objIn){}

    public synchronized void addActionListener(ActionListener listener)
    {
        pushListeners.addElement(listener);
    }

    public synchronized void removeActionListener(ActionListener listener)
    {
        pushListeners.removeElement(listener);
    }

    /**
     * Copies the listener list under the lock and calls the copy outside it, so a listener may add
     * or remove listeners during the call. The event has id 0 and no command string, so it carries
     * no value; the demo listener reads it back with getTimeAsString.
     */
    public void fireAction()
    {
        Vector targets;
        synchronized(this)
        {
            targets = (Vector)pushListeners.clone();
        }

        ActionEvent e = new ActionEvent(this, 0, null);
        // walk through the listener list and
        // call the actionPerformed method in all the listeners
        for (int i = 0; i < targets.size(); i++) {
            ActionListener l = (ActionListener) targets.elementAt(i);
            l.actionPerformed(e);
        }

    }

    /**
     * False clears the stored minimum. True shows the minimum with one hour added: minMins 871
     * gives hour 15 and minute 31, shown as "03 : 31 PM". Without a prior refreshMinMins, minMins
     * is 0 and "01 : 00 AM" is shown. Past midnight the hour wraps: minMins 1411 (23:31) gives
     * "12 : 31 AM". Unlike setTime, this notifies listeners.
     */
    public void setEnforceMinimum(boolean booValue)
    {
        if (!booValue)
        {
            minMins = 0;
        } else {
            // Set the hours
            intHour = ((minMins / 60) + 1) % 24;
            intMinute = minMins % 60;

            // Set the AMPM time
            if (intHour > 11)
            {
                if (intHour > 12) intHour -= 12;
                strAPM = "PM";
            } else {
                if (intHour == 0) intHour = 12;
                strAPM = "AM";
            }

            formatTime();
            txtTime.setText(strTime);
            fireAction();
        }

    }

    /**
     * Stores minutes since midnight plus one, so 09:05 gives 546. At 23:59 it stores 1440, which
     * setEnforceMinimum turns into hour 1, minute 0, "01 : 00 AM".
     */
    public void refreshMinMins()
    {
        GregorianCalendar now = new GregorianCalendar();
        minMins = (now.get(Calendar.HOUR_OF_DAY) * 60) + now.get(Calendar.MINUTE) + 1;
    }

    /**
     * Demo frame with one TimeSpin that prints the shown time to standard output on each change.
     */
    public static void main (String[] args)
    {
        final TimeSpin t;
        JFrame frm = new JFrame();
        frm.getContentPane().setLayout(new FlowLayout());
        frm.setBounds(100, 100, 150, 100);
        t = new TimeSpin();
        frm.getContentPane().add(t);
        t.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                System.out.println(t.getTimeAsString());
            }});

        frm.show();
    }

    /**
     * Minutes since midnight plus one; 0 until refreshMinMins runs, and again after
     * setEnforceMinimum(false).
     */
    private int minMins = 0;
}
