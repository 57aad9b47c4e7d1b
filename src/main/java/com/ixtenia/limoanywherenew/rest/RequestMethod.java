package com.ixtenia.limoanywherenew.rest;

/**
 * Defines request methods
 */
public enum RequestMethod {
    GET, POST, PUT, DELETE, OPTIONS, HEAD, TRACE, CONNECT
}
