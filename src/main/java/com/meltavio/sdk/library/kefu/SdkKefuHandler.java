package com.meltavio.sdk.library.kefu;

/**
 * The customer service handler a channel may give; this project's channel gives none.
 */
public class SdkKefuHandler {
}
