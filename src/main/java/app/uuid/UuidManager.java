/*
 * Produces a persistent device id through a chain of three sources. The first is an id already
 * saved in the analytics preferences. Next is a framework-provided custom id, then a new random
 * UUID. The last two save their result, so later calls return it from the first source.
 */
package app.uuid;

import android.text.TextUtils;

import app.analytics.AnalyticsPrefs;

import java.util.UUID;

public class UuidManager {

    public UuidManager(){}
    /**
     * Must run before generate; otherwise customGenerator is null, the chain wiring throws, and
     * the catch returns a random id.
     */
    public static void init(){
        customGenerator = new CustomIdGenerator();
    }
    public  static CustomIdGenerator customGenerator;

    // Chain: cached id, then custom id, then a new random id
    public String generate(){

        try {
            // The links are wired again on each call, because customGenerator is static and shared
            // while the other two belong to each instance.
            cacheGenerator.next = customGenerator;
            customGenerator.next = randomGenerator;

            return cacheGenerator.generate();
        } catch (Exception e) {
            // Any failure in the chain falls back to a new random UUID, which is also saved as the
            // uuid.
            return randomGenerator.generate();
        }
    }

    public IdGenerator cacheGenerator = new IdGenerator() {
        @Override
        public String generate() {
            // A saved non-empty uuid ends the chain here, so a later custom id does not replace
            // it.
            String fileUuid = AnalyticsPrefs.getPrefs().getString("PREF_KEY_UUID", "");
            if(TextUtils.isEmpty(fileUuid)){
                return next.generate();
            }else {
                String message = "cacheUuidGenerator: " + fileUuid;
                return fileUuid;
            }
        }

    };

    public IdGenerator randomGenerator = new IdGenerator() {
        @Override
        public String generate() {
            String uuid = UUID.randomUUID().toString();
            String message = "randomUuidGenerator: " + uuid;
            saveId(uuid);
            return uuid;
        }
    };

}
