package com.inet.base.util;

import java.util.Collection;
import java.util.Map;

/**
 * Assertion utility class that assists in validating arguments.
 * <p>
 * Useful for identifying programmer errors early and clearly at runtime.
 * <p>
 * For example, if the contract of a public method states it does not allow <code>null</code> arguments,
 * {@link #isNotNull(Object, String)} or <code>Assert.hasLength(String)</code> can be used to assert that the first
 * argument passed to the method is not <code>null</code>. If the argument is <code>null</code>, then a programmer in
 * calling method has made a
 * mistake. Assertion failures are clearly communicated with the {@link IllegalArgumentException}.
 * <p>
 * Assertions can also be used to check the correctness of internal states. For example, if an object has an internal
 * balance instance variable, which should always be positive, the method that sets this variable might assert that the
 * assigned balance is positive. If the balance is not positive, then there is most probably a bug in the class.
 * <h2>Use in arguments validation</h2>
 * In client classes, this class is mostly used to check arguments passed to public methods and say about it to its
 * clients.
 * <h2>Use in internal states validation</h2>
 * Can be found in private methods, however, in this case using assertions is preferred than using exception because it
 * says to the programmer to simply pay attention in code.
 */
public final class Assert
{
  /**
   * Assert a boolean expression, throwing an {@link IllegalArgumentException} if the test result is <code>false</code>.
   * 
   * <pre>
   * Assert.isTrue(i > 0, &quot;The value must be greater than zero&quot;);
   * </pre>
   * 
   * @param expression
   *          a boolean expression
   * @param message
   *          the exception message to use if the assertion fails
   * @throws IllegalArgumentException
   *           in case if the expression is <code>false</code>
   */
  public static void isTrue( boolean expression, String message )
  {
    // A null message is passed through, giving an exception whose getMessage() is null.
    if( !expression )
    {
      throw new IllegalArgumentException( message );
    }
  }

  /**
   * Assert a boolean expression, throwing an {@link IllegalArgumentException} if the test result is <code>false</code>.
   * 
   * <pre>
   * Assert.isTrue(i &gt; 0, &quot;The value must be greater than zero&quot;);
   * </pre>
   * 
   * @param expression
   *          a boolean expression
   * @throws IllegalArgumentException
   *           in case if the expression is <code>false</code>
   */
  public static void isTrue( boolean expression )
  {
    // Throws IllegalArgumentException; state() is the variant that throws IllegalStateException.
    if( !expression )
    {
      throw new IllegalArgumentException( "[Assertion falsed] - this expression must be true." );
    }
  }

  /**
   * Assert that an object is <code>null</code> .
   * 
   * <pre>
   * Assert.isNull(value, &quot;The value must be null&quot;);
   * </pre>
   * 
   * @param object
   *          the object to check
   * @param message
   *          the exception message to use if the assertion fails
   * @throws IllegalArgumentException
   *           in case if the object is not null
   */
  public static <T> void isNull( T object, String message )
  {
    // Only the reference is tested; any non-null value fails, including an empty string or
    // collection.
    if( object != null )
    {
      throw new IllegalArgumentException( message );
    }
  }

  /**
   * Assert that an object is <code>null</code> .
   * 
   * <pre>
   * Assert.isNull(value, &quot;The value must be null&quot;);
   * </pre>
   * 
   * @param object
   *          the object to check
   * @throws IllegalArgumentException
   *           in case if the object is not null
   */
  public static <T> void isNull( T object )
  {
    // A primitive argument is autoboxed to a non-null object, so passing one here always throws.
    if( object != null )
    {
      throw new IllegalArgumentException( "[Assertion failed] - the object must be null." );
    }
  }

  /**
   * Assert that an object is not <code>null</code> .
   * 
   * <pre>
   * Assert.isNotNull(clazz, &quot;The class must not be null&quot;);
   * </pre>
   * 
   * @param object
   *          the object to check
   * @param message
   *          the exception message to use if the assertion fails
   * @throws IllegalArgumentException
   *           if the object is <code>null</code>
   */
  public static <T> void isNotNull( T object, String message )
  {
    // Only null fails; empty strings, arrays and collections pass, see hasLength and isNotEmpty
    // for those.
    if( object == null )
    {
      throw new IllegalArgumentException( message );
    }
  }

  /**
   * Assert that an object is not <code>null</code> .
   * 
   * <pre>
   * Assert.isNotNull(clazz, &quot;The class must not be null&quot;);
   * </pre>
   * 
   * @param object
   *          the object to check
   * @throws IllegalArgumentException
   *           if the object is <code>null</code>
   */
  public static <T> void isNotNull( T object )
  {
    // A primitive argument is autoboxed and so never fails this check.
    if( object == null )
    {
      throw new IllegalArgumentException( "[Assertion failed] - the object must not be null" );
    }
  }

  /**
   * Assert that the given array has at least one element
   * 
   * <pre>
   * Assert.isNotEmpty(array, &quot;The array must have at least one element&quot;);
   * </pre>
   * 
   * @param array
   *          the array to check
   * @param message
   *          the exception message to use if the assertion fails
   * @throws IllegalArgumentException
   *           if the object array is <code>null</code> or has no elements
   */
  public static <T> void isNotEmpty( T[] array, String message )
  {
    // A null array is reported the same as an empty one; null elements still count toward the
    // length.
    if( array == null || array.length < 1 )
    {
      throw new IllegalArgumentException( message );
    }
  }

  /**
   * Assert that the given array has at least one element
   * 
   * <pre>
   * Assert.isNotEmpty(array, "The array must have at least one element");
   * </pre>
   * 
   * @param array
   *          the array to check
   * @throws IllegalArgumentException
   *           if the array is NULL or has no elements
   */
  public static <T> void isNotEmpty( T[] array )
  {
    // An array holding only null elements passes.
    if( array == null || array.length < 1 )
    {
      throw new IllegalArgumentException( "[Assertion failed] - the given array must have at least one element." );
    }
  }

  /**
   * Assert that the given collection has at least one element
   * 
   * <pre>
   * Assert.isNotEmpty(collection, &quot;The collection must have at least one element&quot;);
   * </pre>
   * 
   * @param collection
   *          the collection to check
   * @param message
   *          the exception message to use if the assertion fails
   * @throws IllegalArgumentException
   *           if the collection is NULL or has no elements
   */
  public static void isNotEmpty( Collection<?> collection, String message )
  {
    // Null and empty fail alike; the contents are not inspected, so a collection of nulls passes.
    if( collection == null || collection.isEmpty() )
    {
      throw new IllegalArgumentException( message );
    }
  }

  /**
   * Assert that the given collection has at least one element
   * 
   * <pre>
   * Assert.isNotEmpty(collection, &quot;The collection must have at least one element&quot;);
   * </pre>
   * 
   * @param collection
   *          the collection to check
   * @throws IllegalArgumentException
   *           the collection is NULL or has no elements
   */
  public static void isNotEmpty( Collection<?> collection )
  {
    if( collection == null || collection.isEmpty() )
    {
      throw new IllegalArgumentException( "[Assertion failed] - the collection must have at least one element." );
    }
  }

  /**
   * Assert that the given map has at least one element
   * 
   * <pre>
   * Assert.isNotEmpty(map, &quot;The map must have at least one element&quot;);
   * </pre>
   * 
   * @param map
   *          the map to check
   * @param message
   *          the exception message to use if the assertion fails
   * @throws IllegalArgumentException
   *           if the map is NULL or has no elements
   */
  public static void isNotEmpty( Map<?, ?> map, String message )
  {
    // A map whose keys or values are null still passes as long as it has an entry.
    if( map == null || map.isEmpty() )
    {
      throw new IllegalArgumentException( message );
    }
  }

  /**
   * Assert that the given map has at least one element
   * 
   * <pre>
   * Assert.isNotEmpty(map, &quot;The map must have at least one element&quot;);
   * </pre>
   * 
   * @param map
   *          map the map to check
   * @throws IllegalArgumentException
   *           if the map is NULL or has no elements
   */
  public static void isNotEmpty( Map<?, ?> map )
  {
    if( map == null || map.isEmpty() )
    {
      throw new IllegalArgumentException( "[Assertion failed] - the map must have at least one element." );
    }
  }

  /**
   * Assert that the provided object is an instance of the provided class.
   * 
   * <pre>
   * Assert.isInstanceOf(Foo.class, foo, &quot;The foo object does not have correct type&quot;);
   * </pre>
   * 
   * @param type
   *          the type to check against
   * @param obj
   *          the object to check
   * @param message
   *          a message which will be prepended to the message produced by the function itself
   * @throws IllegalArgumentException
   *           if the object is not an instance of type
   */
  public static void isInstanceOf( Class<?> type, Object obj, String message )
  {
    // The type is checked first, so a null type fails with this fixed text and the caller's
    // message is not used.
    isNotNull( type, "Type to check against must not be null." );
    // Class.isInstance returns false for null, so a null obj always fails.
    if( !type.isInstance( obj ) )
    {
      // The message is prepended with no separator, so any separator must be part of the message
      // itself; a null message appears as "null".
      throw new IllegalArgumentException( message + "object of class [" + (obj != null ? obj.getClass().getName() : "null")
                                          + "] must be an instance of" + type );
    }
  }

  /**
   * Assert that the provided object is an instance of the provided class.
   * 
   * <pre>
   * Assert.isInstanceOf(Foo.class, foo);
   * </pre>
   * 
   * @param type
   *          the type to check against
   * @param obj
   *          the object to check
   * @throws IllegalArgumentException
   *           if the object is not an instance of type
   */
  public static void isInstanceOf( Class<?> type, Object obj )
  {
    // As with the three-argument form, a null type fails before obj is examined.
    isNotNull( type, "Type to check against must not be null." );
    if( !type.isInstance( obj ) )
    {
      throw new IllegalArgumentException( "object of class [" + (obj != null ? obj.getClass().getName() : "null")
                                         + "] must be an instance of" + type );
    }
  }

  /**
   * Assert that superType.isAssignableFrom(subType) is <code>true</code> .
   * 
   * <pre>
   * Assert.isAssignable(Number.class, myClass, &quot;The type of myClass is incorrect&quot;);
   * </pre>
   * 
   * @param superType
   *          the super type to check against
   * @param subType
   *          the sub type to check
   * @param message
   *          a message which will be prepended to the message produced by the function itself
   * @throws IllegalArgumentException
   *           if the classes are not assignable
   */
  public static void isAssignable( Class<?> superType, Class<?> subType, String message )
  {
    // The null check covers only superType; a null subType is handled below as not assignable.
    isNotNull( superType, "Type to check against must not be null." );
    // Identical classes pass; isAssignable(Number.class, Integer.class) passes, while Number.class
    // with int.class fails.
    if( subType == null || !superType.isAssignableFrom( subType ) )
    {
      // Same concatenation as isInstanceOf: no separator is added after the message.
      throw new IllegalArgumentException( message + subType + " is not assignable to " + superType );
    }
  }

  /**
   * Assert that superType.isAssignableFrom(subType) is <code>true</code> .
   * 
   * <pre>
   * Assert.isAssignable(Number.class, myClass);
   * </pre>
   * 
   * @param superType
   *          the super type to check against
   * @param subType
   *          the sub type to check
   * @throws IllegalArgumentException
   *           if the classes are not assignable
   */
  public static void isAssignable( Class<?> superType, Class<?> subType )
  {
    isNotNull( superType, "Type to check against must not be null." );
    if( subType == null || !superType.isAssignableFrom( subType ) )
    {
      throw new IllegalArgumentException( subType + " is not assignable to " + superType );
    }
  }

  /**
   * Assert that the provided string is not empty
   * 
   * @param string
   *          the string to check
   * @param message
   *          the exception message to use if the assertion fails
   * @throws IllegalArgumentException
   *           if the string is null or empty
   */
  public static void hasLength( String string, String message )
  {
    // Only null and length 0 fail; a string of spaces has length and passes.
    if( string == null || string.length() < 1 )
    {
      throw new IllegalArgumentException( message );
    }
  }

  /**
   * Assert that the provided string is not empty
   * 
   * @param string
   *          the string to check
   * @throws IllegalArgumentException
   *           if the string is null or empty
   */
  public static void hasLength( String string )
  {
    // Whitespace-only strings pass here as well.
    if( string == null || string.length() < 1 )
    {
      throw new IllegalArgumentException( "[Assertion failed] - the given string must not be empty." );
    }
  }

  /**
   * Assert that the provided expression is true
   * 
   * @param expression
   *          the expression to check
   * @param message
   *          the exception message to use if the assertion fails
   * @throws IllegalStateException
   *           if the expression evaluates to false
   */
  public static void state( boolean expression, String message )
  {
    // Throws IllegalStateException, unlike the other checks, to mark a broken object state rather
    // than a bad argument.
    if( !expression )
    {
      throw new IllegalStateException( message );
    }
  }

  /**
   * Assert that the provided expression is true
   * 
   * @param expression
   *          the expression to check
   * @throws IllegalStateException
   *           if the expression evaluates to false
   */
  public static void state( boolean expression )
  {
    // Same as above with a fixed message.
    if( !expression )
    {
      throw new IllegalStateException( "[Assertion failed] - this state invariant must be true." );
    }
  }

  /**
   * Private so the class cannot be instantiated; together with final it stays a holder of static
   * checks.
   */
  private Assert()
  {
    super();
  }

}
