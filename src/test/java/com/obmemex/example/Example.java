package com.obmemex.example;

import java.io.File;
import java.util.Map;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.DispatcherServlet;

import com.obmemex.springframework.web.servlet.support.SecuritySupport;

/**
 * Example: embedded Tomcat on port 8080 serving src/test/webapp, where one page binds a User with
 * the six tags. The query parameters are the levels, e.g. /?user.name=R&user.admin=H
 */
@Controller
public class Example {

	public static void main(String[] args) throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir("target/tomcat");
		tomcat.setPort(8080);
		// Creates the connector on the port set above, so that start() opens it.
		tomcat.getConnector();
		Context context = tomcat.addWebapp("", new File("src/test/webapp").getAbsolutePath());
		// The tag library descriptor lies in target/classes, not in a jar.
		((StandardJarScanner) context.getJarScanner()).setScanAllDirectories(true);
		// Loads WEB-INF/example-servlet.xml; "" maps the context root alone.
		Tomcat.addServlet(context, "example", new DispatcherServlet());
		context.addServletMappingDecoded("", "example");
		tomcat.start();
		// Blocks main until the server is shut down.
		tomcat.getServer().await();
	}

	@RequestMapping("/")
	public String show(@ModelAttribute User user, @RequestParam Map<String, String> levels, Model model) {
		// Every query parameter becomes a level, keyed by the full bound path such as "user.name",
		// which is the key getSecurity looks up.
		model.addAttribute(SecuritySupport.SECURITY, levels);
		return "/WEB-INF/example.jsp";
	}
}
