package com.daltaria.http;

/**
 * Parametri delle richieste asincrone (HTTPRequest, HTTPFileRequest): i chiamanti passano sempre un
 * array vuoto.
 */
public class HTTPUrlParams {
}
