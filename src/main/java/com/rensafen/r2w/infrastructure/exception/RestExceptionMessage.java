package com.rensafen.r2w.infrastructure.exception;

import com.google.gson.Gson;

/**
 * The JSON body sent back to a REST client when a request fails: the R2W error code, the HTTP
 * status, the message, the exception class name and the request path. Built with {@link Builder}.
 */
public class RestExceptionMessage {

    /**
     * The two int fields default to 0 when the builder does not set them. Gson always writes
     * primitives, so they appear as 0.
     */
    private final int code;
    private final int httpStatus;
    private final String message;
    private final String exception;
    private final String path;

    /**
     * Values are copied when build() runs. Later changes to the builder do not affect this
     * instance.
     */
    private RestExceptionMessage(Builder builder) {
        this.code = builder.code;
        this.httpStatus = builder.httpStatus;
        this.message = builder.message;
        this.exception = builder.exception;
        this.path = builder.path;
    }

    /**
     * The message as a JSON object with the fields code, httpStatus, message, exception and path;
     * null fields are left out.
     */
    public String asJson() {
        // Gson reads the private fields by reflection and uses the field names as JSON keys, so
        // renaming a field changes the JSON.
        return new Gson().toJson(this);
    }

    public static class Builder {
        private int code;
        private int httpStatus;
        private String message;
        private String exception;
        private String path;

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder httpStatus(int httpStatus) {
            this.httpStatus = httpStatus;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder exception(String exception) {
            this.exception = exception;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public RestExceptionMessage build() {
            // Each call returns a new instance, so one builder can produce several messages.
            return new RestExceptionMessage(this);
        }
    }
}
