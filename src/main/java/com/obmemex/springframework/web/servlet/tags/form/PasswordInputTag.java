package com.obmemex.springframework.web.servlet.tags.form;

import com.obmemex.springframework.web.servlet.support.SecuritySupport;

import javax.servlet.jsp.JspException;

import org.springframework.web.servlet.tags.form.TagWriter;

/**
 * Spring password tag whose output depends on the security level that SecuritySupport returns for
 * the bound path.
 */
public class PasswordInputTag extends org.springframework.web.servlet.tags.form.PasswordInputTag {

	private static final long serialVersionUID = 6237944305318301839L;

	@Override
	protected int writeTagContent(TagWriter tagWriter) throws JspException {
		String security = null;
		String readonly = getReadonly();
        try {
        	security = SecuritySupport.getSecurity(getRequestContext(), getNestedPath(), getPath());
     	} catch (Exception e) {
    		if (e instanceof JspException)
    			throw (JspException) e;
    		else
    			throw new JspException(e);
    	}
        // "R": render read-only; "H": render only the hidden value
        if ("R".equals(security))
        	setReadonly("true");
        else
        if ("H".equals(security)) {
        	// For "H" a hidden field takes the place of the password box; like the box, it holds the
        	// password only with showPassword.
        	return SecuritySupport.writeHiddenTagContent(this, tagWriter, isShowPassword() ? getDisplayString(getBoundValue(), getPropertyEditor()) : "");
    	}
 		// A null or unknown level renders the normal password field; "R" renders it read-only.
 		try {
 			return super.writeTagContent(tagWriter);
 		} finally {
 			// The container may pool this tag for later requests: restore the page's own value.
 			setReadonly(readonly);
 		}
	}
}
