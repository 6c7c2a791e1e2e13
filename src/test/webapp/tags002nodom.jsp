<%@ page contentType="text/plain; charset=UTF-8"
%><%@ taglib uri="/WEB-INF/inet-base-inet.tld" prefix="i"
%><%-- 002 INet tags on a request without an OutputDOM attribute --%>
checkbox=<i:checkbox name="a"/>
combobox=<i:combobox name="a"/>
creditCard=<i:creditCard name="a"/>
label=<i:label name="a"/>
password=<i:password name="a"/>
radio=<i:radio name="a"/>
textArea=<i:textArea name="a"/>
textbox=<i:textbox name="a"/>
