/*
 * Passes every key release to Reports.txtBcc_keyReleased; other key events keep KeyAdapter's empty
 * defaults.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReportsClosure25 extends KeyAdapter{
	Reports reports;
	ReportsClosure25(Reports adaptee) {
		reports = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		reports.txtBcc_keyReleased(e);
	}
}
