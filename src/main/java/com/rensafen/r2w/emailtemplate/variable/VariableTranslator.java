/*
 * Contract for objects that turn template variables into text and list the variables they can
 * handle.
 */
package com.rensafen.r2w.emailtemplate.variable;

import java.util.List;

public interface VariableTranslator {
	
   String translate(TemplateVariable templateVariable);
   
   public final static String NON_TRANSLATABLE_INSERT="N/A";

   List<TemplateVariable> getTemplateVariables();
    
    
}
