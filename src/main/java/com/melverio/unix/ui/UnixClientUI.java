/*
 * Builds and runs a Swing window that shows a backup client's status and lets the user change its
 * on/off state, notification settings, file-exclusion settings and backup schedule, plus two small
 * dialogs chosen by command-line arguments. A Swing timer polls the client through PitonAdapter
 * and the static clientAdapter and copies the results into the controls. A set of "altered" flags
 * stops a poll from overwriting any control the user has touched. Apply and OK push every setting
 * back through commitChanges, which clears all the flags only when the server-parameter call
 * returns zero. The static resources bundle must load, and main must assign clientAdapter, before
 * a frame is built, because the constructor and the first poll read both.
 */
package com.melverio.unix.ui;

import com.melverio.unix.io.ClientException;
import com.melverio.unix.io.CmdLineAdapter;
import com.melverio.unix.io.IClientProcess;
import com.melverio.unix.io.IOUtil;
import com.melverio.unix.io.PitonAdapter;
import com.melverio.unix.io.PitonServerParams;
import com.melverio.unix.io.PitonStatus;
import com.melverio.unix.io.Status;
import com.melverio.unix.util.FormatUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The primary user interface for the Unix backup client,
 * capable of presenting configuration options and client operation on a per host
 * basis.  This class is responsible for polling the client adapter, as well
 * as setting all of the fields on the UI.
 *
 */
public class UnixClientUI extends JFrame
{

    /**
     * constructs and initializes user interface components as well as
     * attaching relevant listeners to dynamic components
     */
    public UnixClientUI()
    {
        // initComponents creates every component, so it must run first; initBounds comes after the
        // pack() at its end, so the fixed window size replaces the packed size.
        initComponents();
        initBounds();
        // Both helpers are handed components that initComponents has just created, so they can
        // only be built after it.
        excludesManager = new ExcludesManager(this, excludesDisplay);
        spinListMediator = new SpinListMediator(after_dayDisplay, upDown1, resources, timeSpin1);

        setTitle(resources.getString("frameTitle"));
        setIconImage(new ImageIcon(getClass().getResource("/images/logo_icon.gif")).getImage());
        // Replaces the "---" placeholder texts set in initComponents and titles tabs 0 to 3, which
        // exist only once initComponents has added the four tabs.
        localizeStrings();

        //Add KeyListeners where needed
        daysInput.addKeyListener(new NumberInputVerifier(2, 7));

        //listeners for the backup server's X option
        after_dayDisplay.addKeyListener(spinListMediator);
        upDown1.addActionListener(spinListMediator);

        //listeners for the exclude paths
        addButton.addActionListener(excludesManager);
        removeButton.addActionListener(excludesManager);

        //listeners for excludes file GUI components
        privateFilesOpt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event)
            {

                // For a user who is not authorized this returns at once, so the list controls that
                // defaultStartup disabled stay disabled even though the checkbox still toggles.
                if (!IOUtil.isAuthorizedUser())
                    return;

                boolean selected = privateFilesOpt.isSelected();

                addButton.setEnabled(selected);
                excludesDisplay.setEnabled(selected);
                doNotBackupLabel.setEnabled(selected);

                // When exclusion is switched off, any selection is cleared and Remove is disabled
                // explicitly, so no entry can be removed while the list is inactive.
                if (!selected)
                {
                    removeButton.setEnabled(false);
                    excludesDisplay.clearSelection();
                }
            }
        });

        excludesDisplay.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event)
            {
                // Remove is usable only while a row is selected; the constructor also disables it
                // at start because nothing is selected yet.
                removeButton.setEnabled(!excludesDisplay.isSelectionEmpty());
            }
        });

        //manage apply button updates
        applyButton.addActionListener(new ActionListener() {
            // Apply also has the empty handler added in initComponents; this listener does the
            // real work. Any exception from commitChanges, for example a non-numeric days field,
            // ends in a message dialog and the altered flags stay set.
            public void actionPerformed(ActionEvent event)
            {
                try
                {
                    commitChanges();
                }
                catch (Exception e)
                {
                    JOptionPane.showMessageDialog(UnixClientUI.this, "There was an error while applying the changes: " + e.getMessage());
                }
            }
        });

        //manage ok buttom updates
        okButton.addActionListener(new ActionListener() {
            // The window closes only if commitChanges returns normally. A nonzero result from
            // setServerParams is reported inside commitChanges without throwing, so the process
            // still exits after that dialog.
            public void actionPerformed(ActionEvent event)
            {
                try
                {
                    commitChanges();
                    System.exit(0);
                }
                catch (Exception e)
                {
                    JOptionPane.showMessageDialog(UnixClientUI.this, "There was an error while applying the changes: " + e.getMessage());
                }
            }
        });

        // Each "altered" flag set by these listeners keeps updateClientInfo from overwriting the
        // matching control with polled values until a successful commit clears it. onOffAltered
        // covers both radio buttons.
        ActionListener onoffL = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                onOffAltered = true;
            }
        };
        onButton.addActionListener(onoffL);
        offButton.addActionListener(onoffL);

        // Any typed key sets the flag, whether or not it changes the number, so polling stops
        // refreshing the days field from the first keystroke.
        daysInput.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e)
            {
                notifyNumDaysAltered = true;
            }
        });

        // One listener serves both checkboxes and tells them apart by event source, setting only
        // the flag for the box that was clicked.
        ActionListener notifyofL = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                Object obj = e.getSource();

                if (obj == notifyAfter)
                {
                    notifyAfterAltered = true;
                }
                else if (obj == notifyIfNoBackup)
                {
                    notifyNoBackupAltered = true;
                }
            }
        };

        notifyIfNoBackup.addActionListener(notifyofL);
        notifyAfter.addActionListener(notifyofL);

        // The final else branch covers both addButton and removeButton, so either button marks the
        // exclusion list as changed. updateClientInfo skips the whole exclusion block while either
        // excludes flag is set.
        ActionListener accessL = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                Object obj = e.getSource();

                if (obj == privateFilesOpt)
                {
                    useExcludesAltered = true;
                }
                else if (obj == readAccessOpt)
                {
                    readAccessAltered = true;
                }
                else
                {
                    excludesListAltered = true;
                }
            }
        };

        privateFilesOpt.addActionListener(accessL);
        readAccessOpt.addActionListener(accessL);
        addButton.addActionListener(accessL);
        removeButton.addActionListener(accessL);

        // Any of the three schedule radios, the up/down control or the time spinner marks the
        // schedule as changed; typing in the day field does the same through the key listener
        // below.
        ActionListener backuponL = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                backupOptsAltered = true;

            }
        };

        whenBackupOpt1.addActionListener(backuponL);
        whenBackupOpt2.addActionListener(backuponL);
        whenBackupOpt3.addActionListener(backuponL);
        upDown1.addActionListener(backuponL);
        timeSpin1.addActionListener(backuponL);

        after_dayDisplay.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e)
            {
                backupOptsAltered = true;
            }
        });

        //get the preference daemon polling interval and initialize
        //timer
        int mssecs = Integer.parseInt(resources.getString("pollingInterval")) * 1000;
        // The bundle gives the interval in seconds and it is turned into milliseconds, so "5"
        // becomes 5000. A value that is not an integer makes parseInt throw and the constructor
        // fails.
        pollingTimer = new Timer(mssecs, new ActionListener() {
            //rememember what events were already presented... 
            Vector oldEvents = new Vector();

            // oldEvents is a field of this anonymous listener, so it survives between ticks and
            // holds only what this frame's history has shown. History is refreshed before the
            // status fields on each tick.
            public void actionPerformed(ActionEvent e)
            {
                refreshHistory(oldEvents);
                updateClientInfo();
            }
        });
        // Coalescing merges ticks that pile up while the event thread is busy into one poll. The
        // zero initial delay makes the first poll fire as soon as defaultStartup starts the timer.
        pollingTimer.setCoalesce(true);
        pollingTimer.setInitialDelay(0);
        // Remove starts disabled because the list has no selection yet; the selection listener
        // enables it later.
        removeButton.setEnabled(false);

        //properly show selected option in "when to backup" radio group
        whenBackupOpt2.setSelected(true);
    }

    /**
     * Modifies the status history text area by inserting any new events
     *
     * @param lastEvents is a Vector which will contain events which have already
     * been appended to the text area.  This vector will also be adjusted to containg
     * the events which are shown in the display when this message returns
     */
    private void refreshHistory(Vector lastEvents)
    {
        // New events are those in the latest list that are not equal to any event already shown.
        // For example, seen {A, B} and latest {B, C} leave {C} to display, and seen becomes {A, B,
        // C}. The seen set keeps every event shown so far, so an event that comes back later is
        // not shown again.
        List latestEvents = IOUtil.getLatestEvents();

        latestEvents.removeAll(lastEvents);

        lastEvents.addAll(latestEvents);

        //no real changes, display same data
        if (latestEvents.size() < 1)
            return;

        // At most this many events stay in the history area; older ones are dropped from the
        // front.
        int MAX_DISPLAY = 8;

        //grab old events from text area
        Vector curEvents = new Vector();
        // The events already shown are read back from the text area by splitting on newlines. Line
        // wrapping is only visual, but an event whose own text holds a newline comes back as
        // several entries, each counted toward the cap.
        StringTokenizer parser = new StringTokenizer(historyDisplay.getText(), "\n");

        while (parser.hasMoreTokens())
        {
            String temp = parser.nextToken();

            if ((temp == null) || temp.equals(""))
                continue;

            curEvents.add(temp);
        }

        //add the new events, detect if the number displayed will be too large now,
        //if so, trim older events off and reinsert.
        curEvents.addAll(latestEvents);

        int len = curEvents.size();

        // Keeps the last MAX_DISPLAY entries. With 6 shown and 4 new, len is 10, so the sublist
        // runs from 2 to 10 and the two oldest lines are dropped; with 5 in total it starts at 0.
        List filteredEvents = curEvents.subList((len > MAX_DISPLAY) ? len - MAX_DISPLAY : 0, len);

        //insert events into text area with a line gap between them
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < filteredEvents.size(); i++)
        {
            // Wrapping each event in newlines gives text such as "\nA\n\nB\n", a blank line
            // between entries that the tokenizer skips on the next refresh.
            buf.append("\n" + filteredEvents.get(i) + "\n");
        }

        String dispString = buf.toString();
        historyDisplay.setText(dispString);
        // Moving the caret to the end scrolls the area so the newest event is visible.
        historyDisplay.setCaretPosition(dispString.length());
    }

    /**
     * Figures out how the UI components in this panel were altered and commits those
     * changes to the client via the client adapter.
     *
     * @throws Exception if there is an error in actually making the changes
     */
    private void commitChanges() throws Exception
    {
        //save excludes list
        excludesManager.commitChanges();

        // The excludes list is saved first, so if that throws nothing else is sent. restart()
        // cancels pending ticks and refires after the zero initial delay, but timer events run on
        // the event thread after this handler returns, so that poll sees the flags as this method
        // leaves them.
        boolean isOn = onButton.isSelected();

        //restart polling
        pollingTimer.restart();

        clientAdapter.setOnOff(isOn);

        //save access properties
        clientAdapter.setReadOnly(readAccessOpt.isSelected());
        // Read access and exclusion use are sent straight from the checkboxes on every commit,
        // whether or not the user changed them.
        clientAdapter.setUseExcludes(privateFilesOpt.isSelected());

        // The three schedule radios share whenBackupGroup, so at most one is selected; the else
        // branch handles whenBackupOpt3.
        if (whenBackupOpt1.isSelected())
        {
            clientAdapter.setBackupASAP();
        }
        else if (whenBackupOpt2.isSelected())
        {
            clientAdapter.setBackupNormal();
        }
        else
        {
            // The after-time mode sends the spinner's time together with the day index held by the
            // mediator, which tracks the day field and up/down control.
            clientAdapter.setBackupAfterTime(timeSpin1.getTimeAsDate(), spinListMediator.getSelectedIndex());
        }

        // The checkboxes are sent as ON or OFF. Integer.parseInt throws on text that is empty or not
        // numeric. Settings already sent above stay applied, the flags stay set, and the button
        // handler shows the exception message.
        int error = PitonAdapter.setServerParams((notifyAfter.isSelected()) ? PitonServerParams.ON : PitonServerParams.OFF, (notifyIfNoBackup.isSelected()) ? PitonServerParams.ON : PitonServerParams.OFF, Integer.parseInt(daysInput.getText()));

        //0 means the server parameters were set successfully
        if (error == 0)
        {
            // Only a zero result clears the flags, and it clears all of them at once, so the next
            // poll may overwrite every control with the client's values again.
            backupOptsAltered = false;
            excludesListAltered = false;
            useExcludesAltered = false;
            readAccessAltered = false;
            notifyNumDaysAltered = false;
            notifyNoBackupAltered = false;
            notifyAfterAltered = false;
            onOffAltered = false;
        }
        else
        {
            // On a nonzero result every flag stays set, so polls keep leaving the user's edits on
            // screen instead of replacing them with the client's old values.
            JOptionPane.showMessageDialog(
                this,
                "There was a network error while setting some parameters.\nCheck client process status.");
        }

    }

    /**
     * Queries the connection adapter for client status and then updates the
     * user interface according to this data.
     */
    private void updateClientInfo()
    {
        // If either server query returns null, OK and Apply are disabled so nothing can be
        // committed while the state is unknown. They are enabled again only at the end of a poll
        // where every query succeeds.
        PitonStatus ps = PitonAdapter.getStatus();

        if (ps == null)
        {
            statusDisplay.setText("Error obtaining network status.  Verify the client is running and in a valid state.");
            okButton.setEnabled(false);
            applyButton.setEnabled(false);
            return;
        }

        PitonServerParams sp = PitonAdapter.getServerParams();

        if (sp == null)
        {
            statusDisplay.setText("Error obtaining network status.  Verify the client is running and in a valid state.");
            okButton.setEnabled(false);
            applyButton.setEnabled(false);
            return;
        }

        //set the client machine name
        try
        {
            // An empty name from the status falls back to the local machine name, and if that
            // lookup throws ClientException the label shows "Unknown".
            if (!ps.name.equals(""))
            {
                clientNameValue.setText(ps.name);
            }
            else
            {
                clientNameValue.setText(IOUtil.getClientMachineName());
            }
        }
        catch (ClientException ce)
        {
            clientNameValue.setText("Unknown");
        }

        //client status
        Status status = null;

        try
        {
            // clientAdapter is the static adapter assigned in main. On failure the method returns
            // early, so the fields below keep the values of the last good poll.
            status = clientAdapter.getStatus();
        }
        catch (ClientException e)
        {
            statusDisplay.setText("Error obtaining network status.  Verify the client is running and in a valid state.");
            okButton.setEnabled(false);
            applyButton.setEnabled(false);
            return;
        }

        //privatefiles option and excludes list

        if (!useExcludesAltered && !excludesListAltered)
        {
            try
            {
                // This block runs only while neither excludes flag is set. The list is editable
                // only when exclusion is on and the user is authorized, while the label follows
                // only whether exclusion is on. If the read throws IOException, a dialog appears
                // on every poll for as long as it keeps failing.
                privateFilesOpt.setSelected(status.isUsingExcludes());
                boolean editable = status.isUsingExcludes() && IOUtil.isAuthorizedUser();
                excludesDisplay.setEnabled(editable);
                addButton.setEnabled(editable);
                doNotBackupLabel.setEnabled(status.isUsingExcludes());
                excludesDisplay.setListData(excludesManager.getExcludesEntries());
            }
            catch (IOException e)
            {
                JOptionPane.showMessageDialog(this, "There was an error while accessing \\etc\\retroclient.excludes: " + e.getMessage());
            }
        }

        //backup options
        if (!backupOptsAltered)
        {
            // Any other mode leaves the current radio selection as it is.
            switch (status.getBackupScheduleMode())
            {
                // The schedule radios are refreshed only while backupOptsAltered is clear. For
                // after-time, the one schedule date sets both the time spinner and the selected
                // day.
                case Status.BACKUP_ASAP:

                    whenBackupOpt1.setSelected(true);
                    break;
                case Status.BACKUP_NORMAL:

                    whenBackupOpt2.setSelected(true);
                    break;
                case Status.BACKUP_AFTER_TIME:

                    whenBackupOpt3.setSelected(true);
                    timeSpin1.setTime(status.getBackupScheduleDate());

                    spinListMediator.setSelectedDay(status.getBackupScheduleDate());

                    break;
                default:
            }
        }

        //on/off button status
        boolean isOn = status.isOn();
        if (!onOffAltered)
        {
            // Both radio buttons are set explicitly, from one isOn value, so the pair always shows
            // the client's state after a refresh.
            onButton.setSelected(isOn);
            offButton.setSelected(!isOn);
        }

        //basic status information
        if (isOn)
        {
            // Text is chosen in order: off gives "Turned off." whatever the message; on with a
            // message shows that message; on without one shows the waiting text when sarFlags is 3
            // and "Ready." otherwise.
            if (status.getMessage() != null)
            {
                statusDisplay.setText(status.getMessage());
            }
            else
            {
                //3 means the client still waits for its first access
                if (sp.sarFlags == 3)
                {
                    statusDisplay.setText("Waiting for first access.");
                }
                else
                {
                    statusDisplay.setText("Ready.");
                }
            }
        }
        else
        {
            statusDisplay.setText("Turned off.");
        }

        //notifications
        if (!readAccessAltered)
            readAccessOpt.setSelected(status.isReadOnly());

        // Only a value of exactly ON ticks the box. Any other value leaves it unticked.
        if (!notifyAfterAltered)
            notifyAfter.setSelected(sp.notifyAfter == PitonServerParams.ON);

        // Each notification control is refreshed only while its own flag is clear, so editing one
        // leaves polling on the others unchanged.
        if (!notifyNoBackupAltered)
            notifyIfNoBackup.setSelected(sp.notifyNoBackup == PitonServerParams.ON);

        // A positive day count is shown as it is; zero or a negative value shows 7, matching the
        // field's initial text, so a client reporting 0 displays "7".
        if (!notifyNumDaysAltered)
        {
            if (sp.notifyNumDays > 0)
            {
                daysInput.setText("" + sp.notifyNumDays);
            }
            else
            {
                daysInput.setText("7");
            }
        }

        // Reached only when all three queries succeeded, so the buttons disabled by an earlier
        // failed poll come back here.
        okButton.setEnabled(true);
        applyButton.setEnabled(true);

    }

    /**
     * Builds all components with "---" as placeholder text for localizeStrings to replace, adds
     * four tabs in the order status, preferences, access and backup schedule (indices 0 to 3), and
     * packs the frame.
     */
    private void initComponents()
    {
        onOffGroup = new ButtonGroup();
        whenBackupGroup = new ButtonGroup();
        southPane = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        applyButton = new JButton();
        centerPane = new JTabbedPane();
        statusTab = new JPanel();
        status_northPanel = new JPanel();
        logo = new JLabel();
        appName = new JLabel();
        appVersion = new JLabel();
        onButton = new JRadioButton();
        offButton = new JRadioButton();
        status_centerPanel = new JPanel();
        statusLabel = new JLabel();
        historyLabel = new JLabel();
        aboutLabel = new JLabel();
        historyScroller = new JScrollPane();
        historyDisplay = new JTextArea();
        clientNameHolder = new JPanel();
        clientNameLabel = new JLabel();
        clientNameValue = new JLabel();
        status_seperator = new JSeparator();
        statusScroller = new JScrollPane();
        statusDisplay = new JTextArea();
        prefTab = new JPanel();
        notificationPanel = new JPanel();
        notifyIfNoBackupHolder = new JPanel();
        notifyIfNoBackup = new JCheckBox();
        daysInput = new JTextField();
        daysLabel = new JLabel();
        notifyAfter = new JCheckBox();
        accessTab = new JPanel();
        access_center = new JPanel();
        readAccessOpt = new JCheckBox();
        privateFilesOpt = new JCheckBox();
        doNotBackupLabel = new JLabel();
        excludesDisplayHolder = new JScrollPane();
        excludesDisplay = new JList();
        access_south = new JPanel();
        addButton = new JButton();
        removeButton = new JButton();
        backupServTab = new JPanel();
        whenBackupPanel = new JPanel();
        whenBackupOpt1 = new JRadioButton();
        whenBackupOpt2 = new JRadioButton();
        whenBackupLabel = new JLabel();
        whenBackupHolder_after = new JPanel();
        whenBackupOpt3 = new JRadioButton();
        timeSpin1 = new TimeSpin();
        after_dayDisplay = new JTextField();
        upDown1 = new UpDown();
        // Closing the window ends the whole process through exitForm.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt)
            {
                exitForm(evt);
            }
        });

        southPane.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("---");
        // The OK and Apply handlers registered here call empty methods; the commit-and-exit work
        // is in the listeners the constructor adds afterwards.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                okButtonActionPerformed(evt);
            }
        });

        southPane.add(okButton);

        cancelButton.setText("---");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                cancelButtonActionPerformed(evt);
            }
        });

        southPane.add(cancelButton);

        applyButton.setText("---");
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                applyButtonActionPerformed(evt);
            }
        });

        southPane.add(applyButton);

        // The string "South" names the BorderLayout south region of the content pane, where the
        // buttons sit right-aligned.
        getContentPane().add(southPane, "South");

        centerPane.setBorder(new EmptyBorder(new Insets(3, 5, 3, 5)));
        centerPane.setMaximumSize(new Dimension(350, 350));
        statusTab.setLayout(new BorderLayout());

        status_northPanel.setLayout(new GridBagLayout());

        logo.setIcon(new ImageIcon(getClass().getResource("/images/EmcMelverioLogo.gif")));
        // The logo spans three rows in column 0. appName, appVersion and onButton are placed
        // relative to it, so the two text labels fill column 1 and onButton lands in column 2 of
        // row 1.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.05;
        gridBagConstraints1.insets = new Insets(0, 20, 0, 0);
        status_northPanel.add(logo, gridBagConstraints1);

        appName.setText("---");
        appName.setToolTipText("");
        appName.setForeground(Color.black);
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.weightx = 0.2;
        status_northPanel.add(appName, gridBagConstraints2);

        appVersion.setText("---");
        appVersion.setForeground(Color.black);
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.weightx = 0.2;
        status_northPanel.add(appVersion, gridBagConstraints3);

        onButton.setText("---");
        onOffGroup.add(onButton);
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.weightx = 0.03;
        status_northPanel.add(onButton, gridBagConstraints4);

        offButton.setText("---");
        onOffGroup.add(offButton);
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 2;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.weightx = 0.03;
        // offButton is placed explicitly at column 2, row 2, directly under onButton.
        status_northPanel.add(offButton, gridBagConstraints5);

        statusTab.add(status_northPanel, "North");

        // Rows of this panel from top: 0 separator, 1 client name, 2 status label, 3 status area,
        // 4 history label, 5 history area, 6 about text. The history area has the largest vertical
        // weight, so it takes most spare height.
        status_centerPanel.setLayout(new GridBagLayout());
        status_centerPanel.setBorder(new EmptyBorder(new Insets(1, 20, 1, 20)));

        statusLabel.setText("---");
        statusLabel.setForeground(Color.black);
        statusLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        statusLabel.setPreferredSize(new Dimension(100, 13));
        statusLabel.setMinimumSize(new Dimension(100, 13));
        statusLabel.setMaximumSize(new Dimension(100, 13));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        gridBagConstraints6.weighty = 0.1;
        status_centerPanel.add(statusLabel, gridBagConstraints6);

        historyLabel.setText("---");
        historyLabel.setForeground(Color.black);
        historyLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        historyLabel.setPreferredSize(new Dimension(100, 13));
        historyLabel.setMinimumSize(new Dimension(100, 13));
        historyLabel.setMaximumSize(new Dimension(100, 13));
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 4;
        gridBagConstraints7.anchor = GridBagConstraints.WEST;
        gridBagConstraints7.weighty = 0.1;
        gridBagConstraints7.insets = new Insets(15, 0, 0, 0);
        status_centerPanel.add(historyLabel, gridBagConstraints7);

        aboutLabel.setText("---");
        aboutLabel.setForeground(Color.black);
        aboutLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
        gridBagConstraints34.gridx = 0;
        gridBagConstraints34.gridy = 6;
        gridBagConstraints34.gridwidth = 2;
        gridBagConstraints34.weighty = 0.1;
        status_centerPanel.add(aboutLabel, gridBagConstraints34);

        historyScroller.setBorder(new BevelBorder(BevelBorder.LOWERED));
        historyScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        historyDisplay.setWrapStyleWord(true);
        historyDisplay.setLineWrap(true);
        // The history area is read-only; refreshHistory is the only code that writes its text.
        historyDisplay.setEditable(false);
        historyDisplay.setBackground(new Color(204, 204, 204));
        historyDisplay.setBorder(null);
        historyScroller.setViewportView(historyDisplay);

        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 5;
        gridBagConstraints15.gridwidth = 2;
        gridBagConstraints15.fill = GridBagConstraints.BOTH;
        gridBagConstraints15.weighty = 0.75;
        status_centerPanel.add(historyScroller, gridBagConstraints15);

        clientNameHolder.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

        clientNameLabel.setText("---");
        clientNameLabel.setForeground(Color.black);
        clientNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        clientNameHolder.add(clientNameLabel);

        clientNameValue.setText("---");
        clientNameValue.setForeground(Color.black);
        clientNameValue.setFont(new Font("Dialog", Font.PLAIN, 12));
        clientNameValue.setBorder(new EmptyBorder(new Insets(1, 10, 1, 1)));
        clientNameHolder.add(clientNameValue);

        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 1;
        gridBagConstraints19.gridwidth = 2;
        gridBagConstraints19.anchor = GridBagConstraints.WEST;
        gridBagConstraints19.weightx = 0.1;
        status_centerPanel.add(clientNameHolder, gridBagConstraints19);

        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.gridx = 0;
        gridBagConstraints24.gridy = 0;
        gridBagConstraints24.gridwidth = 2;
        gridBagConstraints24.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints24.weightx = 1;
        status_centerPanel.add(status_seperator, gridBagConstraints24);

        statusScroller.setBorder(new BevelBorder(BevelBorder.LOWERED));
        statusScroller.setPreferredSize(new Dimension(4, 26));
        statusScroller.setMinimumSize(new Dimension(23, 40));
        statusDisplay.setWrapStyleWord(true);
        statusDisplay.setLineWrap(true);
        statusDisplay.setRows(1);
        statusDisplay.setBackground(new Color(204, 204, 204));
        statusDisplay.setPreferredSize(new Dimension(4, 13));
        statusDisplay.setMinimumSize(new Dimension(23, 35));
        statusScroller.setViewportView(statusDisplay);

        GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
        gridBagConstraints36.gridx = 0;
        gridBagConstraints36.gridy = 3;
        gridBagConstraints36.fill = GridBagConstraints.BOTH;
        gridBagConstraints36.weightx = 0.1;
        gridBagConstraints36.weighty = 0.05;
        status_centerPanel.add(statusScroller, gridBagConstraints36);

        statusTab.add(status_centerPanel, "Center");

        centerPane.addTab("---", null, statusTab, "");

        prefTab.setLayout(new GridBagLayout());

        notificationPanel.setLayout(new GridBagLayout());
        // This border title is read from the bundle here rather than in localizeStrings, so the
        // bundle must already be loaded when the frame is built.
        notificationPanel.setBorder(
            new TitledBorder(
                new EtchedBorder(),
                resources.getString("notification"),
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION,
                new Font("Dialog", Font.PLAIN, 12),
                Color.black));
        notifyIfNoBackupHolder.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 5));

        notifyIfNoBackup.setFont(new Font("Dialog", Font.PLAIN, 12));
        notifyIfNoBackup.setText("---");
        notifyIfNoBackupHolder.add(notifyIfNoBackup);

        daysInput.setColumns(3);
        // The initial 7 is also what updateClientInfo shows when the server reports a non-positive
        // day count.
        daysInput.setText("7");
        daysInput.setBorder(new BevelBorder(BevelBorder.LOWERED));
        notifyIfNoBackupHolder.add(daysInput);

        daysLabel.setText("---");
        daysLabel.setForeground(Color.black);
        daysLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        notifyIfNoBackupHolder.add(daysLabel);

        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridy = 2;
        gridBagConstraints20.gridwidth = 2;
        gridBagConstraints20.anchor = GridBagConstraints.WEST;
        gridBagConstraints20.weighty = 0.1;
        notificationPanel.add(notifyIfNoBackupHolder, gridBagConstraints20);

        notifyAfter.setFont(new Font("Dialog", Font.PLAIN, 12));
        notifyAfter.setText("---");
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 0;
        gridBagConstraints21.gridwidth = 2;
        gridBagConstraints21.anchor = GridBagConstraints.WEST;
        gridBagConstraints21.weighty = 0.1;
        gridBagConstraints21.insets = new Insets(0, 3, 0, 0);
        notificationPanel.add(notifyAfter, gridBagConstraints21);

        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints22.ipady = 15;
        gridBagConstraints22.weightx = 0.1;
        gridBagConstraints22.insets = new Insets(0, 25, 0, 25);
        prefTab.add(notificationPanel, gridBagConstraints22);

        centerPane.addTab("---", null, prefTab, "");

        accessTab.setLayout(new BorderLayout());

        access_center.setLayout(new GridBagLayout());
        access_center.setBorder(new EmptyBorder(new Insets(15, 20, 10, 20)));

        readAccessOpt.setFont(new Font("Dialog", Font.PLAIN, 12));
        readAccessOpt.setText("---");
        GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
        gridBagConstraints26.gridx = 0;
        gridBagConstraints26.gridy = 0;
        gridBagConstraints26.anchor = GridBagConstraints.WEST;
        gridBagConstraints26.weightx = 0.1;
        access_center.add(readAccessOpt, gridBagConstraints26);

        privateFilesOpt.setFont(new Font("Dialog", Font.PLAIN, 12));
        privateFilesOpt.setText("---");
        GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
        gridBagConstraints28.gridx = 0;
        gridBagConstraints28.gridy = 1;
        gridBagConstraints28.anchor = GridBagConstraints.WEST;
        gridBagConstraints28.weightx = 0.1;
        access_center.add(privateFilesOpt, gridBagConstraints28);

        doNotBackupLabel.setText("---");
        doNotBackupLabel.setForeground(Color.black);
        doNotBackupLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
        gridBagConstraints30.gridx = 0;
        gridBagConstraints30.gridy = 2;
        gridBagConstraints30.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints30.weightx = 0.1;
        gridBagConstraints30.weighty = 0.2;
        gridBagConstraints30.insets = new Insets(0, 0, 5, 0);
        access_center.add(doNotBackupLabel, gridBagConstraints30);

        excludesDisplayHolder.setBorder(new BevelBorder(BevelBorder.LOWERED));
        excludesDisplayHolder.setViewportView(excludesDisplay);

        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridx = 0;
        gridBagConstraints31.gridy = 3;
        gridBagConstraints31.fill = GridBagConstraints.BOTH;
        gridBagConstraints31.weightx = 0.1;
        gridBagConstraints31.weighty = 1.0;
        access_center.add(excludesDisplayHolder, gridBagConstraints31);

        accessTab.add(access_center, "Center");

        access_south.setLayout(new FlowLayout(FlowLayout.LEFT));
        access_south.setBorder(new EmptyBorder(new Insets(0, 15, 5, 0)));

        addButton.setText("---");
        // These action commands are the only difference between the two buttons that share the
        // excludesManager listener.
        addButton.setActionCommand("ADD");
        access_south.add(addButton);

        removeButton.setText("---");
        removeButton.setActionCommand("REMOVE");
        access_south.add(removeButton);

        accessTab.add(access_south, "South");

        centerPane.addTab("---", null, accessTab, "");

        backupServTab.setLayout(new GridBagLayout());

        whenBackupPanel.setLayout(new GridBagLayout());
        whenBackupPanel.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(new Insets(0, 5, 0, 0))));

        whenBackupOpt1.setFont(new Font("Dialog", Font.PLAIN, 12));
        whenBackupOpt1.setText("---");
        whenBackupGroup.add(whenBackupOpt1);
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 1;
        gridBagConstraints17.anchor = GridBagConstraints.WEST;
        gridBagConstraints17.weighty = 0.1;
        whenBackupPanel.add(whenBackupOpt1, gridBagConstraints17);

        whenBackupOpt2.setFont(new Font("Dialog", Font.PLAIN, 12));
        whenBackupOpt2.setText("---");
        whenBackupGroup.add(whenBackupOpt2);
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 2;
        gridBagConstraints18.anchor = GridBagConstraints.WEST;
        gridBagConstraints18.weighty = 0.1;
        whenBackupPanel.add(whenBackupOpt2, gridBagConstraints18);

        whenBackupLabel.setText("---");
        whenBackupLabel.setForeground(Color.black);
        whenBackupLabel.setFont(new Font("Dialog", Font.PLAIN, 12));

        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.gridy = 0;
        gridBagConstraints23.weighty = 0.1;
        whenBackupPanel.add(whenBackupLabel, gridBagConstraints23);

        // One left-aligned row holds the after-time radio, time spinner, day text and up/down
        // control, so the schedule controls stay together.
        whenBackupHolder_after.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        whenBackupOpt3.setFont(new Font("Dialog", Font.PLAIN, 12));
        whenBackupOpt3.setText("---");
        whenBackupGroup.add(whenBackupOpt3);
        whenBackupHolder_after.add(whenBackupOpt3);

        timeSpin1.setBorder(new EmptyBorder(new Insets(0, 0, 0, 5)));
        timeSpin1.setPreferredSize(new Dimension(100, 21));
        whenBackupHolder_after.add(timeSpin1);

        after_dayDisplay.setPreferredSize(new Dimension(105, 21));
        after_dayDisplay.setBorder(new BevelBorder(BevelBorder.LOWERED));
        whenBackupHolder_after.add(after_dayDisplay);

        upDown1.setPreferredSize(new Dimension(16, 21));
        whenBackupHolder_after.add(upDown1);
         GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
        gridBagConstraints32.gridx = 0;
        gridBagConstraints32.gridy = 3;
        gridBagConstraints32.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints32.anchor = GridBagConstraints.WEST;
        gridBagConstraints32.weightx = 0.1;
        gridBagConstraints32.weighty = 0.1;


        whenBackupPanel.add(whenBackupHolder_after, gridBagConstraints32);

        GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
        gridBagConstraints33.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints33.ipady = 40;
        gridBagConstraints33.weightx = 0.1;
        gridBagConstraints33.weighty = 0.1;
        gridBagConstraints33.insets = new Insets(0, 25, 0, 25);
        backupServTab.add(whenBackupPanel, gridBagConstraints33);

        centerPane.addTab("---", null, backupServTab, "");

        getContentPane().add(centerPane, "Center");

        // Packing sizes the frame to its contents; initBounds then replaces that size with WIDTH
        // by HEIGHT.
        pack();
    }

    private void cancelButtonActionPerformed(ActionEvent evt)
    {
        // exitForm ignores the event and ends the process.
        exitForm(new WindowEvent(this, WindowEvent.WINDOW_CLOSED));
    }

    /**
     * Left empty; Apply's work is done by the listener added in the constructor.
     */
    private void applyButtonActionPerformed(ActionEvent evt)
    {
    }

    /**
     * Left empty; OK's commit-and-exit is done by the listener added in the constructor.
     */
    private void okButtonActionPerformed(ActionEvent evt)
    {

    }

    /** Exit the Application */
    final void exitForm(WindowEvent evt)
    {
        System.exit(0);
    }

    /**
     * Initializes the frames's bounds, should make the dialog show up in the
     * center of the screen.
     */
    private void initBounds()
    {
        // Centers a WIDTH by HEIGHT window. On a 1280 by 1024 screen the origin is ((1280-400)/2,
        // (1024-450)/2) = (440, 287). The class's own static WIDTH and HEIGHT hide the
        // ImageObserver constants of the same names that JFrame inherits, so 400 and 450 are used
        // here.
        Dimension screenSize = this.getToolkit().getScreenSize();
        this.setBounds((screenSize.width - WIDTH) / 2, (screenSize.height - HEIGHT) / 2, WIDTH, HEIGHT);
    }

    private void localizeStrings()
    {
        // Every text comes from the bundle; a missing key makes getString throw
        // MissingResourceException and the constructor fails. Each mnemonic is the first character
        // of its entry.
        okButton.setText(resources.getString("ok"));

        cancelButton.setText(resources.getString("cancel"));

        applyButton.setText(resources.getString("apply"));
        applyButton.setMnemonic((resources.getString("apply_mnemonic")).charAt(0) );
        //centerPane Tab labels
        centerPane.setTitleAt(0, resources.getString("statusTab"));
        centerPane.setTitleAt(1, resources.getString("prefTab"));
        centerPane.setTitleAt(2, resources.getString("accessTab"));
        centerPane.setTitleAt(3, resources.getString("backupServTab"));

        //status tab components
        appName.setText(resources.getString("appName"));
        appVersion.setText(resources.getString("appVersion"));
        onButton.setText(resources.getString("on"));
        onButton.setMnemonic((resources.getString("on_mnemonic")).charAt(0) );
        offButton.setText(resources.getString("off"));
        offButton.setMnemonic((resources.getString("off_mnemonic")).charAt(0) );
        clientNameLabel.setText(resources.getString("clientName"));
        statusLabel.setText(resources.getString("status"));
        historyLabel.setText(resources.getString("history"));
        aboutLabel.setText(resources.getString("melverio") + " \u00A9 " + resources.getString("years"));

        //preferences tab components
        notifyAfter.setText(resources.getString("notifyAfter"));
        notifyAfter.setMnemonic((resources.getString("notifyAfter_mnemonic")).charAt(0) );
        notifyIfNoBackup.setText(resources.getString("notifyIfNoBackup"));
        notifyIfNoBackup.setMnemonic((resources.getString("notifyIfNoBackup_mnemonic")).charAt(0) );
        daysLabel.setText(resources.getString("days"));

        //access tab components
        readAccessOpt.setText(resources.getString("readAccess"));
        readAccessOpt.setMnemonic((resources.getString("readAccess_mnemonic")).charAt(0) );
        privateFilesOpt.setText(resources.getString("privateFiles"));
        privateFilesOpt.setMnemonic((resources.getString("privateFiles_mnemonic")).charAt(0) );
        doNotBackupLabel.setText(resources.getString("doNotBackup"));
        addButton.setText(resources.getString("add"));
        addButton.setMnemonic((resources.getString("add_mnemonic")).charAt(0) );
        removeButton.setText(resources.getString("remove"));
        removeButton.setMnemonic((resources.getString("remove_mnemonic")).charAt(0) );

        //backup serv tab components
        whenBackupLabel.setText(resources.getString("whenBackup"));
        whenBackupOpt1.setText(resources.getString("whenBackupOpt1"));
        whenBackupOpt1.setMnemonic((resources.getString("whenBackupOpt1_mnemonic")).charAt(0) );
        whenBackupOpt2.setText(resources.getString("whenBackupOpt2"));
        whenBackupOpt2.setMnemonic((resources.getString("whenBackupOpt2_mnemonic")).charAt(0) );
        whenBackupOpt3.setText(resources.getString("whenBackupOpt3"));
        whenBackupOpt3.setMnemonic((resources.getString("whenBackupOpt3_mnemonic")).charAt(0) );
    }

    // - - - Main Method - - - //
    public static void main(String args[])
    {

        // Creating a throwaway JFrame tests that AWT can start; if it raises InternalError the
        // trace is printed and the process exits with status 0.
        try
        {
            new JFrame();
        }
        catch (InternalError e)
        {
            e.printStackTrace();
            System.exit(0);
        }

        // The adapter is set before any frame exists, because the frame's polling and commits call
        // it through this static field.
        clientAdapter = new CmdLineAdapter();

        // With fewer than two arguments the default window opens; otherwise the first argument
        // picks the mode.
        if (args.length > 1)
        {

            if (args[0].equalsIgnoreCase("notify_countdown"))
            {
                try
                {
                    // In countdown mode args[1] is the delay in seconds and args[2] the message;
                    // any exception here, including a non-numeric delay, is printed and main
                    // returns.
                    int delay = Integer.parseInt(args[1]);
                    new CountdownHandler(args[2], delay);
                }
                catch (Exception e)
                {
                    System.out.println("Error displaying countdown dialog.");
                    e.printStackTrace();
                }
            }
            else if (args[0].equalsIgnoreCase("notify_defer"))
            {
                new DeferFrame().show();
            }
            else if ((args[0] == null) || args[0].trim().equals(""))
            {
                defaultStartup();
            }
            else
            {
                // Any other first argument shows args[1] in an information dialog, after
                // FormatUtil.replace with a double space and a newline, and then exits with status
                // 0.
                JOptionPane.showMessageDialog(
                    null,
                    FormatUtil.replace(args[1], "  ", "\n", false),
                    resources.getString("frameTitle"),
                    JOptionPane.INFORMATION_MESSAGE);
                System.exit(0);
            }

        }
        else
        {
            defaultStartup();
        }
    }

    /**
     * Instructs the app to start up the default splash screen and presents to the
     * user
     */
    private static void defaultStartup()
    {
        // The frame is built only after main has set clientAdapter, since its polling depends on
        // it.
        UnixClientUI frame = new UnixClientUI();

        // For users who are not authorized, the exclusion controls are disabled and the label
        // explains why. They stay disabled because the privateFilesOpt listener returns early for
        // these users and polling enables the list and Add only when the user is authorized.
        if (!IOUtil.isAuthorizedUser())
        {
            frame.addButton.setEnabled(false);
            frame.removeButton.setEnabled(false);
            frame.excludesDisplay.setEnabled(false);
            frame.doNotBackupLabel.setText(
                    "You lack privileges to edit /etc/retroclient.excludes.");
        }

        // The window is shown before the timer starts, so the first poll, due at once, fills a
        // visible frame.
        frame.show();
        frame.pollingTimer.start();
    }

    /**
     * Displays a countdown dialog that lets the user back up now or defer the
     * backup.
     */
    static class CountdownHandler implements ActionListener
    {

        /**
         * @param message is the initial message to present to the user
         * @param delay is the number of seconds before the host initiates a backup,
         *                regardless of user action
         */
        public CountdownHandler(String message, int delay)
        {
            // The timer starts before the dialog exists, and its ticks run on the event thread
            // while this constructor runs on another. actionPerformed does nothing until pane and
            // message are set, so early ticks do no harm. With coalescing off, each delayed tick
            // still counts down one second.
            Timer timer = new Timer(1000, this);
            timer.start();
            timer.setCoalesce(false);
            this.delay = delay;
            // Carriage returns in the message go through FormatUtil.replace with a newline before
            // display.
            this.message = FormatUtil.replace(message, "\r", "\n", false);
            // The message is followed by a blank line and the seconds left; with message
            // "Starting" and delay 30 the dialog first reads "Starting \n\n30".
            pane =
                new JOptionPane(
                    this.message + " \n\n" + this.delay,
                    JOptionPane.QUESTION_MESSAGE,
                    JOptionPane.OK_CANCEL_OPTION,
                    new ImageIcon(getClass().getResource("/images/EmcMelverioLogo.gif")),
                    new String[] { "Backup", "Defer" });

            dialog = pane.createDialog(null, UnixClientUI.resources.getString("frameTitle"));
            // show() blocks until the user picks an option or closes the dialog, while timer ticks
            // keep updating the message.
            dialog.show();

            // The reference comparison works because the options array uses the same "Defer"
            // literal, and string literals are interned. Closing the dialog without a choice takes
            // the else branch.
            if (pane.getValue() == "Defer")
            {
                // Deferring creates the marker file at deferFilepath, printing and carrying on if
                // that fails, then runs a script from the current working directory with the
                // argument notify_defer, and exits with status 1.
                deferred = true;
                //mark the backup as deferred with the defer file
                File defer = new File(deferFilepath);

                try
                {
                    defer.createNewFile();
                }
                catch (Exception e)
                {
                    System.out.println("Error in creating defer file.");
                    e.printStackTrace();
                }
                Runtime runtime = Runtime.getRuntime();
                String cmdLine[] = { "./RetroClient.sh", "notify_defer" };
                try
                {
                    runtime.exec(cmdLine);
                }
                catch (java.io.IOException e)
                {
                    System.err.println("Error launching defer dialog: " + e);
                }
                System.exit(1);
            }
            else
            {
                dialog.dispose();
                // Choosing Backup or closing the dialog exits with status 0.
                System.exit(0);
            }
        }

        /**
         * Each time this class is notified that the timer has fired one second, 
         * the user message is adjusted; the process exits once there is no time 
         * left.
         */
        public void actionPerformed(ActionEvent ae)
        {
            // Each tick shows one second less; when delay is 1 or less and the user has not
            // deferred, the dialog is closed and the process exits with status 0. With delay 3,
            // the ticks show 2 and 1, and the third tick exits, about three seconds after start.
            if ((pane != null) && (message != null))
            {
                if ((delay <= 1) && !deferred)
                {
                    dialog.dispose();
                    System.exit(0);
                }
                else
                {
                    pane.setMessage(message + " \n\n" + (--delay));
                }
            }
        }
        /**
         * pane, dialog and message stay null until the constructor sets them after starting the
         * timer, which is why actionPerformed checks pane and message first.
         */
        private JOptionPane pane;
        private JDialog dialog;
        private String message;
        private int delay;
        /**
         * Set when the user defers, so a later tick does not treat the countdown as finished.
         */
        private boolean deferred = false;
    }

    // Variables declaration
    private ButtonGroup onOffGroup;
    private JPanel southPane;
    private JButton okButton;
    private JButton cancelButton;
    private JButton applyButton;
    private JTabbedPane centerPane;
    private JPanel statusTab;
    private JPanel status_northPanel;
    private JLabel logo;
    private JLabel appName;
    private JLabel appVersion;
    private JRadioButton onButton;
    private JRadioButton offButton;
    private JPanel status_centerPanel;
    private JPanel clientNameHolder;
    private JLabel clientNameLabel;
    private JLabel clientNameValue;
    private JSeparator status_seperator;
    private JScrollPane statusScroller;
    private JTextArea statusDisplay;
    private JLabel statusLabel;
    private JLabel historyLabel;
    private JScrollPane historyScroller;
    private JTextArea historyDisplay;
    private JLabel aboutLabel;
    private JPanel prefTab;
    private JPanel notificationPanel;
    private JPanel notifyIfNoBackupHolder;
    private JCheckBox notifyIfNoBackup;
    private JTextField daysInput;
    private JLabel daysLabel;
    private JCheckBox notifyAfter;
    private JPanel accessTab;
    private JPanel access_center;
    private JCheckBox readAccessOpt;
    private JCheckBox privateFilesOpt;
    private JLabel doNotBackupLabel;
    private JScrollPane excludesDisplayHolder;
    private JList excludesDisplay;
    private JPanel access_south;
    private JButton addButton;
    private JButton removeButton;
    private JPanel backupServTab;
    private JPanel whenBackupPanel;
    private JRadioButton whenBackupOpt1;
    private JRadioButton whenBackupOpt2;
    private JLabel whenBackupLabel;
    private JPanel whenBackupHolder_after;
    private JRadioButton whenBackupOpt3;
    private TimeSpin timeSpin1;
    private JTextField after_dayDisplay;
    private UpDown upDown1;
    private ButtonGroup whenBackupGroup;
    // End of variables declaration

    //relevant resources from the resource bundle
    private static int WIDTH = 400;
    private static int HEIGHT = 450;
    /**
     * Loaded once when the class is initialized; the constructor, main's message dialog and the
     * countdown dialog title all read it.
     */
    protected static ResourceBundle resources = ResourceBundle.getBundle("ClientResource");

    /**
     * Polls history and client status; started by defaultStartup and restarted by every commit.
     */
    private Timer pollingTimer;
    /**
     * Each "altered" flag is set by a listener when the user changes the matching control and
     * cleared only after commitChanges gets a zero result; while set, updateClientInfo leaves that
     * control unchanged.
     */
    private boolean onOffAltered;
    private boolean notifyAfterAltered;
    private boolean notifyNoBackupAltered;
    boolean notifyNumDaysAltered;
    private boolean readAccessAltered;
    private boolean useExcludesAltered;
    private boolean excludesListAltered;
    /**
     * Created in the constructor with this frame and excludesDisplay; it saves the excludes list
     * during commits and supplies the list entries during polls.
     */
    private ExcludesManager excludesManager;
    /**
     * Holds the selected day index that commitChanges sends for the after-time schedule and that
     * polling updates from the client's schedule date.
     */
    private SpinListMediator spinListMediator;
    boolean backupOptsAltered;	// package accessible

    //connection stuff
    protected static IClientProcess clientAdapter;
    /**
     * Path of the marker file the countdown dialog creates when the user defers the backup.
     */
    public static final String deferFilepath = "/tmp/retro_deferred";
}
