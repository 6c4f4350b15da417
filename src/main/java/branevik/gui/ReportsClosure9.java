/*
 * Passes every key release to Reports.dailyAmountText_keyReleased; other key events keep
 * KeyAdapter's empty defaults.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReportsClosure9 extends KeyAdapter {
	Reports reports;
	ReportsClosure9(Reports adaptee) {
		reports = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		reports.dailyAmountText_keyReleased(e);
	}
}
