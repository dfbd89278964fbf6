package com.melverio.unix.ui;

import com.melverio.unix.io.IOUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Test helper run in a child JVM: points IOUtil at the files named by -Dexcludes and -Dhistory,
 * starts -Dmain (UnixClientUI by default) with the given arguments, then plays -Dsteps, a comma
 * list of button field names or button texts, clicked in the newest window that has them,
 * "close" to close that window, or "pause". Before each click it prints the window's title and labels. The
 * program itself ends the process; exit 98 means it did not.
 */
public class UiDriver {
	public static void main(final String[] args) throws Exception {
		IOUtil.EXCLUDES_FILE = new File(System.getProperty("excludes"));
		IOUtil.HISTORY_FILE = new File(System.getProperty("history"));
		final Class main = Class.forName(System.getProperty("main", UnixClientUI.class.getName()));
		new Thread() {
			public void run() {
				try {
					main.getMethod("main", String[].class).invoke(null, (Object) args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		Thread.sleep(1500);
		String steps = System.getProperty("steps", "");
		for (final String step : steps.split(",")) {
			if (step.equals("pause"))
				Thread.sleep(1500);
			if (step.length() == 0 || step.equals("pause"))
				continue;
			final AbstractButton[] button = new AbstractButton[1];
			final Window[] window = new Window[1];
			for (int tries = 0; button[0] == null && window[0] == null && tries < 50; tries++) {
				Thread.sleep(200);
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						Window[] windows = Window.getWindows();
						for (int i = windows.length - 1; i >= 0 && button[0] == null && window[0] == null; i--) {
							if (!windows[i].isShowing())
								continue;
							if (step.equals("close"))
								window[0] = windows[i];
							else if ((button[0] = find(windows[i], step)) != null)
								window[0] = windows[i];
						}
					}
				});
			}
			System.out.println("window: " + title(window[0]));
			print(window[0]);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (button[0] != null)
						button[0].doClick();
					else
						window[0].dispatchEvent(new WindowEvent(window[0], WindowEvent.WINDOW_CLOSING));
				}
			});
			Thread.sleep(700);
		}
		Thread.sleep(15000);
		System.exit(98);
	}

	/** The window's button field of that name, else a button in it with that text. */
	static AbstractButton find(Window window, String name) {
		for (Class c = window.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (AbstractButton) field.get(window);
			} catch (Exception e) {
			}
		}
		return findText(window, name);
	}

	static AbstractButton findText(Container container, String text) {
		for (Component child : container.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton found = findText((Container) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static String title(Window window) {
		if (window instanceof Frame)
			return ((Frame) window).getTitle();
		return window instanceof Dialog ? ((Dialog) window).getTitle() : "";
	}

	static void print(Container container) {
		for (Component child : container.getComponents()) {
			if (child instanceof JLabel && ((JLabel) child).getText() != null)
				System.out.println("label: " + ((JLabel) child).getText());
			if (child instanceof Container)
				print((Container) child);
		}
	}
}
