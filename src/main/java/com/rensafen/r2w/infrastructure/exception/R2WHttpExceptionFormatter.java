package com.rensafen.r2w.infrastructure.exception;

import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.text.Escape;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Simple utility class to format an R2WException in various ways for 
 * communication back to the client when an HTTP exception is thrown.
 */
public class R2WHttpExceptionFormatter {


    /**
     * This method will take the given throwable and write it to the http output if necessary.
     * This method will also set up the response header fields for containing the R2Exception.
     *
     * @param request    The incoming service request.
     * @param response   The unwritten Http response.
     * @param failure    The exception that caused the failure.
     * @param log     The log to write to if necessary.
     * @throws IOException Any exception that caused a problem in sending the error.
     */
    public static void sendError(HttpServletRequest request, HttpServletResponse response, Throwable failure, Logger log) throws IOException {

        // We can have one of three error response types.
        // 1. error-format=plain : The body of the response is the plain message, code and stack trace.
        // 2. error-format=r2w-xml : The body of the response is XML with message, code and entire stack trace.
        // 3. error-format=r2w-header: There is no body in the response.

        String errorFormat = request.getParameter("error-format");
        // A request without the parameter gets the XML body.
        if (errorFormat == null) {
            errorFormat = "r2w-xml";
        }

        //
        // Write the error headers as necessary and the error body.
        //
        String message = "[none]";
        String stackTrace = "[none]";
        String code = "[none]";

        // With a null failure the headers carry the literal "[none]" values.
        if (failure != null) {
            message = failure.getMessage();
            stackTrace = ExceptionUtil.getStackTrace(failure);
            if (failure instanceof R2WException) {
                // The code header reads "R2W-" followed by the error code, for example "R2W-1234".
                code = "R2W-"+((R2WException) failure).getErrorCode();
            }
        }

        //
        // Always include the header information.
        //
        response.setHeader("errorMessage", message);
        response.setHeader("R2W-Error-Message", message);
        response.setHeader("R2W-Error-Code", code);

        PrintWriter out = response.getWriter();
        if ("plain".equals(errorFormat)) {
            // Write out the message and then the stack trace.
            out.println("R2W-Message:" + message);
            out.println("R2W-Code:" + code);
            out.println("R2W-Stack:" + stackTrace);
        } else if ("r2w-xml".equals(errorFormat)) {
            // The content type is set before anything is printed so it applies to the XML body.
            response.setContentType("text/xml");

            // Now write out the entire stack trace because we want it all.
            out.println("<r2w-error>");
            // The message, code and stack are escaped so markup characters in them cannot break
            // the XML body.
            out.println("  <r2w-message>" + Escape.XML10.escape(message) + "</r2w-message>");
            out.println("  <r2w-code>" + Escape.XML10.escape(code) + "</r2w-code>");
            out.println("  <r2w-stack>" + Escape.XML10.escape(stackTrace) + "</r2w-stack>");
            out.println("</r2w-error>");
        } else if ("r2w-header".equals(errorFormat)) {
            // This is here for completeness but simply does nothing.
        } else {
            log.error("Invalid error format error-format='" + errorFormat + "', no response body will be sent");
        }
    }

    /**
     * Format a {@link R2WException} to JSON
     *
     * @param request        The incoming service request.
     * @param response       The unwritten Http response.
     * @param responseStatus The HTTP response status
     * @param e              The exception to format
     * @param logger         The log to write to if necessary.
     */
    public static void sendJsonError(HttpServletRequest request, HttpServletResponse response, int responseStatus, R2WException e, Logger logger) {

        // Always include the header information.
        String message = "[none]";
        int code = 0;
        String exceptionName = "[none]";

        if (e != null) {
            message = e.getMessage();
            // An error code that is not numeric makes parseInt throw NumberFormatException, and
            // nothing here catches it.
            code = Integer.parseInt(e.getErrorCode());
            exceptionName = e.getClass().getName();
        }

        response.setContentType("application/json");
        // Status, content type and headers are set before the body is written so they are part of
        // the response.
        response.setStatus(responseStatus);
        response.setHeader("R2W-Error-Message", message);
        response.setHeader("R2W-Error-Code", String.valueOf(code));

        RestExceptionMessage restExceptionMessage = new RestExceptionMessage.Builder()
            .code(code)
            .httpStatus(responseStatus)
            .message(message)
            .exception(exceptionName)
            .path(request.getPathInfo())
            .build();

        try {
            response.getWriter()
                .append(restExceptionMessage.asJson());
        } catch (IOException iox) {
            logger.error("Could not write to response output stream, no response body will be sent");
        }
    }
}
