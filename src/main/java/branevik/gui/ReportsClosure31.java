/*
 * Passes every mouse release to Reports.monthItem_mouseReleased; other mouse events keep
 * MouseAdapter's empty defaults.
 */
package branevik.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ReportsClosure31 extends MouseAdapter{
	Reports reports;
	ReportsClosure31(Reports adaptee) {
		reports = adaptee;
	}
	public void mouseReleased(MouseEvent e) {
		reports.monthItem_mouseReleased(e);
	}
}
