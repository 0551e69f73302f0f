package com.elrera.cfuncn.im.ui;

/**
 * A voice call.
 */
public class VoiceCallActivity extends CallActivity {
}
