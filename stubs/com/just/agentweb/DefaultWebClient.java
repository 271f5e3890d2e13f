package com.just.agentweb;

/**
 * Replaces com.just.agentweb.DefaultWebClient (AgentWeb 4.x, not served by any registry here): only
 * the way of opening other pages that the app asks for. The AgentWeb stand-in never opens another app.
 */
public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DISALLOW
    }
}
