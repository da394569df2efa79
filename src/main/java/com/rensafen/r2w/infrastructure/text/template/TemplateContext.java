/*
 * Output sink for rendered text, plus the resolver and REL evaluator that commands use to compute
 * values.
 */
package com.rensafen.r2w.infrastructure.text.template;

import com.rensafen.r2w.infrastructure.text.VariableResolver;

public interface TemplateContext {
    public void append(String buf);
    
    public VariableResolver getAntExpressionResolver(); 
    public String evaluateREL(String relExpression);
}
