/*
 * Runs one rewarded-video ad load against the in-process server, which returns no ad. It checks
 * both the failure the listener receives and the single request the server captured.
 */
package com.ad.adcaffe.network;

import static org.junit.Assert.assertEquals;

import com.ad.adcaffe.Model.Ad;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    /**
     * Set only by the listener's failure callback; the test polls until it becomes non-null.
     */
    private Exception failure;

    @Before
    public void setUp() {
        GameServer.start();
        GameServer.reset();
    }

    @Test
    public void rewardedVideoLoadReachesTheAdServerAndReportsNoFill() {
        new AdLoader(RuntimeEnvironment.getApplication()).loadRewardedVideoAd(new AdLoader.AdLoaderListener() {
            @Override
            public void onSuccess(Ad ad) {
                throw new AssertionError("no ad expected");
            }

            @Override
            public void onFailed(Exception e) {
                failure = e;
            }
        }, "reward_tag");
        // The load completes asynchronously, so the test waits for the callback instead of
        // asserting at once.
        Host.waitFor(() -> failure != null);

        assertEquals("No fill", failure.getMessage());
        assertEquals(1, GameServer.state().adRequests.size());
        JsonObject imp = GameServer.state().adRequests.get(0).getAsJsonArray("imp").get(0).getAsJsonObject();
        assertEquals("reward_tag", imp.get("tagid").getAsString());
        // The first imp entry carries the tag passed to loadRewardedVideoAd and the type value 5
        // sent for this rewarded-video load.
        assertEquals(5, imp.get("type").getAsInt());
    }
}
