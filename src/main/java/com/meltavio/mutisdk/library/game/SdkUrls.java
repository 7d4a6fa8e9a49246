package com.meltavio.mutisdk.library.game;

/**
 * The SDK server's address, set by SdkHandler.gameInit from config/SDK.properties (serverurl).
 */
public class SdkUrls {

	public static String BASE_URL;
}
