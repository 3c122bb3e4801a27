/*
 * Runs one set of relation checks against InMemoryWordNetArray, InMemoryWordNetHashSet and
 * InMemoryWordNetBinaryHashSet, each reading its tables from the folder set in
 * MatchManager.OracleDataDir. The senses they compare come from one shared MemoryWordNet. The
 * tests change the static folder, so it is reset after each test.
 */
package edu.bravavik.dit.smatch.oracles.wordnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.bravavik.dit.smatch.MatchManager;
import edu.bravavik.dit.smatch.oracles.IWordNetMatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The three matchers on their sample tables, fed with the senses MemoryWordNet gives.
 */
public class RelationMatchersTest {

    static MemoryWordNet wn;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void load() {
        wn = new MemoryWordNet();
    }

    @After
    public void resetDataDir() {
        // OracleDataDir is static, so without this reset a later test would read another matcher's
        // tables.
        MatchManager.OracleDataDir = "data/";
    }

    static char relation(IWordNetMatcher matcher, String source, String target) {
        // Labels are first turned into sense-id Vectors; every label used here is known, so none
        // of them is null.
        return matcher.getRelation(wn.getSenses(source), wn.getSenses(target));
    }

    static void answersEachRelation(IWordNetMatcher matcher) {
        assertEquals('=', relation(matcher, "big", "large"));
        assertEquals('=', relation(matcher, "large", "big"));
        // An inflected form matches its base form in both orders.
        assertEquals('=', relation(matcher, "running", "run"));
        assertEquals('=', relation(matcher, "run", "running"));
        assertEquals('<', relation(matcher, "cat", "animal"));
        assertEquals('<', relation(matcher, "run", "move"));
        assertEquals('>', relation(matcher, "carnivore", "dog"));
        assertEquals('!', relation(matcher, "small", "big"));
        assertEquals('!', relation(matcher, "friend", "enemy"));
        assertEquals('!', relation(matcher, "quickly", "slowly"));

        // getRelation filters both Vectors in place: for animal > cat only cat's sense n#1400 is
        // kept.
        Vector<String> source = wn.getSenses("animal");
        Vector<String> target = wn.getSenses("cat");
        assertEquals('>', matcher.getRelation(source, target));
        assertEquals(Arrays.asList("n#1100"), source);
        assertEquals(Arrays.asList("n#1400"), target);

        source = wn.getSenses("cat");
        target = wn.getSenses("friend");
        // When the answer is '?', both Vectors keep all of their senses.
        assertEquals('?', matcher.getRelation(source, target));
        assertEquals(Arrays.asList("n#1400", "n#1500"), source);
        assertEquals(Arrays.asList("n#1600"), target);
        // An id of 000000 means no sense, so it is opposite to nothing.
        assertFalse(matcher.isSourceOppositeToTarget("n#1600", "n#000000"));
    }

    @Test
    public void arrayMatcherAnswersFromSortedArrays() {
        answersEachRelation(new InMemoryWordNetArray());
    }

    @Test
    public void hashSetMatcherAnswersFromSets() {
        MatchManager.OracleDataDir = "data/hashset/";
        answersEachRelation(new InMemoryWordNetHashSet());
    }

    @Test
    public void hashSetMatcherTakesHandmadePairs() throws Exception {
        // The sample tables are copied to a temporary folder so that adding handmade.hash leaves
        // data/hashset unchanged.
        File[] tables = new File("data/hashset").listFiles();
        for (int i = 0; i < tables.length; i++) {
            Files.copy(tables[i].toPath(), new File(folder.getRoot(), tables[i].getName()).toPath());
        }
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(
                new File(folder.getRoot(), "handmade.hash")));
        // The key is two sense ids written one after the other with nothing between them.
        oos.writeObject(new HashSet<String>(Arrays.asList("n#1650n#1400")));
        oos.close();
        // The folder ends with '/' because the readers append file names directly.
        MatchManager.OracleDataDir = folder.getRoot().getPath() + "/";
        IWordNetMatcher matcher = new InMemoryWordNetHashSet();
        // With the handmade pair, enemy and cat are equal in both orders, while friend and enemy
        // stay opposite.
        assertEquals('=', relation(matcher, "enemy", "cat"));
        assertEquals('=', relation(matcher, "cat", "enemy"));
        assertEquals('!', relation(matcher, "friend", "enemy"));
    }

    @Test
    public void binaryMatcherAnswersFromPairKeys() {
        MatchManager.OracleDataDir = "data/binary/";
        IWordNetMatcher matcher = new InMemoryWordNetBinaryHashSet();
        answersEachRelation(matcher);
        // Less-general is directional, while synonymy holds in both orders, here even between a
        // noun and a verb.
        assertTrue(matcher.isSourceLessGeneralThanTarget("n#1400", "n#1300"));
        assertFalse(matcher.isSourceLessGeneralThanTarget("n#1300", "n#1400"));
        assertTrue(matcher.isSourceSynonymTarget("n#1170", "v#2100"));
        assertTrue(matcher.isSourceSynonymTarget("v#2100", "n#1170"));
    }
}
