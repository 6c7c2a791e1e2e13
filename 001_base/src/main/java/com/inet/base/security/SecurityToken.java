package com.inet.base.security;

import com.inet.base.conf.Configuration;
import com.inet.base.msg.WebMessageDOM;
import org.apache.commons.codec.digest.DigestUtils;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * All token state is static, so every caller in the JVM shares one token registry and one idle
 * timeout. Keys are the hash strings returned by generateTokenSecurity.
 */
public class SecurityToken implements Serializable
{
  private static final long serialVersionUID = -6957395426746099510L;

  /**
   * Security tokens
   */
  private static Map<String, SecurityTokenContainer> securityTokens = new Hashtable<String, SecurityTokenContainer>();

  private static final int COUNT = 100;

  private static Map<String, String> sessions = new Hashtable<String, String>();

  private static Random rand1 = new SecureRandom();

  private static Random rand2 = new SecureRandom();

  /**
   * idle timeout for tokens in milliseconds
   */
  private static long tokenIdleTime_ = 10 * 60 * 1000;

  private static int count = COUNT;

  /**
   * removes token from map. normally a client should logoff.
   * 
   * @param token
   *          security token
   */
  public static void removeToken( String token )
  {
    securityTokens.remove( token );
  }

  /**
   * set the idle timeout for tokens in seconds
   * 
   * @param value
   */
  public static void setTimeOut( int value )
  {
    // The long literal keeps the product out of int range; 3,000,000 seconds gives 3,000,000,000
    // ms, above Integer.MAX_VALUE.
    SecurityToken.tokenIdleTime_ = value * 1000l;
  }

  /**
   * return true if an entry in the map is the given token id and the idle time is lower then the timeout value.
   *<p>Info: if the token timeout is expired the token will be removed automatically from map
   *
   * @param token
   * @return true if an entry in the map is the given token id
   */
  public static boolean isAvailable( String token )
  {
    return isAvailable( token, true );
  }

  /**
   * This method will remove expired tokens from map.
   *
   */
  public static void expireTokens()
  {
    // iterate over a copy, expired tokens are removed from the map while iterating
    Iterator<String> iterator = new ArrayList<String>( securityTokens.keySet() ).iterator();
    while( iterator.hasNext() )
    {
      String key = iterator.next();
      // Passing false drops expired tokens without extending the life of the ones still valid.
      isAvailable( key, false );
    }
  }

  /**
   * returns userId from token
   * 
   * @param token
   *          security token
   * @return user id or *NONE* if token is not found
   */
  public static String getUserId( String token )
  {
    // A null token throws NullPointerException from Hashtable. The lookup neither checks nor
    // refreshes the idle time.
    SecurityTokenContainer cont = securityTokens.get( token );
    if( cont == null )
    {
      return "*NONE*";
    }

    return cont.getUserId();
  }

  /**
   * returns user role (right) from token
   * 
   * @param token
   *          security token
   * @return user role or *NONE* if token is not found
   */
  public static String getUserRole( String token )
  {
    SecurityTokenContainer cont = securityTokens.get( token );
    if( cont == null )
    {
      return "*NONE*";
    }

    return cont.getUserRole();
  }

  /**
   * Generate unique security token
   * 
   * @param dom
   *          parsed Message
   * @return generated token
   */
  public static String generateTokenSecurity( WebMessageDOM dom )
  {
    String userRole = null;
    String userId = null;
    // Either field may be null; StringBuffer then appends the text "null".
    userRole = dom.getFieldValue( Configuration.USER_ROLE );
    userId = dom.getFieldValue( Configuration.USER_ID );

    Date date = new Date( System.currentTimeMillis() );
    Calendar cal = new GregorianCalendar();
    cal.setTime( date );
    String year = String.valueOf( cal.get( Calendar.YEAR ) );
    String month = String.valueOf( cal.get( Calendar.MONTH ) );
    String day = String.valueOf( cal.get( Calendar.DAY_OF_MONTH ) );
    String hour = String.valueOf( cal.get( Calendar.HOUR_OF_DAY ) );
    String minute = String.valueOf( cal.get( Calendar.MINUTE ) );
    String second = String.valueOf( cal.get( Calendar.SECOND ) );
    String msec = String.valueOf( cal.get( Calendar.MILLISECOND ) );
    String rand1Value;
    String rand2Value;

    if( count < COUNT )
    {
      count++;
    }
    else
    {
      count = 0;
    }

    rand1Value = String.valueOf( rand1.nextLong() );
    rand2Value = String.valueOf( rand2.nextLong() );

    // erzeuge String
    StringBuffer token = new StringBuffer();
    token.append( userRole ).append( userId ).append( year ).append( month ).append( day ).append( rand1Value )
        .append( hour ).append( minute ).append( second ).append( msec ).append( rand2Value );

    String hashValue = DigestUtils.md5Hex( token.toString() );

    // Lookup, regeneration and insert share one lock so two concurrent calls cannot both take the
    // same hash.
    synchronized( sessions )
    {
      if( sessions.containsKey( hashValue ) )
      {
        do
        {
          // More random digits are appended and the whole buffer rehashed until the hash is not in
          // sessions.
          long tmp = rand1.nextLong();
          token.append( String.valueOf( tmp ) );
          hashValue = DigestUtils.md5Hex( token.toString() );
        }while( sessions.containsKey( hashValue ) );
      }

      // sessions never holds more than 100 hashes; after a clear the duplicate check only sees
      // hashes issued since then.
      if( sessions.size() >= 100 )
      {
        sessions.clear();
      }

      sessions.put( hashValue, hashValue );
    }

    // entry for new securityToken;
    SecurityTokenContainer container = new SecurityTokenContainer();
    container.setUserId( userId );
    container.setUserRole( userRole );
    container.setLoginTime( System.currentTimeMillis() );
    container.generateSecurityToken();
    // write securityToken into Hashtable
    securityTokens.put( hashValue, container );

    return hashValue;
  }

  /**
   * @param token
   * @param resetTime
   *          flag to control the reset of the last access time for the token entry.
   * @return true if available
   */
  private static boolean isAvailable( String token, boolean resetTime )
  {
    SecurityTokenContainer cont = securityTokens.get( token );
    if( cont != null )
    {

      long holdTime = cont.getLoginTime();
      // The timeout runs from the last successful check, not from login, because
      // isAvailable(token) stores the current time each time it succeeds. With the default 600,000
      // ms a token survives as long as it is checked at least every ten minutes.
      if( ( System.currentTimeMillis() - holdTime ) > tokenIdleTime_ )
      {
        // token exceeded lifetime: remove it
        securityTokens.remove( token );
        return false;
      }
      if( resetTime )
      {
        cont.setLoginTime( System.currentTimeMillis() );
      }
      return true;
    }
    return false;
  }

}
