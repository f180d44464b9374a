package com.qihoo.ilike.net.request;

/**
 * How an "i like" request ended.
 */
public enum ErrorType {
    RequestSuccess, NetworkException, ProtocolException, ResponseException, DecodeException, UserCancelled, UnknowException
}
