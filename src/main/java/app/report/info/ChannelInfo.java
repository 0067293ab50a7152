/*
 * Copies five channel attribution values into the payload under channel_info_ keys, each read from
 * ChannelUtils with the given context. A single try wraps all five puts, so if one fails the keys
 * after it are not written.
 */
package app.report.info;

import android.content.Context;

import lib.core.util.ChannelUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfo
{
    public Context context;

    public ChannelInfo(Context context)
    {
        this.context = context;
    }

    public void attach(JSONObject postObject)
    {
        try
        {
            postObject.put("channel_info_store", ChannelUtils.getStore(context));
            postObject.put("channel_info_media", ChannelUtils.getMedia(context));
            postObject.put("channel_info_channel", ChannelUtils.getChannel(context));
            postObject.put("channel_info_agency", ChannelUtils.getAgency(context));
            postObject.put("channel_info_custom", ChannelUtils.getCustom(context));
        }
        catch (JSONException e)
        {
            String message = "attach exception: " + e.getMessage();
        }
    }
}
