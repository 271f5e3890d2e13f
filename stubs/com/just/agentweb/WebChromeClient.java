package com.just.agentweb;

/**
 * Replaces com.just.agentweb.WebChromeClient (AgentWeb 4.x, not served by any registry here): the
 * plain android.webkit.WebChromeClient, which the AgentWeb stand-in sets on its WebView.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
