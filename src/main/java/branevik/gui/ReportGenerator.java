/*
 * Builds one report on a worker thread, saves it and shows it in the Reports preview. run gathers
 * parameters from the Reports panel and starts a ReportProgress thread that watches the shared
 * status Properties. After writeReport it normalizes the file name and adds a "Report Saved"
 * notice to the output. The preview update is posted to the Swing event thread; status is set
 * empty at the end even after an exception, which stops the progress thread.
 */
package branevik.gui;

import branevik.handlers.Common;
import branevik.reports.ReportTools;

import java.io.File;
import java.util.Properties;

import javax.swing.SwingUtilities;

	class ReportGenerator implements Runnable{
		String dir=null;
		String filename=null;
		final Reports reports;
		
		public ReportGenerator(Reports _reports,String thisDir,String name){
			reports = _reports;
			dir=thisDir;
			filename=name;
		}
		public void run() {
			Properties status=new Properties();
			try{
				Properties params=new Properties();
				reports.setupParams(params);
				params.put("server_settings", reports.server_settings);
				params.put("server_info", reports.server_info);
				status.put("status", "0%");
				// Status is set to "0%" first, because ReportProgress exits at once on empty
				// status.
				new Thread(new ReportProgress(this,status)).start();
				boolean export = reports.reportsExportCheckbox.isSelected();
				String reportName= reports.reportTemplatesList.getSelectedItem().toString();
				ReportTools.skipEmail(reportName, params);
				String s=reports.rt.writeReport(filename, dir, status, params, reports.additionalOptionsPane.getViewport().getView(), reports.server_settings, reports.server_info, export, reportName, new Properties());
				ReportTools.unSkipEmail(reportName, params);
				String ext=".html";
				if(export)
					ext=".csv";
				if(filename==null){
					filename=reportName + ext;
				}
				// Case-insensitive: "weekly" with export becomes "weekly.csv", while "weekly.HTML"
				// is kept.
				if(!filename.toUpperCase().endsWith(".CSV") && !filename.toUpperCase().endsWith(".HTML"))
					filename=filename + ext;
				// The path is a plain concatenation, so dir needs a trailing separator.
				String add="<i>"+ LOC.G("Report Saved")+":"+new File(dir+filename).getCanonicalPath()+"</i><hr>";
				if(!export)
				{
					// Drops the XML declaration and the two characters after it, then inserts the
					// notice just after the '>' that closes the first <body tag.
					s=s.substring(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").length()+2);
					s=s.substring(0,s.indexOf(">", s.indexOf("<body")))+add+s.substring(s.indexOf(">", s.indexOf("<body"))+1);
				}
				else
					s="<html><body>"+add+"<pre>"+s+"</pre></body></html>";
				status.put("status", new StringBuffer().append(LOC.G("Displaying...")).toString());
				final String html=s;
				SwingUtilities.invokeLater(new Runnable(){
					public void run(){
						reports.reportsPreviewLabel.setText(html);
						reports.ReportTabs.setSelectedIndex(1);
					}
				});
			}catch(Exception e){
				Common.debug(1, e);
			}
			status.put("status", "");
		}
	}
