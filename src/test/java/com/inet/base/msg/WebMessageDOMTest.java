/*
 * Exercises MessageDOM and its WebMessageDOM subclass as data holders. A shared fill helper puts a
 * plain field, typed values, a nested field, a group, an object and an error into a message, and
 * the tests read them back. The first test then checks clone, equals, hashCode and the XML text of
 * toString, collects messages in a MessageDOMCollection and merges them into a fresh message. The
 * second test checks that WebMessageDOM equality follows its field values and its error list.
 */
package com.inet.base.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.inet.base.type.INetErrorField;
import com.inet.base.type.INetErrorParameter;
import com.inet.base.type.INetField;
import com.inet.base.type.INetGroup;
import com.inet.base.type.INetObject;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;

public class WebMessageDOMTest {

    /**
     * Shared setup for both tests; the assertions read these values back. For example, the Date of
     * 5000 ms stored under object "order" and field "when" comes back from getFieldValue as the
     * text "5000". The group is also stored under "order", and the error points at object "order",
     * field "when".
     */
    private static void fill(MessageDOM dom) {
        dom.setField(new INetField("name", "Anna"));
        dom.setFieldValue("age", 42);
        dom.setFieldValue("amount", new BigDecimal("12.50"));
        dom.setFieldValue("order", "when", new Date(5000L));
        INetGroup colors = new INetGroup("colors", "red");
        colors.add(new INetField("red", "Red"));
        dom.setGroup("order", colors);
        dom.setObject(new INetObject("customer", "bean"));
        INetErrorField error = new INetErrorField("E1", "order", "when", false);
        error.add(new INetErrorParameter(18));
        dom.setErrorField(error);
    }

    /** Fields, groups, objects and errors of the 001 message; clone, equals and XML text. */
    @Test
    public void messageDomContent() {
        MessageDOM dom = new MessageDOM();
        fill(dom);
        assertEquals("Anna", dom.getFieldValue("name"));
        // An int passed to setFieldValue gives the field the type name "Int".
        assertEquals("Int", dom.getField("age").getFieldType());
        assertEquals("5000", dom.getFieldValue("order", "when"));
        assertEquals("Red", dom.getGroup("order", "colors").getField("red").getFieldValue());
        // A group that was never set is expected to come back as a non-null group that is not
        // visible, rather than null.
        assertFalse(dom.getGroup("missing").getGroupVisible());
        assertEquals("customer", dom.getObjects("bean")[0].getObjName());
        assertEquals(1, dom.getErrorFieldsByObjName("order").length);
        // Error codes are looked up without regard to case: "e1" finds the error stored as "E1".
        assertEquals("when", dom.getErrorFieldsByCode("e1").getErrFieldName());

        MessageDOM copy = (MessageDOM)dom.clone();
        assertEquals(dom, copy);
        assertEquals(dom.hashCode(), copy.hashCode());
        // The original must keep "Anna" after the copy changes, so the clone must not share field
        // storage with it.
        copy.setFieldValue("name", "Bea");
        assertNotEquals(dom, copy);
        copy.deleteField("name");
        assertNull(copy.getField("name"));

        String xml = dom.toString();
        assertTrue(xml, xml.startsWith("<com.inet.base.msg.MessageDOM>"));
        assertTrue(xml, xml.contains("<fieldValue>Anna</fieldValue>") && xml.contains("<errCode>E1</errCode>"));

        MessageDOMCollection messages = new MessageDOMCollection();
        messages.addMessage(dom);
        messages.addMessage(copy);
        assertEquals(copy, messages.getMessage(1));
        String all = messages.toString();
        assertTrue(all, all.startsWith("<com.inet.base.msg.MessageDOMCollection>"));
        // Splitting on the opening tag gives one more piece than there are tags, hence the minus
        // one; two messages give two tags.
        assertEquals(2, all.split("<com.inet.base.msg.MessageDOM>").length - 1);
        MessageDOM merged = new MessageDOM();
        merged.add(messages);
        // The count of six covers the objects of both added messages together.
        assertEquals(6, merged.getObjects().length);
        // an added object named like an existing one keeps its own data in every object list
        MessageDOM other = new MessageDOM();
        other.setFieldValue("name", "Bea");
        merged.add(other);
        // Three lookups are checked: all objects, getObjects with an empty argument, and the
        // objects whose name contains "Default". The last entry of each list must be the object
        // just added from other, still holding "Bea".
        for (INetObject[] objects : new INetObject[][] {merged.getObjects(), merged.getObjects(""),
                merged.getObjectsContainName("Default")}) {
            assertEquals("Bea", objects[objects.length - 1].getField("name").getFieldValue());
        }
    }

    /** WebMessageDOM compares its own fields and errors: a message with other data is not equal. */
    @Test
    public void webMessageDomComparesItsData() {
        WebMessageDOM first = new WebMessageDOM();
        first.setTokenId("t");
        first.setMainAction("save");
        fill(first);
        // The clone carries the token id and main action as well as the filled data.
        WebMessageDOM second = (WebMessageDOM)first.clone();
        assertEquals(first, second);
        assertEquals("save", second.getMainAction());

        second.setFieldValue("name", "Bea");
        assertNotEquals(first, second);
        // Restoring the old value makes the messages equal again, so equality compares values and
        // not identity or change history.
        second.setFieldValue("name", "Anna");
        assertEquals(first, second);
        // Only the error list differs now, and the test expects that alone to break equality and
        // change the hash code.
        second.deleteErrorFields();
        assertNotEquals(first, second);
        assertNotEquals(first.hashCode(), second.hashCode());
        // toString of a WebMessageDOM writes its own mainAction element next to the inherited
        // content.
        assertTrue(first.toString().contains("<mainAction>save</mainAction>"));
    }
}
