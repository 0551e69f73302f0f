/*
 * Drives a MediaRecorder from the talk button's touch events, which the caller forwards to
 * onPressToSpeakBtnTouch. A press starts recording into a new AMR file under the voice path and
 * shows this view. Moves swap the hint depending on whether the finger is above the button.
 * Release stops the recorder and then either deletes the file or passes its path and whole seconds
 * to the callback. The recorder, file and start time are shared between these steps, and each
 * press replaces the previous file reference.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.R;
import com.hyphenate.util.PathUtil;

import java.io.File;

/**
 * Records a voice message while the talk button is held: sliding up and letting go cancels it,
 * letting go below sends it if it lasted a second or more.
 */
public class EaseVoiceRecorderView extends RelativeLayout {
    private final TextView hintView;
    private MediaRecorder recorder;
    private File voiceFile;
    /**
     * Set only once recording has really started; stopRecording measures from here.
     */
    private long startTime;

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_voice_recorder, this);
        hintView = findViewById(R.id.recording_hint);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A y below 0 is above the button's top edge, which is where letting go cancels.
                hintView.setText(event.getY() < 0 ? R.string.ease_release_to_cancel : R.string.ease_move_up_to_cancel);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                int length = stopRecording();
                // Cancelled by position, or -1 because nothing was recording: the file is deleted
                // without any message.
                if (event.getY() < 0 || length < 0) {
                    discard();
                } else if (length < 1) {
                    discard();
                    Toast.makeText(getContext(), R.string.ease_recording_too_short, Toast.LENGTH_SHORT).show();
                } else if (callback != null) {
                    callback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), length);
                }
                return true;
            default:
                // Any other action, such as a cancel, ends and deletes the recording and reports
                // the event as not handled.
                stopRecording();
                discard();
                return false;
        }
    }

    private void startRecording() {
        // Named after the current milliseconds, so each press gets a new file.
        voiceFile = new File(PathUtil.getInstance().getVoicePath(), System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            hintView.setText(R.string.ease_move_up_to_cancel);
            setVisibility(VISIBLE);
        } catch (Exception e) {
            // Leaves no recorder behind, so stopRecording on release returns -1 and the file is
            // deleted.
            recorder = null;
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Stops the recorder; the seconds recorded, or -1 when nothing was recording. */
    private int stopRecording() {
        setVisibility(INVISIBLE);
        if (recorder == null) {
            return -1;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Resetting the start makes the computed length 0, which the touch handler treats as
            // too short.
            startTime = System.currentTimeMillis();
        }
        recorder.release();
        recorder = null;
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    private void discard() {
        if (voiceFile != null) {
            voiceFile.delete();
        }
    }
}
