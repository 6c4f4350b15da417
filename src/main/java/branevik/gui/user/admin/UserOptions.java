/*
 * A panel of fifteen check boxes, each tied to one parenthesised marker such as (SITE_KICK) in a
 * user's "site" permission string. load upper-cases the stored value and ticks each box whose
 * marker is present. save rebuilds the string in three passes: matchTokenCase upper-cases every
 * known marker, every known marker is then removed, and the marker of each ticked box is appended
 * in a fixed order. Text that is not one of these fifteen markers, such as (CONNECT), passes
 * through unchanged.
 */
package branevik.gui.user.admin;

import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;

public class UserOptions extends GuiObj implements GuiInterface
	{
	private JCheckBox siteKick = new JCheckBox( );
	private JCheckBox siteUsers = new JCheckBox( );
	private JCheckBox siteKickban = new JCheckBox( );
	private JCheckBox sitePass = new JCheckBox( );
	private JCheckBox siteZip = new JCheckBox( );
	private JCheckBox siteQuit = new JCheckBox( );
	private JCheckBox siteDot = new JCheckBox( );
	private JCheckBox siteChmod = new JCheckBox( );
	private JCheckBox siteChown = new JCheckBox( );
	private JCheckBox siteChgrp = new JCheckBox( );
	private JCheckBox sitePassSend = new JCheckBox( );
	private JCheckBox siteProxy = new JCheckBox( );
	private JCheckBox siteProxyAdhoc = new JCheckBox( );
	private JCheckBox siteVersion = new JCheckBox( );

	/**
	 * Construct the component
	 */
	public UserOptions( )
	{
		// If jbInit throws, the exception only reaches Common.debug and the panel is still made
		// visible.
		try
		{
			jbInit( );
		}
		catch( Exception e )
		{
			Common.debug( 1, e );
		}
		this.setVisible( true );
	}

	/**
	 * Component initialization
	 * @throws java.lang.Exception
	 */
	void jbInit( ) throws Exception
	{
		siteKick.setOpaque( false );
		siteKick.setText( "SITE KICK" );
		siteKick.setBounds( new Rectangle( 6 , 62 , 213 , 22 ) );
		this.setPreferredSize( new Dimension( 400 , 423 ) );
		this.setBounds( new Rectangle( 10 , 10 , 400 , 35 ) );
		// With no layout manager, each box stays at the absolute bounds it is given. The rows run
		// roughly 27 pixels apart, from y 8 to y 395.
		this.setLayout( null );
		siteUsers.setBounds( new Rectangle( 6 , 35 , 213 , 22 ) );
		siteUsers.setText( "SITE USERS" );
		siteUsers.setOpaque( false );
		siteKickban.setBounds( new Rectangle( 6 , 89 , 213 , 22 ) );
		siteKickban.setText( "SITE KICKBAN" );
		siteKickban.setOpaque( false );
		sitePass.setOpaque( false );
		sitePass.setText( "SITE PASS (Allows changing of password.)" );
		sitePass.setBounds( new Rectangle( 6 , 116 , 380 , 22 ) );
		siteZip.setBounds( new Rectangle( 6 , 143 , 380 , 22 ) );
		siteZip.setText( "SITE ZIP (Changes dir listings to be .ZIPs.)" );
		siteZip.setOpaque( false );
		siteQuit.setBounds( new Rectangle( 6 , 198 , 380 , 22 ) );
		siteQuit.setText( "SITE QUIT (Allows shutdown of server.)" );
		siteQuit.setOpaque( false );
		siteDot.setOpaque( false );
		siteDot.setText( "SITE DOT (Allows hiding of items starting with a '.'.)" );
		siteDot.setBounds( new Rectangle( 6 , 170 , 380 , 22 ) );
		siteChmod.setOpaque( false );
		siteChmod.setText( "SITE CHMOD" );
		siteChmod.setBounds( new Rectangle( 6 , 225 , 213 , 22 ) );
		siteChown.setBounds( new Rectangle( 6 , 252 , 213 , 22 ) );
		siteChown.setText( "SITE CHOWN" );
		siteChown.setOpaque( false );
		siteChgrp.setOpaque( false );
		siteChgrp.setText( "SITE CHGRP" );
		siteChgrp.setBounds( new Rectangle( 6 , 279 , 213 , 22 ) );
		// An x of 29 instead of 6 indents the ad hoc proxy box beneath Allow Web Proxy at y 368.
		siteProxyAdhoc.setBounds( new Rectangle( 29 , 395 , 213 , 22 ) );
		siteProxyAdhoc.setText( "Allow Adhoc Web Proxy" );
		siteProxyAdhoc.setOpaque( false );
		siteVersion.setOpaque( false );
		siteVersion.setText( "SITE VERSION" );
		siteVersion.setBounds( new Rectangle( 6 , 8 , 213 , 22 ) );
		this.add( siteUsers , null );
		this.add( siteKick , null );
		this.add( siteKickban , null );
		this.add( sitePass , null );
		this.add( siteZip , null );
		this.add( siteQuit , null );
		this.add( siteDot , null );
		this.add( siteChmod , null );
		this.add( siteChown , null );
		this.add( siteChgrp , null );
		this.add( siteVersion , null );
		// sitePlugin is declared below this method, but field initializers run before the
		// constructor body calls jbInit, so the check box already exists here.
		sitePlugin.setToolTipText( "Executes an event that handles the SITE request." );
		sitePlugin.setText( "SITE PLUGIN" );
		sitePlugin.setOpaque( false );
		sitePlugin.setBounds( new Rectangle( 6 , 279 , 213 , 22 ) );
		// This later call sets the final position at y 307, below SITE CHGRP at y 279.
		sitePlugin.setBounds( 6 , 307 , 213 , 22 );
		this.add( sitePlugin );
		sitePassSend.setBounds( new Rectangle( 6 , 341 , 380 , 22 ) );
		sitePassSend.setText( "Allow password to be emailed if they forget it." );
		sitePassSend.setOpaque( false );
		this.add( sitePassSend , null );
		siteProxy.setOpaque( false );
		siteProxy.setText( "Allow Web Proxy" );
		siteProxy.setBounds( new Rectangle( 6 , 368 , 213 , 22 ) );
		this.add( siteProxy , null );
		this.add( siteProxyAdhoc , null );
	}
	JCheckBox sitePlugin = new JCheckBox( );

	@ Override
	public void load( Vector chain )
	{
		// Upper-casing the whole value makes every check below ignore case. Each marker ends in
		// ')', so (SITE_KICK) is never found inside (SITE_KICKBAN).
		String site = Common.loadVal( chain , "site" , this ).toString( ).toUpperCase( );
		siteVersion.setSelected( ( site.indexOf( "(SITE_VERSION)" ) >= 0 ) );
		siteUsers.setSelected( ( site.indexOf( "(SITE_USERS)" ) >= 0 ) );
		siteKick.setSelected( ( site.indexOf( "(SITE_KICK)" ) >= 0 ) );
		siteKickban.setSelected( ( site.indexOf( "(SITE_KICKBAN)" ) >= 0 ) );
		sitePass.setSelected( ( site.indexOf( "(SITE_PASS)" ) >= 0 ) );
		siteZip.setSelected( ( site.indexOf( "(SITE_ZIP)" ) >= 0 ) );
		siteDot.setSelected( ( site.indexOf( "(SITE_DOT)" ) >= 0 ) );
		siteQuit.setSelected( ( site.indexOf( "(SITE_QUIT)" ) >= 0 ) );
		siteChmod.setSelected( ( site.indexOf( "(SITE_CHMOD)" ) >= 0 ) );
		siteChown.setSelected( ( site.indexOf( "(SITE_CHOWN)" ) >= 0 ) );
		siteChgrp.setSelected( ( site.indexOf( "(SITE_CHGRP)" ) >= 0 ) );
		sitePlugin.setSelected( ( site.indexOf( "(SITE_PLUGIN)" ) >= 0 ) );
		// Some boxes map to markers that differ from their labels: sitePassSend to
		// (SITE_EMAILPASSWORD), siteProxy to (SITE_WEBFTPPROXY) and siteProxyAdhoc to
		// (SITE_ADHOCWEBFTPPROXY).
		sitePassSend.setSelected( ( site.indexOf( "(SITE_EMAILPASSWORD)" ) >= 0 ) );
		siteProxy.setSelected( ( site.indexOf( "(SITE_WEBFTPPROXY)" ) >= 0 ) );
		siteProxyAdhoc.setSelected( ( site.indexOf( "(SITE_ADHOCWEBFTPPROXY)" ) >= 0 ) );
	}

	@ Override
	public void save( Properties user )
	{
		String site = user.getProperty( "site" , "" );
		// This must run before the removals because indexOf below is case-sensitive. Without it, a
		// stored (site_kick) would survive, and a ticked box would add a second copy.
		site = matchTokenCase( site );
		// Removing every known marker before appending makes the result reflect only the current
		// boxes, whatever was stored before.
		if( site.indexOf( "(SITE_VERSION)" ) >= 0 )
		{
			site = Common.replace_str( site , "(SITE_VERSION)" , "" );
		}
		if( site.indexOf( "(SITE_USERS)" ) >= 0 )
		{
			site = Common.replace_str( site , "(SITE_USERS)" , "" );
		}
		if( site.indexOf( "(SITE_KICK)" ) >= 0 )
		{
			site = Common.replace_str( site , "(SITE_KICK)" , "" );
		}
		if( site.indexOf( "(SITE_KICKBAN)" ) >= 0 )
		{
			site = Common.replace_str( site , "(SITE_KICKBAN)" , "" );
		}
		if( site.indexOf( "(SITE_PASS)" ) >= 0 )
		{
			site = Common.replace_str( site , "(SITE_PASS)" , "" );
		}
		if( site.indexOf( "(SITE_ZIP)" ) >= 0 )
		{
			site = Common.replace_str( site , "(SITE_ZIP)" , "" );
		}
		if( site.indexOf( "(SITE_DOT)" ) >= 0 )
		{
			site = Common.replace_str( site , "(SITE_DOT)" , "" );
		}
		if( site.indexOf( "(SITE_QUIT)" ) >= 0 )
		{
			site = Common.replace_str( site , "(SITE_QUIT)" , "" );
		}
		if( site.indexOf( "(SITE_CHMOD)" ) >= 0 )
		{
			site = Common.replace_str( site , "(SITE_CHMOD)" , "" );
		}
		if( site.indexOf( "(SITE_CHOWN)" ) >= 0 )
		{
			site = Common.replace_str( site , "(SITE_CHOWN)" , "" );
		}
		if( site.indexOf( "(SITE_CHGRP)" ) >= 0 )
		{
			site = Common.replace_str( site , "(SITE_CHGRP)" , "" );
		}
		if( site.indexOf( "(SITE_PLUGIN)" ) >= 0 )
		{
			site = Common.replace_str( site , "(SITE_PLUGIN)" , "" );
		}
		if( site.indexOf( "(SITE_EMAILPASSWORD)" ) >= 0 )
		{
			site = Common.replace_str( site , "(SITE_EMAILPASSWORD)" , "" );
		}
		if( site.indexOf( "(SITE_WEBFTPPROXY)" ) >= 0 )
		{
			site = Common.replace_str( site , "(SITE_WEBFTPPROXY)" , "" );
		}
		if( site.indexOf( "(SITE_ADHOCWEBFTPPROXY)" ) >= 0 )
		{
			site = Common.replace_str( site , "(SITE_ADHOCWEBFTPPROXY)" , "" );
		}
		// Markers are appended in this fixed order. For example, "(CONNECT)(site_quit)" with only
		// SITE USERS and SITE KICK ticked becomes "(CONNECT)", then
		// "(CONNECT)(SITE_USERS)(SITE_KICK)".
		if( siteVersion.isSelected( ) )
		{
			site += "(SITE_VERSION)";
		}
		if( siteUsers.isSelected( ) )
		{
			site += "(SITE_USERS)";
		}
		if( siteKick.isSelected( ) )
		{
			site += "(SITE_KICK)";
		}
		if( siteKickban.isSelected( ) )
		{
			site += "(SITE_KICKBAN)";
		}
		if( sitePass.isSelected( ) )
		{
			site += "(SITE_PASS)";
		}
		if( siteZip.isSelected( ) )
		{
			site += "(SITE_ZIP)";
		}
		if( siteDot.isSelected( ) )
		{
			site += "(SITE_DOT)";
		}
		if( siteQuit.isSelected( ) )
		{
			site += "(SITE_QUIT)";
		}
		if( siteChmod.isSelected( ) )
		{
			site += "(SITE_CHMOD)";
		}
		if( siteChown.isSelected( ) )
		{
			site += "(SITE_CHOWN)";
		}
		if( siteChgrp.isSelected( ) )
		{
			site += "(SITE_CHGRP)";
		}
		if( sitePlugin.isSelected( ) )
		{
			site += "(SITE_PLUGIN)";
		}
		if( sitePassSend.isSelected( ) )
		{
			site += "(SITE_EMAILPASSWORD)";
		}
		if( siteProxy.isSelected( ) )
		{
			site += "(SITE_WEBFTPPROXY)";
		}
		if( siteProxyAdhoc.isSelected( ) )
		{
			site += "(SITE_ADHOCWEBFTPPROXY)";
		}
		// The rebuilt string replaces the "site" entry in the same Properties object the caller
		// passed in.
		user.put( "site" , site );
	}

	/**
	 * Rewrites each listed marker, in any letter case, to its upper-case form and leaves all other
	 * text alone, so "(Site_Zip)x(connect)" becomes "(SITE_ZIP)x(connect)".
	 */
	private static String matchTokenCase( String site )
	{
		// This list holds the same fifteen markers that save removes. A marker left out here would
		// only be removed when stored in upper case.
		String[] tokens = { "(SITE_VERSION)" , "(SITE_USERS)" , "(SITE_KICK)" , "(SITE_KICKBAN)" , "(SITE_PASS)" , "(SITE_ZIP)" , "(SITE_DOT)" , "(SITE_QUIT)" , "(SITE_CHMOD)" , "(SITE_CHOWN)" , "(SITE_CHGRP)" , "(SITE_PLUGIN)" , "(SITE_EMAILPASSWORD)" , "(SITE_WEBFTPPROXY)" , "(SITE_ADHOCWEBFTPPROXY)" };
		for( int x = 0 ; x < tokens.length ; x++ )
		{
			// Pattern.quote makes the parentheses literal, and quoteReplacement keeps the token
			// text from being read as group references. A new pattern is compiled for each token
			// on every call.
			site = Pattern.compile( Pattern.quote( tokens[x] ) , Pattern.CASE_INSENSITIVE ).matcher( site ).replaceAll( Matcher.quoteReplacement( tokens[x] ) );
		}
		return site;
	}

	@ Override
	public String getKeywords( )
	{
		return "site kick ban zip chown chgrp chmod email password";
	}
	}
