/*
 * Passes every key release to Reports.reportTimeText_keyReleased; other key events keep
 * KeyAdapter's empty defaults.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReportsClosure16 extends KeyAdapter{
	Reports reports;
	ReportsClosure16(Reports adaptee) {
		reports = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		reports.reportTimeText_keyReleased(e);
	}
}
