/*
 * Checks the static token registry of SecurityToken. A token made from a message's user role and
 * id is 32 lowercase hex characters and differs on each call. It maps back to that role and id
 * until it is removed or expires. The time-out is static, so the After method sets it back to 600
 * for later tests.
 */
package com.inet.base.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.inet.base.conf.Configuration;
import com.inet.base.msg.WebMessageDOM;

public class SecurityTokenTest {

    @After
    public void resetTimeOut() {
        SecurityToken.setTimeOut(600);
    }

    /**
     * A token carries role and id, and is gone after removeToken and after the idle time-out.
     */
    @Test
    public void tokens() throws Exception {
        WebMessageDOM dom = new WebMessageDOM();
        dom.setFieldValue(Configuration.USER_ROLE, "admin");
        dom.setFieldValue(Configuration.USER_ID, "u1");
        String token = SecurityToken.generateTokenSecurity(dom);
        assertTrue(token, token.matches("[0-9a-f]{32}"));
        assertNotEquals(token, SecurityToken.generateTokenSecurity(dom));
        assertTrue(SecurityToken.isAvailable(token));
        assertEquals("u1", SecurityToken.getUserId(token));
        assertEquals("admin", SecurityToken.getUserRole(token));

        SecurityToken.removeToken(token);
        assertFalse(SecurityToken.isAvailable(token));
        // A removed or unknown token answers "*NONE*" instead of null.
        assertEquals("*NONE*", SecurityToken.getUserId(token));

        String idle = SecurityToken.generateTokenSecurity(dom);
        String expired = SecurityToken.generateTokenSecurity(dom);
        // A time-out of 0 plus a short sleep puts both new tokens past their idle limit.
        SecurityToken.setTimeOut(0);
        Thread.sleep(20);
        assertFalse(SecurityToken.isAvailable(idle));
        // The test expects getUserRole to still answer for an expired token; only expireTokens
        // drops it, after which the role reads "*NONE*".
        assertEquals("admin", SecurityToken.getUserRole(expired));
        SecurityToken.expireTokens();
        assertEquals("*NONE*", SecurityToken.getUserRole(expired));
    }
}
