/*
 * Passes every key release to Reports.monthlyAmountText_keyReleased; other key events keep
 * KeyAdapter's empty defaults.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReportsClosure11 extends KeyAdapter{
	Reports reports;
	ReportsClosure11(Reports adaptee) {
		reports = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		reports.monthlyAmountText_keyReleased(e);
	}
}
