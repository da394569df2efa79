/*
 * Conditional block whose children run only when its REL test evaluates to the string "true", in
 * any case.
 */
package com.rensafen.r2w.infrastructure.text.template;

class IfCommand extends BaseCommand implements Command {
    private String test;

    private int line;

    public IfCommand(String newTest, int newLine) {
        test = newTest;
        line = newLine;
    }

    public void evaluate(TemplateContext ctx) {
        String result = ctx.evaluateREL(test);
        if ("true".equalsIgnoreCase(result)) {
            super.evaluate(ctx);
        }
    }

   
    /**
     * The parser calls finished only at end of input, and inside an if that means the endif tag
     * never came.
     */
    public void finished() {
        throw new RuntimeException("Unterminated if statement started at line " + line);
    }

    public String toString() {
        return line + ":IfCommand(\"" + test + "\")";
    }
}
