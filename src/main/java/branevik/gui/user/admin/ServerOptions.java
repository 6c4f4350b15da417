/*
 * A panel with one check box that turns the remote administration markers in a user's "site"
 * permission string on or off. load ticks the box when (CONNECT) appears in any letter case. save
 * strips both (CONNECT) and (WEB_ADMIN) from the properties, then appends both again only when the
 * box is ticked.
 */
package branevik.gui.user.admin;

import branevik.gui.user.GuiInterface;
import branevik.gui.user.GuiObj;
import branevik.handlers.Common;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;

public class ServerOptions extends GuiObj implements GuiInterface
	{
	private JCheckBox remoteAdmin = new JCheckBox( );

	/**
	 * Construct the component
	 */
	public ServerOptions( )
	{
		// If jbInit throws, the exception only reaches Common.debug and the panel is still made
		// visible, possibly with some settings not applied.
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
		remoteAdmin.setOpaque( false );
		remoteAdmin.setText( "Remote Server Administration (Everything)" );
		remoteAdmin.setBounds( new Rectangle( 7 , 7 , 353 , 22 ) );
		this.setPreferredSize( new Dimension( 450 , 32 ) );
		this.setBounds( new Rectangle( 10 , 10 , 400 , 35 ) );
		this.setLayout( null );
		this.add( remoteAdmin , null );
	}

	@ Override
	public void load( Vector chain )
	{
		// Upper-casing the value makes the check ignore case. Only (CONNECT) decides the box, so a
		// string holding (WEB_ADMIN) alone loads unticked.
		String site = Common.loadVal( chain , "site" , this ).toString( ).toUpperCase( );
		remoteAdmin.setSelected( ( site.indexOf( "(CONNECT)" ) >= 0 ) );
	}

	@ Override
	public void save( Properties user )
	{
		String site = user.getProperty( "site" , "" );
		if( site.toUpperCase( ).indexOf( "(CONNECT)" ) >= 0 )
		{
			// The (?i) flag removes every spelling, such as (connect), and the escaped parentheses
			// match literally.
			site = site.replaceAll( "(?i)\\(CONNECT\\)" , "" );
		}
		if( site.toUpperCase( ).indexOf( "(WEB_ADMIN)" ) >= 0 )
		{
			site = site.replaceAll( "(?i)\\(WEB_ADMIN\\)" , "" );
		}
		if( remoteAdmin.isSelected( ) )
		{
			// Both markers are written together, so "(SITE_KICK)(connect)" saved with the box
			// ticked becomes "(SITE_KICK)(CONNECT)(WEB_ADMIN)".
			site += "(CONNECT)(WEB_ADMIN)";
		}
		user.put( "site" , site );
	}

	@ Override
	public String getKeywords( )
	{
		return "remote admin";
	}
	}
