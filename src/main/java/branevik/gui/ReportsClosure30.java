/*
 * Passes every mouse release to Reports.weekItem_mouseReleased; other mouse events keep
 * MouseAdapter's empty defaults.
 */
package branevik.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ReportsClosure30 extends MouseAdapter{
	Reports reports;
	ReportsClosure30(Reports adaptee) {
		reports = adaptee;
	}
	public void mouseReleased(MouseEvent e) {
		reports.weekItem_mouseReleased(e);
	}
}
