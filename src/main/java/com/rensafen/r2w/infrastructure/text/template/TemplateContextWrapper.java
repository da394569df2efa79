/*
 * Collects all output of one evaluation in a buffer. writeBuffer then runs Ant-expression
 * substitution over the whole text once and passes the result to the wrapped context. REL
 * evaluation and the resolver are delegated unchanged.
 */
package com.rensafen.r2w.infrastructure.text.template;

import com.rensafen.r2w.infrastructure.text.AntExpression;
import com.rensafen.r2w.infrastructure.text.VariableResolver;

class TemplateContextWrapper implements TemplateContext {
    private TemplateContext realContext;

    private StringBuffer sb;

    public TemplateContextWrapper(TemplateContext newRealContext) {
        realContext = newRealContext;
        sb = new StringBuffer();
    }

    public void append(String buf) {
        sb.append(buf);
    }

    public void writeBuffer() {
        // Substituting the joined text lets one expression span text produced by several commands.
        String beforeSubstitution = sb.toString();
        String result = AntExpression.evaluate(beforeSubstitution, realContext.getAntExpressionResolver());
        realContext.append(result);
    }

    public VariableResolver getAntExpressionResolver() {
        return realContext.getAntExpressionResolver();
    }

    public String evaluateREL(String relExpression) {
        return realContext.evaluateREL(relExpression);
    }
}
