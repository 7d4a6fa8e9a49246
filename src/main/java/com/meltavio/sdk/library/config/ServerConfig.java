package com.meltavio.sdk.library.config;

/**
 * The SDK server's address, set at init from config/SDK.properties (serverurl).
 */
public class ServerConfig {

    public static String baseUrl;
}
