package com.weibo.net;

/**
 * Stand-in for the Sina Weibo SDK's sign-in page error (the page could not be shown). The
 * stand-in's sign-in shows no page, so it never raises one; the app reads only its message.
 */
public class DialogError extends Throwable {
}
