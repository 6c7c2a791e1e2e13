/*
 * Holds the role, id and a timestamp for one session, plus an MD5 hex digest of role and id; the
 * digest stays null until generateSecurityToken runs, and the timestamp stays -1 until set.
 */
package com.inet.base.security;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.Serializable;

public class SecurityTokenContainer implements Serializable
{
  private static final long serialVersionUID = 7336357749740905387L;

  private String userRole = null;

  private String userId = null;

  /**
   * Timestamp after successfull login.
   */
  private long loginTime = -1;

  /**
   * for inner check.
   */
  private String securityToken = null;

  public SecurityTokenContainer()
  {
    super();
  }

  public String getUserId()
  {
    return userId;
  }

  public void setUserId( String userId )
  {
    this.userId = userId;
  }

  public String getUserRole()
  {
    return userRole;
  }

  public void setUserRole( String userRole )
  {
    this.userRole = userRole;
  }

  public long getLoginTime()
  {
    return loginTime;
  }

  public void setLoginTime( long loginTime )
  {
    this.loginTime = loginTime;
  }

  public String getSecurityToken()
  {
    return securityToken;
  }

  public void generateSecurityToken()
  {
    // A null role or id counts as empty text, so role "admin" with a null id hashes just "admin".
    String token = "";
    String id = "";
    if( userRole != null )
    {
      token = userRole;
    }
    if( userId != null )
    {
      id = userId;
    }

    // The same role and id always give the same digest, since no time or random value enters it.
    securityToken = DigestUtils.md5Hex( token + id );
  }

}
