package lib.coin.app.core.feedback;

import app.coin.config.ConfigManager;
import app.commons.connection.HttpConnection;
import app.lib.http.core.HttpRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Posts the feedback form as JSON to the feedback URL of the settings, in the background.
 */
public class FeedbackSender {

    public static void submit(Map<String, String> params) {
        HttpConnection connection = new HttpConnection(ConfigManager.instance.getFeedbackUrl(), HttpRequest.Method.POST);
        connection.setBody(new JSONObject(params).toString());
        connection.startAsync();
    }
}
