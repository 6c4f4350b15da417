/*
 * Passes every key release to Reports.txtSubject_keyReleased; other key events keep KeyAdapter's
 * empty defaults.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReportsClosure27 extends KeyAdapter{
	Reports reports;
	ReportsClosure27(Reports adaptee) {
		reports = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		reports.txtSubject_keyReleased(e);
	}
}
