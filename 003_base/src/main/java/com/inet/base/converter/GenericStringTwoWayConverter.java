package com.inet.base.converter;

import com.inet.base.exception.ConvertException;
import com.inet.base.util.GsonUtils;
import com.inet.base.util.ReflectionUtils;

import java.lang.reflect.Type;

/**
 * String converter implementation which using {@link com.google.gson.Gson} to create an object from
 * a JSON string and vice versa. The class will detect the generic type owned by this implemented
 * converter implicit.
 */
public abstract class GenericStringTwoWayConverter<T> implements StringTwoWayConverter<T> {

  /** The generic type owned by the implemented string converter. */
  private final Type type;

  /** Creates a new instance. */
  public GenericStringTwoWayConverter() {
    // Resolved once from getClass(), the concrete subclass, so T must be fixed in that subclass
    // and both directions use the same type.
    type = ReflectionUtils.getSuperclassTypeParameter(getClass());
  }

  @Override
  public T convertFrom(String text) throws ConvertException {
    // Passing the full type lets Gson rebuild generic types such as lists with their element type.
    return GsonUtils.fromJson(text, type);
  }

  @Override
  public String convertTo(T object) throws ConvertException {
    return GsonUtils.toJson(object, type);
  }
}
