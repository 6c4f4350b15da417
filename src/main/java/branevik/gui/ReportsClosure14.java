/*
 * Passes every key release to Reports.reportFilenameText_keyReleased; other key events keep
 * KeyAdapter's empty defaults.
 */
package branevik.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReportsClosure14 extends KeyAdapter{
	Reports reports;
	ReportsClosure14(Reports adaptee) {
		reports = adaptee;
	}
	public void keyReleased(KeyEvent e) {
		reports.reportFilenameText_keyReleased(e);
	}
}
