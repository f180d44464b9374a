package com.qihoo.ilike.net.request;

/**
 * How an "i like" request ended, with a description for the exception message.
 */
public enum ErrorType {
    RequestSuccess("request succeeded"),
    NetworkException("network error"),
    ProtocolException("protocol error"),
    ResponseException("bad response"),
    DecodeException("cannot decode the response"),
    UserCancelled("cancelled by the user"),
    UnknowException("unknown error");

    private final String description;

    ErrorType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
