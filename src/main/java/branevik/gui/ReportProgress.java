/*
 * Shows the shared status text in the Reports status label every 500 ms until it becomes empty,
 * then clears the label; empty status at start ends it immediately.
 */
package branevik.gui;

import java.util.Properties;

class ReportProgress implements Runnable{
	Properties status=null;
	final ReportGenerator generator;
	
	public ReportProgress(ReportGenerator _report,Properties _status){
		generator = _report;
		status=_status;
	}
	public void run(){
		while(!status.getProperty("status","").equals("")){
			generator.reports.statusLabel.setText(status.getProperty("status",""));
			try{Thread.sleep(500);}catch(Exception e){}
		}
		generator.reports.statusLabel.setText("");
	}
}
