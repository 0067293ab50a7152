/*
 * Answers whether a reward event type number belongs to a fixed set that a static initializer
 * fills once.
 */
package app.api;

import java.util.HashSet;

public class TypeRegistry {

    /**
     * The int is boxed to Integer for the HashSet lookup; any value outside the set, such as 0 or
     * 28, yields false.
     */
    public static boolean isRegistered(int reward_event_type) {
        return TypeSet.types.contains(reward_event_type);
    }

    public static class TypeSet {

        public static HashSet<Integer> types = new HashSet<>();

        static {
            // Holds 1 through 27, 29, 30 and 1000 through 1004; 28 and 31 through 999 are absent.
            types.add(1);
            types.add(2);
            types.add(3);
            types.add(4);
            types.add(5);
            types.add(6);
            types.add(7);
            types.add(8);
            types.add(9);
            types.add(10);
            types.add(11);
            types.add(12);
            types.add(13);
            types.add(14);
            types.add(15);
            types.add(16);
            types.add(17);
            types.add(18);
            types.add(19);
            types.add(20);
            types.add(21);
            types.add(22);
            types.add(23);
            types.add(24);
            types.add(25);
            types.add(26);
            types.add(27);
            types.add(29);
            types.add(30);
            types.add(1000);
            types.add(1001);
            types.add(1002);
            types.add(1003);
            types.add(1004);
        }
    }
}
