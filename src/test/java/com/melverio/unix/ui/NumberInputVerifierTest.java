/*
 * Exercises NumberInputVerifier built with 2 and 7; as these tests show, that caps the field at
 * two digits and puts back 7 when the field is left empty or zero. Key events go straight to the
 * listener methods with no window shown, and a typed key counts as rejected when the verifier
 * consumes it.
 */
package com.melverio.unix.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class NumberInputVerifierTest {
	JTextField field = new JTextField();
	NumberInputVerifier verifier = new NumberInputVerifier(2, 7);

	/** Presses and types one key; true when the typed key was let through. */
	boolean type(int code, char c) {
		// Each key is pressed before it is typed, so the verifier can judge the typed character by
		// the key that was pressed.
		verifier.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, code, c));
		KeyEvent typed = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
		verifier.keyTyped(typed);
		return !typed.isConsumed();
	}

	void release() {
		// Only the release triggers the fallback check, whatever key is named.
		verifier.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
	}

	@Test
	void atMostTwoDigits() {
		field.setText("1");
		assertTrue(type(KeyEvent.VK_2, '2'));
		assertFalse(type(KeyEvent.VK_A, 'a'));
		field.setText("12");
		// A third digit is refused even though it is a digit.
		assertFalse(type(KeyEvent.VK_3, '3'));
		// Backspace still passes at the limit, so a full field can be edited.
		assertTrue(type(KeyEvent.VK_BACK_SPACE, '\b'));
	}

	@Test
	void emptyOrZeroFallsBackToDefault() {
		field.setText("");
		release();
		assertEquals("7", field.getText());
		field.setText("0");
		release();
		assertEquals("7", field.getText());
		field.setText("15");
		release();
		assertEquals("15", field.getText());
	}
}
