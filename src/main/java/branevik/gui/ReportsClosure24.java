/*
 * Passes every key release to Reports.txtCc_keyReleased; other key events keep KeyAdapter's empty
 * defaults.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReportsClosure24 extends KeyAdapter{
	Reports reports;
	ReportsClosure24(Reports adaptee) {
		reports = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		reports.txtCc_keyReleased(e);
	}
}
