/*
 * Builds a sample message with fields, an object "order", a group and errors, using builders from
 * MessageDomUtils. The tests check that it survives rendering to a DOM element and to JSON and
 * parsing back. They also check that a copy can be edited apart from the original, that members
 * can be removed by name, and that an HTTP request's parameters become fields. Each test builds
 * its own sample, so edits in one cannot affect another.
 */
package com.inet.base.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.inet.base.type.ErrorField;
import com.inet.base.type.ErrorFieldBuilder;
import com.inet.base.type.ErrorParamBuilder;
import com.inet.base.type.ErrorType;
import com.inet.base.type.FieldBuilder;
import com.inet.base.type.Group;
import com.inet.base.type.GroupBuilder;
import com.inet.base.util.ConvertUtils;
import com.inet.base.util.MessageDomUtils;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.w3c.dom.Document;

public class MessageDomTest {

    /**
     * The message builder makes empty messages by name and rebuilds messages from a DOM element, a
     * JSON object or another message.
     */
    private final MessageDomBuilder builder = MessageDomUtils.getBuilder(MessageDomBuilder.class);

    private MessageDom sample() {
        FieldBuilder fields = MessageDomUtils.getBuilder(FieldBuilder.class);
        ErrorFieldBuilder errors = MessageDomUtils.getBuilder(ErrorFieldBuilder.class);
        ErrorParamBuilder params = MessageDomUtils.getBuilder(ErrorParamBuilder.class);

        MessageDom dom = builder.build("main");
        dom.setField("name", "Anna");
        dom.setField("age", 42);
        dom.setField("amount", new BigDecimal("12.50"));
        dom.setField("active", true);
        dom.setField("key", new byte[] {1, 2, 3});
        dom.setField("when", new Date(5000L));
        // The three-argument setField puts field "id" inside the object "order" rather than at the
        // top level.
        dom.setField("order", "id", 7L);
        Group group = MessageDomUtils.getBuilder(GroupBuilder.class).build("colors", "red");
        group.add(fields.build("red", "Red"));
        dom.addGroup("order", group);

        // E1 refers to the field age and carries the parameter min = 18; E2 is attached inside the
        // object "order".
        ErrorField error = errors.build("E1", ErrorType.WARNING, "too young");
        error.setFieldName("age");
        error.addParam(params.build("min", 18));
        dom.addError(error);
        dom.addError("order", errors.build("E2", ErrorType.CRITICAL));
        return dom;
    }

    private Document document() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    /** A message built through the Guice module survives XML and JSON, and can be edited. */
    @Test
    public void buildRenderParseAndEdit() throws Exception {
        MessageDom dom = sample();
        // Values read back as text: 42 becomes "42" and 7L becomes "7".
        assertEquals("42", dom.getFieldValue("age"));
        assertEquals("7", dom.getFieldValue("order", "id"));
        assertEquals("Red", dom.getGroup("order", "colors").getField("red").getValue());
        assertEquals("too young", dom.getError("E1").getDescription());
        assertEquals(1, dom.getErrors("order", ErrorType.CRITICAL).size());

        Document doc = document();
        doc.appendChild(dom.toElement(doc));
        assertEquals("message", doc.getDocumentElement().getTagName());
        // equals compares content, so the element parsed back must match the original. The JSON
        // check goes through its text form, so only what survives as text carries over.
        assertEquals(dom, builder.build(doc.getDocumentElement()));
        assertEquals(dom, builder.build(new JSONObject(dom.toJson().toString())));

        // The message rebuilt from dom is a separate copy: the name change and the removal below
        // leave dom as it was.
        MessageDom copy = builder.build(dom);
        copy.setField("name", "Bea");
        copy.removeObject("order");
        assertEquals("Anna", dom.getFieldValue("name"));
        assertEquals("Bea", copy.getFieldValue("name"));
        assertFalse(copy.hasObject("order"));
        assertTrue(dom.hasObject("order"));
        assertFalse(copy.equals(dom));
    }

    /** Fields, groups and errors are removed by name, at the top level and inside an object. */
    @Test
    public void removeByNameThroughTheOwner() {
        MessageDom dom = sample();
        dom.removeField("age");
        // For members nested in an object, the object's name comes first, followed by the member's
        // name.
        dom.removeGroup("order", "colors");
        dom.removeError("E1");
        dom.removeError("order", "E2");
        assertFalse(dom.hasField("age"));
        assertTrue(dom.hasField("name"));
        assertFalse(dom.hasGroup("order", "colors"));
        assertNull(dom.getError("E1"));
        assertTrue(dom.getErrors("order").isEmpty());
    }

    /** Request parameters become fields, a repeated one a list of its values; txId is added when the request has none. */
    @Test
    public void buildMessageFromRequest() {
        final Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();
        parameters.put("name", new String[] {"Anna"});
        parameters.put("tags", new String[] {"a", "b"});
        // A parameter with no values becomes a field with the empty string, as the check below
        // shows.
        parameters.put("empty", new String[0]);
        HttpServletRequest request = (HttpServletRequest)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> {
                if ("getParameterNames".equals(method.getName())) {
                    return Collections.enumeration(parameters.keySet());
                }
                return parameters.get((String)args[0]);
            });

        MessageDom dom = MessageDomUtils.buildMessage(builder, request);
        assertEquals("Anna", dom.getFieldValue("name"));
        assertEquals("", dom.getFieldValue("empty"));
        // A repeated parameter converts to the list [a, b].
        assertEquals(Arrays.asList("a", "b"), ConvertUtils.toObject(dom.getField("tags")));
        // The request has no txId, so buildMessage adds one, a positive number.
        assertTrue(Long.parseLong(dom.getFieldValue(MessageDomUtils.TRANSACTION_ID)) > 0);

        parameters.put(MessageDomUtils.TRANSACTION_ID, new String[] {"99"});
        // When the request supplies txId, its value 99 is kept rather than replaced.
        assertEquals("99", MessageDomUtils.buildMessage(builder, request).getFieldValue("txId"));
    }
}
