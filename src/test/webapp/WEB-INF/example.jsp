<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<%@ taglib prefix="sec" uri="http://www.obmemex.com/tags/security" %>
<!DOCTYPE html>
<html><body>
<form:form modelAttribute="user">
	<p>Name <sec:input path="name"/></p>
	<p>Password <sec:password path="password"/></p>
	<p>Notes <sec:textarea path="notes"/></p>
	<p>Admin <sec:checkbox path="admin"/></p>
	<p>Roles <sec:checkboxes path="roles" items="${['editor', 'viewer']}"/></p>
	<p>Gender <sec:radiobutton path="gender" value="F"/> F <sec:radiobutton path="gender" value="M"/> M</p>
	<input type="submit"/>
</form:form>
</body></html>
