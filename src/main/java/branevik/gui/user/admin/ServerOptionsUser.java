/*
 * A panel with one check box that mirrors the (USER_ADMIN) marker in a user's "site" permission
 * string. load ticks the box when the marker appears in any letter case. save removes every copy
 * of the marker, then appends one upper-case copy when the box is ticked, so saving repeatedly
 * never duplicates it.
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

public class ServerOptionsUser extends GuiObj implements GuiInterface
	{
	private JCheckBox remoteAdminUser = new JCheckBox( );

	/**
	 * Construct the component
	 */
	public ServerOptionsUser( )
	{
		// An exception from jbInit is only passed to Common.debug, and the panel is shown
		// regardless.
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
		remoteAdminUser.setOpaque( false );
		remoteAdminUser.setText( "Remote User Only Administration (Limited)" );
		remoteAdminUser.setBounds( new Rectangle( 7 , 7 , 388 , 22 ) );
		this.setPreferredSize( new Dimension( 461 , 32 ) );
		this.setBounds( new Rectangle( 10 , 10 , 400 , 35 ) );
		this.setLayout( null );
		this.add( remoteAdminUser , null );
	}

	@ Override
	public void load( Vector chain )
	{
		// Upper-casing first lets a stored (user_admin) tick the box too.
		String site = Common.loadVal( chain , "site" , this ).toString( ).toUpperCase( );
		remoteAdminUser.setSelected( ( site.indexOf( "(USER_ADMIN)" ) >= 0 ) );
	}

	@ Override
	public void save( Properties user )
	{
		String site = user.getProperty( "site" , "" );
		if( site.toUpperCase( ).indexOf( "(USER_ADMIN)" ) >= 0 )
		{
			// For example, "(connect)(user_admin)" saved unticked becomes "(connect)", and the
			// other markers keep their letter case.
			site = site.replaceAll( "(?i)\\(USER_ADMIN\\)" , "" );
		}
		if( remoteAdminUser.isSelected( ) )
		{
			site += "(USER_ADMIN)";
		}
		user.put( "site" , site );
	}

	@ Override
	public String getKeywords( )
	{
		return "remote admin user sub delegate";
	}
	}
