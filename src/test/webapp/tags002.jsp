<%@ page contentType="text/plain; charset=UTF-8" import="com.inet.base.msg.WebMessageDOM,com.inet.base.type.*"
%><%@ taglib uri="/WEB-INF/inet-base-inet.tld" prefix="i"
%><%
    // 002 INet tags: one field (or group) per state: visible, invisible, read-only (+required/unique), missing,
    // null value, value true
    WebMessageDOM m = new WebMessageDOM();
    m.setField(new INetField("vis", "O'Neil&b"));
    m.setField(new INetField("hid", "h1", IType.INET_TYPE_STRING, false, false, false));
    m.setField(new INetField("ro", "r1", IType.INET_TYPE_STRING, true, true, true, true));
    m.setField(new INetField("card", "4111222233334444"));
    m.setField(new INetField("qty", "12", IType.INET_TYPE_INT));
    m.setField(new INetField("amt", "1.5", IType.INET_TYPE_BIGDECIMAL));
    m.setField(new INetField("nul", (String) null));
    m.setField(new INetField("on", true));
    String sel = request.getParameter("grp") == null ? "b" : request.getParameter("grp");
    m.setGroup(new INetGroup("grp", sel, new INetField[] { new INetField("a", "A"), new INetField("b", "B") }));
    m.setGroup(new INetGroup("color", "blue", new INetField[] { new INetField("red", "Red"), new INetField("blue", "Blue") }));
    m.setGroup(new INetGroup("hgrp", "a", false, false, false));
    m.setTokenId("t1");
    m.setTransactionId("tx1");
    request.setAttribute("OutputDOM", m);
%>
checkbox.vis=<i:checkbox name="vis"/>
checkbox.hid=<i:checkbox name="hid"/>
checkbox.ro=<i:checkbox name="ro" attribute="class='c'"/>
checkbox.none=<i:checkbox name="none"/>
checkbox.on=<i:checkbox name="on"/>
combobox.vis=<i:combobox name="grp" blank="TRUE"/>
combobox.color=<i:combobox name="color" blank="TRUE"/>
combobox.hid=<i:combobox name="hgrp"/>
combobox.none=<i:combobox name="none" attribute="class='c'"/>
creditCard.vis=<i:creditCard name="card" hiddenChar="#"/>
creditCard.none=<i:creditCard name="none" required="true"/>
label.vis=<i:label name="vis"/>
label.ro=<i:label name="ro"/>
label.nul=<i:label name="nul"/>
password.vis=<i:password name="vis"/>
password.hid=<i:password name="hid"/>
password.ro=<i:password name="ro" attribute="class='c'"/>
password.none=<i:password name="none" required="true"/>
radio.vis=<i:radio name="vis"/>
radio.none=<i:radio name="none"/>
security=<i:security/>
textArea.vis=<i:textArea name="vis" required="true"/>
textArea.ro=<i:textArea name="ro"/>
textArea.nul=<i:textArea name="nul"/>
textbox.vis=<i:textbox name="vis"/>
textbox.qty=<i:textbox name="qty"/>
textbox.amt=<i:textbox name="amt"/>
textbox.none=<i:textbox name="none" required="true" unique="true"/>
textbox.nul=<i:textbox name="nul"/>
