/*
 * Runs the periodic upload loop on a Handler. start posts an upload message five seconds ahead,
 * and each handled message uploads pending events and posts the next one. When no network is
 * available the loop is cancelled, and nothing posts again until start is called.
 */
package app.upload;

import android.os.Handler;
import android.os.Message;

import common.util.NetworkUtils;

public class UploadScheduler
{
    public UploadHandler handler;

    public UploadScheduler()
    {
        // UploadHandler uses the no-argument Handler constructor, which binds it to the Looper of
        // the creating thread. The scheduler must therefore be built on a thread with a Looper,
        // and handleMessage runs on that thread.
        this.handler = new UploadHandler();
    }

    public void start()
    {
        handler.scheduleDelayed();
    }

    public static class UploadHandler extends Handler
    {
        private static final int MESSAGE_UPLOAD = 1;

        private static final long WAITING_FOR_NEXT_UPLOAD_TIME = 5000L;

        public final void uploadIfEnabled()
        {
            if (NetworkUtils.isNetworkAvailable(-1))
            {
                Uploader uploader = new Uploader();
                uploader.uploadPending();

                // The next message is posted right after the upload starts, so the next attempt
                // comes five seconds later whether or not this upload has finished.
                sendEmptyMessageDelayed(MESSAGE_UPLOAD, WAITING_FOR_NEXT_UPLOAD_TIME);
            }
            else
            {
                cancelScheduled();
            }
        }

        public final void scheduleDelayed()
        {
            sendEmptyMessageDelayed(MESSAGE_UPLOAD, WAITING_FOR_NEXT_UPLOAD_TIME);
        }

        public final void cancelScheduled()
        {
            // Passing null removes every pending message and callback of this handler, which ends
            // the loop.
            removeCallbacksAndMessages(null);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Message codes other than MESSAGE_UPLOAD are ignored.
            switch (msg.what)
            {
                case MESSAGE_UPLOAD:
                    uploadIfEnabled();
                    break;
            }
        }
    }
}
