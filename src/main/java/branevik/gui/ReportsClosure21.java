/*
 * Passes every key release to Reports.minutelyAmountText_keyReleased; other key events keep
 * KeyAdapter's empty defaults.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReportsClosure21 extends KeyAdapter{
	Reports reports;
	ReportsClosure21(Reports adaptee) {
		reports = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		reports.minutelyAmountText_keyReleased(e);
	}
}
