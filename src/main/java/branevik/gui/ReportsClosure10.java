/*
 * Passes every key release to Reports.weeklyAmountText_keyReleased; other key events keep
 * KeyAdapter's empty defaults.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReportsClosure10 extends KeyAdapter{
	Reports reports;
	ReportsClosure10(Reports adaptee) {
		reports = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		reports.weeklyAmountText_keyReleased(e);
	}
}
