/*
 * Keeps the exclusion list shown in a JList, backed by a sorted TreeSet of paths.
 * getExcludesEntries loads IOUtil.EXCLUDES_FILE and sets aside lines starting with "#" as header
 * lines. Button presses add chosen paths or remove selected ones. commitChanges rewrites the file
 * with the header lines first and then the entries in sorted order. Loading must come first, since
 * the commit writes only what the two collections hold.
 */
package com.melverio.unix.ui;

import com.melverio.unix.io.IOUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;

public class ExcludesManager implements ActionListener {

	public ExcludesManager(Component parent, JList target) {
		this.parent = parent;
		this.target = target;
	}

	public void actionPerformed(ActionEvent evt) {
		// Any action command other than "ADD" is treated as remove.
		if (((JButton) evt.getSource()).getActionCommand().equals("ADD")) {
			addNewEntry();
		} else {
			removeSelectedEntries();
		}

	}

	private void addNewEntry() {
		JFileChooser jfc = new JFileChooser("/");
		jfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		jfc.setMultiSelectionEnabled(true);
		int state = jfc.showDialog(parent, "Exclude");

		if (state == JFileChooser.APPROVE_OPTION) {
			File[] exc_f = jfc.getSelectedFiles();

			for (int i = 0; i < exc_f.length; i++)
				try {
					// stored in canonical form so the set keeps entries unique
					excludeEntries.add(exc_f[i].getCanonicalPath());
				} catch (java.io.IOException e) {
					// Falls back to the absolute path when resolving the canonical one fails.
					excludeEntries.add(exc_f[i].getAbsolutePath());
				}

			// The list is rebuilt from the whole set, so it always shows the entries sorted and
			// without repeats.
			target.setListData(excludeEntries.toArray());

		}
	}

	private void removeSelectedEntries() {
		Object[] toDelete = target.getSelectedValues();
		for (int i = 0; i < toDelete.length; i++)
			excludeEntries.remove(toDelete[i]);

		target.setListData(excludeEntries.toArray());

	}

	public synchronized Object[] getExcludesEntries() throws IOException {
		headerLines.clear();
		excludeEntries.clear();
		String entry = null;
		BufferedReader fin = new BufferedReader(new FileReader(IOUtil.EXCLUDES_FILE));
		while ((entry = fin.readLine()) != null){
			// A blank line does not start with "#" and is kept as an empty entry; duplicate lines
			// collapse to one.
			if(!entry.trim().startsWith("#"))
				excludeEntries.add(entry);
			else
				headerLines.add(entry);
		}
		fin.close();
		return excludeEntries.toArray();

	}

	public synchronized void commitChanges() throws IOException {
		BufferedWriter fout = new BufferedWriter(new FileWriter(IOUtil.EXCLUDES_FILE));
		// Header lines are written back in their original order, all ahead of the entries,
		// wherever they sat in the file.
		for(int i = 0; i < headerLines.size(); i++)
			fout.write((String) headerLines.elementAt(i)+"\n");
		Iterator it = excludeEntries.iterator();
		while (it.hasNext())
			fout.write((String) it.next()+"\n");
		fout.close();

	}

	private Vector headerLines = new Vector();
	private TreeSet excludeEntries = new TreeSet();
	private JList target;
	private Component parent;

}
