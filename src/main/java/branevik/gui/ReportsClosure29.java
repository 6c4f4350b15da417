/*
 * Passes every key release to Reports.txtBody_keyReleased; other key events keep KeyAdapter's
 * empty defaults.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReportsClosure29 extends KeyAdapter{
	Reports reports;
	ReportsClosure29(Reports adaptee) {
		reports = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		reports.txtBody_keyReleased(e);
	}
}
