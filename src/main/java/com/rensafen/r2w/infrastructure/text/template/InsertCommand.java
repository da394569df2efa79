/*
 * Inserts the value of a REL expression into the output. The parser never adds children to it, and
 * evaluate does not run any.
 */
package com.rensafen.r2w.infrastructure.text.template;

class InsertCommand extends BaseCommand implements Command {
    private String expression;

    private int line;

    public InsertCommand(String newExpression, int newLine) {
        expression = newExpression;
        line = newLine;
    }

    public void evaluate(TemplateContext ctx) {
        String result = ctx.evaluateREL(expression);
        ctx.append(result);
    }

    public void finished() {
    }

    public String toString() {
        return line + ":InsertCommand(\"" + expression + "\")";
    }
}
