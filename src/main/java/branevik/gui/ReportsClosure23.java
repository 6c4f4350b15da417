/*
 * Passes every key release to Reports.txtTo_keyReleased; other key events keep KeyAdapter's empty
 * defaults.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReportsClosure23 extends KeyAdapter{
	Reports reports;
	ReportsClosure23(Reports adaptee) {
		reports = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		reports.txtTo_keyReleased(e);
	}
}
