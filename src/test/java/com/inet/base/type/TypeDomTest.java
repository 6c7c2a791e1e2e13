/*
 * Round-trips each type of the builder model through XML elements, JSON and clone: Field, Group,
 * ObjectDom, ErrorParam, ErrorField and ErrorObject. It also checks their lookup, replace and
 * duplicate rules. The builders are chained at construction: groups build fields through the field
 * builder, objects use both, and the error builders nest parameters inside fields inside objects.
 * Each build overload used in a round trip comes in three forms: from values, from an org.w3c.dom
 * Element and from a JSONObject.
 */
package com.inet.base.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.inet.base.converter.Convertable;
import com.inet.base.type.support.ErrorFieldBuilderSupport;
import com.inet.base.type.support.ErrorObjectBuilderSupport;
import com.inet.base.type.support.ErrorParamBuilderSupport;
import com.inet.base.type.support.FieldBuilderSupport;
import com.inet.base.type.support.GroupBuilderSupport;
import com.inet.base.type.support.ObjectDomBuilderSupport;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TypeDomTest {

    /**
     * Each Support builder is given the builders for its nested parts, so these fields have to be
     * initialized in this order.
     */
    private final FieldBuilder fields = new FieldBuilderSupport();
    private final GroupBuilder groups = new GroupBuilderSupport(fields);
    private final ObjectDomBuilder objects = new ObjectDomBuilderSupport(groups, fields);
    private final ErrorParamBuilder params = new ErrorParamBuilderSupport();
    private final ErrorFieldBuilder errors = new ErrorFieldBuilderSupport(params);
    private final ErrorObjectBuilder errorObjects = new ErrorObjectBuilderSupport(errors);

    /** Writes the value as XML and JSON, reads both back, and clones it: all equal the original. */
    private <T extends Convertable> void assertRoundTrips(T value, Function<Element, T> fromXml,
            Function<JSONObject, T> fromJson) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        assertEquals(value, fromXml.apply(value.toElement(doc)));
        // The JSON is printed and parsed again, so the reader sees a separate object holding only
        // what survives serialization.
        assertEquals(value, fromJson.apply(new JSONObject(value.toJson().toString())));
        // Called reflectively through the value's own class, so one helper serves every type; the
        // clone must be equal, have the same hash and be a distinct object.
        Object clone = value.getClass().getMethod("clone").invoke(value);
        assertEquals(value, clone);
        assertEquals(value.hashCode(), clone.hashCode());
        assertNotSame(value, clone);
    }

    /** Every builder from values, from its XML element and from JSON; clone and equals. */
    @Test
    public void buildersRoundTrip() throws Exception {
        Field age = fields.build("age", 42);
        // The type is taken from the value: Int for an Integer, Date for a Date, and for the list
        // the runtime class name of what Arrays.asList returns.
        assertEquals("Int", age.getType());
        assertEquals("42", age.getValue());
        assertEquals("Date", fields.build("d", new Date(5000L)).getType());
        Field list = fields.build("list", Arrays.asList("a", "b"));
        assertEquals("java.util.Arrays$ArrayList", list.getType());
        age.setRequired(true);
        assertRoundTrips(age, fields::build, fields::build);
        assertRoundTrips(list, fields::build, fields::build);

        Group group = groups.build("colors", "red");
        group.add(fields.build("red", "Red"));
        group.add(fields.build("blue", "Blue"));
        // Field names match regardless of case, so BLUE finds the field added as blue.
        assertEquals("Blue", group.getField("BLUE").getValue());
        assertRoundTrips(group, groups::build, groups::build);

        ObjectDom object = objects.build("person", "bean");
        object.addField(age);
        // setField replaces the field of the same name instead of adding one, leaving a single
        // field with value 43.
        object.setField(fields.build("age", 43));
        object.addGroup(group);
        assertEquals(1, object.getFields().size());
        assertEquals("43", object.getField("age").getValue());
        assertRoundTrips(object, objects::build, objects::build);

        ErrorParam param = params.build("min", 18);
        // Parameters compare by name and value, so a second build equals the first, and a
        // different value does not.
        assertEquals(params.build("min", 18), param);
        assertTrue(!param.equals(params.build("min", 19)));
        assertRoundTrips(param, params::build, params::build);

        ErrorField error = errors.build("E1", ErrorType.WARNING, "too young");
        error.setGroupName("g");
        error.setFieldName("age");
        error.addParam(param);
        // An equal parameter is not added twice, so the list holds one.
        error.addParam(params.build("min", 18));
        assertEquals(1, error.getParams().size());
        assertRoundTrips(error, errors::build, errors::build);

        ErrorObject errorObject = errorObjects.build("person");
        errorObject.addError(error);
        errorObject.addError(errors.build("E2", ErrorType.CRITICAL));
        assertEquals("E2", errorObject.findByType(ErrorType.CRITICAL).get(0).getCode());
        assertEquals(error, errorObject.findByCode("E1"));
        assertRoundTrips(errorObject, errorObjects::build, errorObjects::build);
    }

    /** findByFieldInGroup takes (field, group), in the order the interface declares. */
    @Test
    public void findByFieldInGroupInInterfaceOrder() {
        ErrorObject errorObject = errorObjects.build("person");
        ErrorField error = errors.build("E1", ErrorType.NORMAL);
        error.setFieldName("age");
        error.setGroupName("details");
        errorObject.addError(error);
        // The field name comes first; with the arguments swapped, nothing is found.
        List<ErrorField> found = errorObject.findByFieldInGroup("age", "details");
        assertEquals(Arrays.asList(error), found);
        assertTrue(errorObject.findByFieldInGroup("details", "age").isEmpty());
    }

    /** The 001 INetField made from a null object is created with a null value and type. */
    @Test
    public void inetFieldOfANullObject() {
        // The cast selects the constructor that takes an Object.
        INetField field = new INetField("x", (Object) null);
        assertNull(field.getFieldValue());
        assertNull(field.getFieldType());
    }
}
