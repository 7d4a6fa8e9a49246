package com.meltavio.sdk.library.voice;

/**
 * The voice handler a channel may give; this project's channel gives none.
 */
public class SdkVoiceHandler {
}
