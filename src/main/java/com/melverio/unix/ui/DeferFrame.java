/*
 * Builds a small window offering three choices: don't defer the backup, defer it for a duration
 * picked from a localized list, or defer it until a time of day on a picked day. The constructor
 * lays out the widgets, sizes and centres the frame, and fills in localized text. It then wires
 * two mediators that move read-only lists in response to arrow keys and the UpDown buttons.
 * Pressing OK or Cancel first deletes /tmp/retro_deferred. OK then passes the chosen moment to
 * UnixClientUI.clientAdapter, and the handler ends the process with System.exit.
 */
package com.melverio.unix.ui;

import com.melverio.unix.io.ClientException;
import com.melverio.unix.io.CmdLineAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.text.JTextComponent;

public class DeferFrame extends JFrame implements ActionListener {
	/**
	 * Drives the day list beside the time spinner; its selected index is passed as the day offset
	 * when deferring until a time.
	 */
	private SpinListMediator spinListMediator;
	/**
	 * Drives the duration list; its current entry is turned into milliseconds and added to the
	 * current time.
	 */
	private DeferListSpinMediator deferListMediator;
	public DeferFrame() {
		// Must run first: every widget field is created here, and the later calls and both
		// mediators dereference them.
		initComponents();
		// Runs after initComponents has packed the frame, so the fixed WIDTH by HEIGHT bounds
		// replace the packed size.
		initBounds();
		localizeStrings();
		setTitle(UnixClientUI.resources.getString("deferFrameTitle"));
		setIconImage(
			new ImageIcon(getClass().getResource("/images/logo_icon.gif")).getImage()
		);
		// This mediator also holds the TimeSpin, turning its minimum on while today is the chosen
		// day and off for later days.
		spinListMediator =
			new SpinListMediator(
				afterDayDisplay,
				upDown2,
				UnixClientUI.resources,
				timeSpin);
		// The same mediator listens to both the field's keys and the spinner button, so both
		// routes move one shared index.
		afterDayDisplay.addKeyListener(spinListMediator);
		upDown2.addActionListener(spinListMediator);
		// The time-of-day option starts selected, so OK without any change defers until the
		// spinner's time today.
		deferTillOpt2.setSelected(true);
		
		deferListMediator = 
			new DeferListSpinMediator(
				afterDisplay1,
				upDown1,
				UnixClientUI.resources
				);
		afterDisplay1.addKeyListener(deferListMediator);
		upDown1.addActionListener(deferListMediator);
		
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}
	
	private void initComponents() {
		deferButtonGroup = new ButtonGroup();
		southPane = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		whenBackupPanel = new JPanel();
		deferTillWhenLabel = new JLabel();
		deferForHolder1 = new JPanel();
		deferTillOpt1 = new JRadioButton();
		afterDisplay1 = new JTextField();
		upDown1 = new UpDown();
		fromNowLabel = new JLabel();
		deferForHolder2 = new JPanel();
		deferTillOpt2 = new JRadioButton();
		timeSpin = new TimeSpin();
		afterDayDisplay = new JTextField();
		upDown2 = new UpDown();
		dontDeferOption = new JRadioButton();

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exitForm(e);
			}
		});

		GridBagConstraints gridBagConstraints1;

		southPane.setLayout(new FlowLayout(FlowLayout.RIGHT));

		// Placeholder text, replaced by localizeStrings once the constructor calls it.
		okButton.setText("---");
		southPane.add(okButton);

		cancelButton.setText("---");
		southPane.add(cancelButton);

		getContentPane().add(southPane, BorderLayout.SOUTH);

		whenBackupPanel.setLayout(new GridBagLayout());

		whenBackupPanel.setBorder(new EtchedBorder());

		deferTillWhenLabel.setText("---");

		deferTillWhenLabel.setForeground(Color.black);
		deferTillWhenLabel.setHorizontalAlignment(SwingConstants.CENTER);
		deferTillWhenLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weighty = 0.1;
		// Rows in whenBackupPanel are 0 for the heading, 1 for don't defer, 2 for the duration row
		// and 3 for the day-and-time row; the equal weighty spreads them vertically.
		whenBackupPanel.add(deferTillWhenLabel, gridBagConstraints1);

		deferForHolder1.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		deferTillOpt1.setFont(new Font("Dialog", Font.PLAIN, 12));
		deferButtonGroup.add(deferTillOpt1);
		deferForHolder1.add(deferTillOpt1);

		afterDisplay1.setPreferredSize(new Dimension(105, 21));
		afterDisplay1.setBorder(new javax.swing.border.BevelBorder(BevelBorder.LOWERED));
		deferForHolder1.add(afterDisplay1);

		upDown1.setPreferredSize(new Dimension(16, 21));
		deferForHolder1.add(upDown1);

		fromNowLabel.setText("---");
		fromNowLabel.setForeground(Color.black);
		fromNowLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		fromNowLabel.setBorder(new EmptyBorder(new java.awt.Insets(0, 7, 0, 0)));
		deferForHolder1.add(fromNowLabel);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weighty = 0.1;
		whenBackupPanel.add(deferForHolder1, gridBagConstraints1);

		deferForHolder2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		deferTillOpt2.setFont(new Font("Dialog", Font.PLAIN, 12));
		deferButtonGroup.add(deferTillOpt2);
		deferForHolder2.add(deferTillOpt2);

		timeSpin.setBorder(new EmptyBorder(new java.awt.Insets(0, 0, 0, 5)));
		timeSpin.setPreferredSize(new Dimension(126, 21));
		deferForHolder2.add(timeSpin);

		afterDayDisplay.setPreferredSize(new Dimension(110, 21));
		afterDayDisplay.setBorder(new javax.swing.border.BevelBorder(BevelBorder.LOWERED));
		deferForHolder2.add(afterDayDisplay);

		upDown2.setPreferredSize(new Dimension(16, 21));
		deferForHolder2.add(upDown2);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weighty = 0.1;
		whenBackupPanel.add(deferForHolder2, gridBagConstraints1);

		dontDeferOption.setText("---");
		// Joining the group means choosing this option clears whichever defer option was selected.
		deferButtonGroup.add(dontDeferOption);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weighty = 0.1;
		whenBackupPanel.add(dontDeferOption, gridBagConstraints1);

		getContentPane().add(whenBackupPanel, BorderLayout.CENTER);

		// Packs to preferred sizes; initBounds then overrides the size.
		pack();
	}

	/** Exit the Application */
	final void exitForm(WindowEvent evt) {
		// Closing the window ends the process with status 1, the same code OK uses after storing a
		// deferral or when don't defer is picked.
		System.exit(1);
	}

	private void localizeStrings() {
		ResourceBundle resources = UnixClientUI.resources;
		// Each key must exist in the bundle; ResourceBundle.getString throws
		// MissingResourceException otherwise.
		deferTillWhenLabel.setText(resources.getString("deferLabel"));
		fromNowLabel.setText(resources.getString("fromNow"));
		okButton.setText(resources.getString("ok"));
		cancelButton.setText(resources.getString("cancel"));
		dontDeferOption.setText(resources.getString("dontDeferOption"));
	}

	public void actionPerformed(ActionEvent actionevent) {
		Object src = actionevent.getSource();
		// The file is removed on every button press, before the OK/Cancel test, so Cancel deletes
		// it too; File.delete returns false rather than throwing when the file is absent, and only
		// a SecurityException is caught.
		File deferred = new File("/tmp/retro_deferred");
		try {
			deferred.delete();
		} catch (SecurityException se) {
			System.out.println("Error deleting defer file.");
			se.printStackTrace();
		}

		if (src == okButton) {
			try {
				// Duration option: the deferral moment is now plus the entry's milliseconds, so an
				// entry of 3600000 gives one hour from the click.
				if (deferTillOpt1.isSelected()) {
					UnixClientUI.clientAdapter.setBackupAfterDate(
						new Date(System.currentTimeMillis()
							+ deferListMediator.getSelectedValueInMillis()));
				} else if(dontDeferOption.isSelected()){
					// Don't defer: exits with status 1 without calling the adapter.
					System.exit(1);
				} else {					
					// Day-and-time option: passes the spinner's time and the day offset, from 0
					// for today up to 7 for the same weekday next week.
					UnixClientUI.clientAdapter.setBackupAfterTime(
						timeSpin.getTimeAsDate(),
						spinListMediator.getSelectedIndex());
				}
				// Reached only after a setter returned without throwing.
				System.exit(1);
			} catch (ClientException ce) {
				// A ClientException from either setter is reported in a modal dialog, and the
				// process exits with -1 once the dialog is dismissed.
				JOptionPane.showMessageDialog(this,
					"Error attempting to set the defer date: "
						+ ce.getMessage(),
					  "Set Defer Exception",
					  JOptionPane.ERROR_MESSAGE);
				System.exit(-1);	
			}

		} else {
			// The only other source registered with this handler is cancelButton, which exits with
			// status 0.
			System.exit(0);
		}
		
	}

	private void initBounds() {
		Dimension scrDim = getToolkit().getScreenSize();
		// Centres the frame: on a 1024×768 screen, x = (1024 − 330) / 2 = 347 and y = (768 − 180)
		// / 2 = 294. WIDTH and HEIGHT here are the class's own fields, which hide the same-named
		// constants JFrame inherits from ImageObserver.
		int x = (scrDim.width - WIDTH) / 2;
		int y = (scrDim.height - HEIGHT) / 2;
		setBounds(x, y, WIDTH, HEIGHT);

	}

	public static void main(String[] args) {
		// The adapter must be set before OK is pressed, since the handler calls through
		// UnixClientUI.clientAdapter.
		UnixClientUI.clientAdapter = new CmdLineAdapter();
		new DeferFrame().show();

	}
	// Variables declaration
	private static int WIDTH = 330, HEIGHT = 180;
	private javax.swing.JPanel deferForHolder2;
	private javax.swing.JPanel deferForHolder1;
	private com.melverio.unix.ui.UpDown upDown2;
	private com.melverio.unix.ui.UpDown upDown1;
	private javax.swing.JTextField afterDayDisplay;
	private javax.swing.JRadioButton deferTillOpt2;
	private javax.swing.JRadioButton deferTillOpt1;
	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;
	private com.melverio.unix.ui.TimeSpin timeSpin;
	private javax.swing.JPanel southPane;
	private javax.swing.JPanel whenBackupPanel;
	private javax.swing.JLabel deferTillWhenLabel;
	private javax.swing.JLabel fromNowLabel;
	private javax.swing.JRadioButton dontDeferOption;
	private javax.swing.JTextField afterDisplay1;
	private javax.swing.ButtonGroup deferButtonGroup;
	// End of variables declaration

	class DeferListSpinMediator implements ActionListener, KeyListener {
		/**
		 * Position shared by both parallel lists; setValue keeps it within 0 to deferValues.size()
		 * − 1.
		 */
		private int index = 0;
		private JTextComponent toEdit;
		private UpDown spinner;
		private ResourceBundle stringSource;
		/**
		 * Labels and millisecond values come from two separate comma-separated bundle strings
		 * matched by position, so the n-th label must correspond to the n-th number; a shorter
		 * millis list makes getSelectedValueInMillis throw IndexOutOfBoundsException at the
		 * missing positions.
		 */
		private ArrayList deferValues = new ArrayList();
		private ArrayList deferValuesInMillis = new ArrayList();

		DeferListSpinMediator(
				JTextComponent toEdit,
				UpDown spinner,
				ResourceBundle stringSource) {
			this.toEdit = toEdit;
			this.spinner = spinner;
			this.stringSource = stringSource;
			initDeferValues();
			// Shows the first label; an empty deferValuesAvailable string leaves the list empty,
			// and this get(0) then throws.
			toEdit.setText((String) deferValues.get(index));

		}
		public void actionPerformed(ActionEvent event) {
			setValue(spinner.getValue());
		}

		public long getSelectedValueInMillis() {
			// Parses on each call; a non-numeric token raises NumberFormatException, which the OK
			// handler does not catch, since it catches only ClientException.
			return Long.parseLong(((String) deferValuesInMillis.get(index)));
		}

		/**
		 * true steps to the next entry and false to the previous; at either end the press is
		 * ignored rather than wrapping.
		 */
		private void setValue(boolean value) {
			if (value == true) {
				if (index < (deferValues.size() - 1)) {
					toEdit.setText((String) deferValues.get(++index));
				}
			} else {
				if (index > 0) {
					toEdit.setText((String) deferValues.get(--index));
				}
			}
		}



		private void initDeferValues() {
			// StringTokenizer skips empty tokens, so doubled commas yield no blank entry.
			StringTokenizer st =
				new StringTokenizer(
					stringSource.getString("deferValuesAvailable"), ",");
			while (st.hasMoreTokens()) {
				deferValues.add(st.nextToken());
			}
			StringTokenizer st1 =
				new StringTokenizer(
					stringSource.getString("deferValuesInMillis"), ",");
			while (st1.hasMoreTokens()) {
				deferValuesInMillis.add(st1.nextToken());
			}

		}

		public void keyPressed(KeyEvent event) {
			switch (event.getKeyCode()) {
				case KeyEvent.VK_UP :
				case KeyEvent.VK_KP_UP :
					setValue(true);
					break;
				case KeyEvent.VK_DOWN :
				case KeyEvent.VK_KP_DOWN :
					setValue(false);
					break;
			}
			// Consuming every key press, arrows included, along with typed and released keys,
			// keeps the user from editing the field's text; only the arrows change it.
			event.consume();
		}
		public void keyTyped(KeyEvent event) {
			event.consume();
		}
		public void keyReleased(KeyEvent event) {
			event.consume();
		}
	}

}
