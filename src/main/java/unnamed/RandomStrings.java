/*
 * Builds a string of the requested length by picking each character at random from digits and
 * ASCII letters; zero or a negative length returns an empty string.
 */
package unnamed;

import java.util.Random;

public class RandomStrings {
    public static String generateRandomString(int i) {
        String chars = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i2 = 0; i2 < i; i2++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
