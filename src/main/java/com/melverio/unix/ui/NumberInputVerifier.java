/*
 * Restricts a text component to at most digitCount decimal digits and puts defaultValue back
 * whenever the text stops being a positive integer. keyPressed records the key code so that
 * keyTyped, whose events carry no key code, can let Backspace and Delete through.
 */
package com.melverio.unix.ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.text.JTextComponent;

class NumberInputVerifier implements KeyListener {
        private int defaultValue;
        private int digitCount;
        private int keyCode;
        NumberInputVerifier(int digitCount, int defaultValue) {
                this.digitCount = digitCount;
                this.defaultValue = defaultValue;
        }

        public void keyPressed(KeyEvent event) {
                keyCode = event.getKeyCode();
        }

        public void keyTyped(KeyEvent event) {
                // backspace and delete always pass through
                if ((keyCode != KeyEvent.VK_BACK_SPACE)
                        && (keyCode != KeyEvent.VK_DELETE)) {
                        JTextComponent comp = (JTextComponent) event.getSource();
                        // A digit is refused once the text already has digitCount characters, even
                        // if some of them are selected.
                        if ((comp.getText().length() >= digitCount
                                || !Character.isDigit(event.getKeyChar()))) {
                                event.consume();
                        }
                }
        }

        public void keyReleased(KeyEvent event) {
                JTextComponent comp = (JTextComponent) event.getSource();
                String text = comp.getText();
                int num = 0;
                try {
                        num = Integer.parseInt(text);
                } catch (NumberFormatException nfe) { }
                // Empty or non-numeric text leaves num at 0, so with defaultValue 1, clearing the
                // field with Backspace makes it show "1", selected.
                if (num < 1) {
                        comp.setText(defaultValue + "");
                        comp.selectAll();
                }
        }
}
