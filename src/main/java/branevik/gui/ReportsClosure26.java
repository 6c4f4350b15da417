/*
 * Passes every key release to Reports.txtFrom_keyReleased; other key events keep KeyAdapter's
 * empty defaults.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReportsClosure26 extends KeyAdapter{
	Reports reports;
	ReportsClosure26(Reports adaptee) {
		reports = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		reports.txtFrom_keyReleased(e);
	}
}
