// Stand-in for the Hyphenate IM SDK's EMOptions: the client's settings (none are needed here).
package com.hyphenate.chat;

public class EMOptions {
}
