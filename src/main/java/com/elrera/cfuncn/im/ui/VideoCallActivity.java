package com.elrera.cfuncn.im.ui;

/**
 * A video call.
 */
public class VideoCallActivity extends CallActivity {
}
