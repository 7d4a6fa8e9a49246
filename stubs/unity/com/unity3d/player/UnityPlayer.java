/*
 * Stand-in for Unity's player (the host engine, not rebuilt): UnitySendMessage prints the message that
 * the Unity object would receive, as "Object.method(arg)".
 */
package com.unity3d.player;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        System.out.println(gameObject + "." + method + "(" + arg + ")");
    }
}
