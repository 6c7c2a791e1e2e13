import com.inet.base.hash.Hash;
import com.inet.base.hash.HashType;

import java.nio.charset.StandardCharsets;

/**
 * A short tour of the library: hashes of a few words with each hash type.
 * Run after the build: java -cp "target/classes:$(cat target/classpath.txt)" example/Example.java
 */
public class Example {
    public static void main(String[] args) {
        String[] words = {"", "inet", "Four score and seven years ago"};
        for (HashType type : HashType.values()) {
            Hash hash = Hash.getInstance(type);
            for (String word : words) {
                System.out.printf("%-9s %-32s %08x%n", type, '"' + word + '"',
                        hash.hash(word.getBytes(StandardCharsets.UTF_8)));
            }
        }
    }
}
