<%@ page contentType="text/plain; charset=UTF-8" import="com.inet.base.msg.*,com.inet.base.type.*,com.inet.base.util.MessageDomUtils"
%><%@ taglib uri="/WEB-INF/inet-base.tld" prefix="b"
%><%
    // 003 tags: one field (or group) per state: visible, invisible, read-only (+required), missing, null value,
    // value true
    FieldBuilder fb = MessageDomUtils.getBuilder(FieldBuilder.class);
    GroupBuilder gb = MessageDomUtils.getBuilder(GroupBuilder.class);
    MessageDom m = MessageDomUtils.getBuilder(MessageDomBuilder.class).build();
    m.addField(fb.build("vis", "O'Brien"));
    Field f = fb.build("hid", "h1"); f.setVisible(false); m.addField(f);
    f = fb.build("ro", "r1"); f.setReadOnly(true); f.setRequired(true); m.addField(f);
    String sel = request.getParameter("grp") == null ? "b" : request.getParameter("grp");
    Group g = gb.build("grp", sel); g.add(fb.build("a", "A")); g.add(fb.build("b", "B")); m.addGroup(g);
    g = gb.build("color", "blue"); g.add(fb.build("red", "Red")); g.add(fb.build("blue", "Blue")); m.addGroup(g);
    g = gb.build("hgrp", "a"); g.add(fb.build("a", "A")); g.setVisible(false); m.addGroup(g);
    g = gb.build("rgrp", "a"); g.add(fb.build("a", "A")); g.setReadOnly(true); g.setRequired(true); m.addGroup(g);
    m.addField(fb.build("nul", (String) null));
    f = fb.build("rnul", (String) null); f.setReadOnly(true); m.addField(f);
    m.addField(fb.build("on", true));
    g = gb.build("ngrp", "a"); g.add(fb.build("a", (String) null)); m.addGroup(g);
    m.addField(fb.build("tokenId", "t1"));
    request.setAttribute("msg", m);
    request.setAttribute("lang", "en");
%>
checkbox.vis=<b:checkbox message="msg" name="vis" required="true"/>
checkbox.hid=<b:checkbox message="msg" name="hid"/>
checkbox.ro=<b:checkbox message="msg" name="ro" attribute="class='c'"/>
checkbox.none=<b:checkbox message="msg" name="none"/>
checkbox.on=<b:checkbox message="msg" name="on"/>
combobox.vis=<b:combobox message="msg" name="grp" blank="true"/>
combobox.color=<b:combobox message="msg" name="color" blank="true"/>
combobox.hid=<b:combobox message="msg" name="hgrp"/>
combobox.ro=<b:combobox message="msg" name="rgrp" attribute="class='c'"/>
combobox.none=<b:combobox message="msg" name="none" required="true" selectedName="x"/>
combobox.nul=<b:combobox message="msg" name="ngrp"/>
label.vis=<b:label message="msg" name="vis"/>
label.hid=<b:label message="msg" name="hid"/>
label.ro=<b:label message="msg" name="ro"/>
label.none=<b:label message="msg" name="none"/>
label.nul=<b:label message="msg" name="nul"/>
label.rnul=<b:label message="msg" name="rnul"/>
password.vis=<b:password message="msg" name="vis" unique="true"/>
password.hid=<b:password message="msg" name="hid"/>
password.ro=<b:password message="msg" name="ro" attribute="class='c'"/>
password.none=<b:password message="msg" name="none" required="true" unique="true"/>
password.nul=<b:password message="msg" name="nul"/>
radio.vis=<b:radio message="msg" name="vis"/>
radio.hid=<b:radio message="msg" name="hid"/>
radio.ro=<b:radio message="msg" name="ro" attribute="class='c'"/>
radio.none=<b:radio message="msg" name="none"/>
security=<b:security message="msg"/>
