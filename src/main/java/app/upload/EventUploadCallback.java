/*
 * Deletes the stored events of one upload batch once the upload reports success. On failure
 * nothing is removed, so a later upload loads and sends those events again. The list is the same
 * StoredEvent list Uploader read for the batch, so only those records are deleted, not events
 * stored in the meantime.
 */
package app.upload;

import app.store.EventStore;
import app.store.StoredEvent;

import java.util.ArrayList;

public class EventUploadCallback implements Uploader.UploadCallback
{
    public ArrayList<StoredEvent> events;

    public EventUploadCallback(ArrayList<StoredEvent> events)
    {
        this.events = events;
    }

    public final void clearUploaded()
    {
        if (events == null || events.isEmpty())
        {
            return;
        }

        EventStore store = new EventStore();
        // The delete callback does nothing, so the outcome of the delete is not acted on.
        store.delete(events, new EventStore.DeleteCallback()
        {
            @Override
            public void onDeleted()
            {

            }
        });
    }

    @Override
    public void onUploadResult(boolean success)
    {
        if (success)
        {
            clearUploaded();
        }
    }
}
