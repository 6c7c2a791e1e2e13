package com.inet.base.service;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AddressService
{

  /**
   * regex for searching in source address which is given like [Name] &lt;mailaddress@id.tld&gt;
   */
  public static final Pattern FULL_MAIL_PATTERN = Pattern.compile( "(\\s*[^<>]*\\s*)((?:<)([^@ ]+@[^ ]+[\\.[^ ]+]*)(?:>))" );

  /**
   * regex for searching in source address if given like mailaddress@id.tld
   */
  public static final Pattern MAIL_PATTERN = Pattern.compile( "^\\s*([^@ ]+@[^ ]+[\\.[^ ]+]*)" );

  /**
   * 
   * @param source csv encoded string list
   * @return the source as array of Strings {@link CharSequence}
   */
  public static final CharSequence[] tokenizeList( CharSequence source )
  {
    List<CharSequence> list = new ArrayList<CharSequence>();
    int ref = 0;
    int pos = 0;
    Matcher fullmailAddressMatcher = FULL_MAIL_PATTERN.matcher( "" );
    Matcher mailAddressMatcher = MAIL_PATTERN.matcher( "" );
    for( pos = 0; pos < source.length(); pos++ )
    {
      if( source.charAt( pos ) == ',' )
      {
        CharSequence subSequence = source.subSequence( ref, pos );
        fullmailAddressMatcher = fullmailAddressMatcher.reset( subSequence );
        mailAddressMatcher = mailAddressMatcher.reset( subSequence );
        // find() is used, so an address anywhere in the piece is enough, not a match of the whole
        // piece.
        if( fullmailAddressMatcher.find() || mailAddressMatcher.find() )
        {
          ref = pos + 1;
          list.add( subSequence );
        }
      }
    }
    // The rest after the last split is added without a pattern check; an empty source gives an
    // empty array.
    if( ref < pos )
      list.add( source.subSequence( ref, pos ) );
    return list.toArray( new CharSequence[list.size()] );
  }


}
