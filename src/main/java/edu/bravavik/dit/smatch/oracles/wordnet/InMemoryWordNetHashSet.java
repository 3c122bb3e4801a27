package edu.bravavik.dit.smatch.oracles.wordnet;

import edu.bravavik.dit.smatch.MatchManager;
import edu.bravavik.dit.smatch.data.IAtomicConceptOfLabel;
import edu.bravavik.dit.smatch.oracles.IWordNetMatcher;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashSet;
import java.util.Vector;

/**
 * In-memory implementation of WordNet.
 * <p/>
 * This object loads parts of WordNet into memory. Upon invocation of
 * <code>getRelation(source set, target set)</code> it finds, if possible, a semantic relation between
 * <code>source set</code> and <code>target set</code> and returns one of the possible relations: EQUIVALENCE, LESS
 * GENERAL, MORE GENERAL, DISJOINT, or UNKNOWN if such a relation cannot be decided. If a relation R was found,
 * then only the senses of <code>source set</code> and <code>target set</code> that were found to fit relation R are
 * retained. The following sets are used for this:
 * <ul>
 * <li>adj_syn: Contains pairs of adjectives which are synonyms</li>
 * <li>adj_opp: Contains pairs of adjectives which are antonyms</li>
 * <li>adv_opp: Contains pairs of adverbs which are antonyms</li>
 * <li>noun_mg: Contains pairs of nouns (n1, n2) in which n1 is less general than n2</li>
 * <li>noun_opp: Contains pairs of nouns which are antonyms</li>
 * <li>verb_mg: Contains pairs of verbs (v1, v2) in which v1 is less general than v2</li>
 * <li>nominalizations: Contains pairs (v, n) of verbs and their nominal forms</li>
 * <li>handmade: Contains additional pairs of senses which are treated as synonyms</li>
 * </ul>
 * <p/>
 * Each of the sets above is a static Java HashSet which means that only one instance of it exists in memory for each
 * application.
 */
public class InMemoryWordNetHashSet implements IWordNetMatcher {
    /**
     * Keys are the two sense strings concatenated. The empty initial sets make lookups return
     * false until an instance has loaded the files.
     */
    private static HashSet<String> adj_syn = new HashSet<String>();

    private static HashSet<String> adj_opp = new HashSet<String>();

    private static HashSet<String> noun_mg = new HashSet<String>();

    private static HashSet<String> noun_opp = new HashSet<String>();

    private static HashSet<String> adv_opp = new HashSet<String>();

    private static HashSet<String> verb_mg = new HashSet<String>();

    private static HashSet<String> nominalizations = new HashSet<String>();

    /**
     * Extra pairs accepted as synonyms for any part of speech.
     */
    private static HashSet<String> handmade = new HashSet<String>();

    /**
     * Requires that names of files match to the files set in MatchManager.
     */
    public InMemoryWordNetHashSet() {
        // Each construction reloads every file and replaces the shared static sets, so all
        // instances see the tables of the latest one built.
        long start = System.currentTimeMillis();
        System.out.print("Loading WordNet to memory: ");
        adj_syn = readHash(MatchManager.adjectiveSynonymFile);
        adj_opp = readHash(MatchManager.adjectiveAntonymFile);
        noun_mg = readHash(MatchManager.nounMGFile);
        noun_opp = readHash(MatchManager.nounAntonymFile);
        adv_opp = readHash(MatchManager.adverbsAntonymFile);
        verb_mg = readHash(MatchManager.verbMGFile);
        nominalizations = readHash(MatchManager.nominalizationsFile);
        // If this file cannot be read, handmade is an empty set and only the WordNet tables decide
        // synonymy.
        handmade = readHash("handmade.hash");

        long end = System.currentTimeMillis();

        System.out.println((end - start) + " ms");

        // This is the heap in use by the whole JVM, not only these sets; for example 52428800 used
        // bytes prints 51200 Kb.
        Runtime runtime = Runtime.getRuntime();
        System.out.println((runtime.totalMemory() - runtime.freeMemory()) / 1024 + " Kb used");
    }

    /**
     * The four passes run in a fixed order, so a pair fitting several relations reports the first
     * one: '=' before '<', '<' before '>', '>' before '!'. Within a pass the earliest source
     * sense, then the earliest target sense, wins. If either vector is empty or nothing matches,
     * both are left unchanged and '?' is returned.
     */
    public char getRelation(Vector<String> sourceSenses, Vector<String> targetSenses) {
        // we first search for equivalence
        for (int i = 0; i < sourceSenses.size(); i++) {
            String sourceSense = sourceSenses.elementAt(i);
            for (int j = 0; j < targetSenses.size(); j++) {
                String targetSense = targetSenses.elementAt(j);

                if (isSourceSynonymTarget(sourceSense, targetSense)) {
                    // retain only those senses for which we have found a result
                    MatchManager.retainValue(sourceSenses, sourceSense);
                    MatchManager.retainValue(targetSenses, targetSense);

                    return '=';
                }
            }
        }

        // we then search for source being less general than target
        for (int i = 0; i < sourceSenses.size(); i++) {
            String sourceSense = sourceSenses.elementAt(i);
            for (int j = 0; j < targetSenses.size(); j++) {
                String targetSense = targetSenses.elementAt(j);

                if (isSourceLessGeneralThanTarget(sourceSense, targetSense)) {
                    // retain only those senses for which we have found a result
                    MatchManager.retainValue(sourceSenses, sourceSense);
                    MatchManager.retainValue(targetSenses, targetSense);

                    return '<';
                }
            }
        }

        // we then search for source being more general than target
        for (int i = 0; i < sourceSenses.size(); i++) {
            String sourceSense = sourceSenses.elementAt(i);
            for (int j = 0; j < targetSenses.size(); j++) {
                String targetSense = targetSenses.elementAt(j);

                if (isSourceMoreGeneralThanTarget(sourceSense, targetSense)) {
                    // retain only those senses for which we have found a result
                    MatchManager.retainValue(sourceSenses, sourceSense);
                    MatchManager.retainValue(targetSenses, targetSense);

                    return '>';
                }
            }
        }

        // we then search for source being opposite to target
        for (int i = 0; i < sourceSenses.size(); i++) {
            String sourceSense = sourceSenses.elementAt(i);
            for (int j = 0; j < targetSenses.size(); j++) {
                String targetSense = targetSenses.elementAt(j);

                if (isSourceOppositeToTarget(sourceSense, targetSense)) {
                    // retain only those senses for which we have found a result
                    MatchManager.retainValue(sourceSenses, sourceSense);
                    MatchManager.retainValue(targetSenses, targetSense);

                    return '!';
                }
            }
        }

        return '?';
    }

    /**
     * Ignores both concepts and always returns '\0'.
     */
    public char getRelationACoL(IAtomicConceptOfLabel source, IAtomicConceptOfLabel target) {
        return '\0';
    }

    /**
     * Reads one serialized HashSet from OracleDataDir followed directly by the file name, so the
     * directory string must end with a separator. On an I/O or class error the trace is printed
     * and an empty set is returned. A file holding something other than a HashSet throws
     * ClassCastException out of the constructor.
     */
    private static HashSet<String> readHash(String fileName) {
        HashSet<String> result = new HashSet<String>();
        FileInputStream fos = null;
        BufferedInputStream bis = null;
        ObjectInputStream oos = null;

        try {
            fos = new FileInputStream(MatchManager.OracleDataDir + fileName);
            bis = new BufferedInputStream(fos, MatchManager.BUFFER_SIZE);
            oos = new ObjectInputStream(bis);

            try {
                result = (HashSet<String>) oos.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            oos.close();
            bis.close();
            fos.close();
            oos = null;
            bis = null;
            fos = null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // fos is still set only when a step above failed before the closes
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * More general is less general with the arguments swapped, so it reads the same noun_mg and
     * verb_mg tables.
     */
    public boolean isSourceMoreGeneralThanTarget(String source, String target) {
        return isSourceLessGeneralThanTarget(target, source);
    }

    /**
     * Checks whether the source word sense is less general than the target word sense, using the noun and verb
     * pairs loaded into memory.
     *
     * @param source the source word sense
     * @param target the target word sense
     * @return <code>true</code> if the pair is found in noun_mg or verb_mg
     */
    public boolean isSourceLessGeneralThanTarget(String source, String target) {
        // A sense containing "000000" never matches. An empty sense matches nothing either, since
        // startsWith is false for it.
        if (source.indexOf("000000") == -1
                && target.indexOf("000000") == -1) {
            // Not reordered: direction matters, so the pair is looked up as source then target.
            String key = source + target;
            if (source.startsWith("n") && target.startsWith("n")) {
                if (noun_mg.contains(key)) {
                    return true;
                }
            } else if (source.startsWith("v") && target.startsWith("v")) {
                if (verb_mg.contains(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks whether the source word sense is a synonym of the target word sense.
     *
     * @param source the source word sense
     * @param target the target word sense
     * @return <code>true</code> if both senses are equal, a handmade pair, synonym adjectives or a verb and its
     * nominalization
     */
    public boolean isSourceSynonymTarget(String source, String target) {
        // The "000000" filter runs before the equality check, so even two identical senses
        // containing it are not synonyms.
        if (source.indexOf("000000") == -1
                && target.indexOf("000000") == -1) {
            String key = null;
            // Synonymy is symmetric, so the greater string goes first and both argument orders
            // give one key; for "a2" and "a1" the key is "a2a1". handmade and adj_syn must store
            // their pairs in that order.
            if (target.compareTo(source) > 0) {
                key = target + source;
            } else {
                key = source + target;
            }

            // check the trivial case when 2 synsets are the same
            if (source.equals(target)) {
                return true;
            }

            // Checked before the part of speech tests, so a handmade pair matches across nouns,
            // verbs, adjectives and adverbs alike.
            if (handmade.contains(key)) {
                return true;
            }

            if (source.startsWith("a") && target.startsWith("a")) {
                if (adj_syn.contains(key)) {
                    return true;
                }
            }

            if (source.startsWith("n") && target.startsWith("v")) {
                // Nominalization keys always put the verb first, whichever side it is on; for
                // source "n5" and target "v3" the key is "v3n5".
                key = target + source;
                if (nominalizations.contains(key)) {
                    return true;
                }
            }

            if (source.startsWith("v") && target.startsWith("n")) {
                key = source + target;
                if (nominalizations.contains(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSourceOppositeToTarget(String source, String target) {
        if (source.indexOf("000000") == -1
                && target.indexOf("000000") == -1) {
            String key = null;
            // Same ordering as for synonyms, so noun_opp, adj_opp and adv_opp must store each pair
            // with the greater sense first.
            if (target.compareTo(source) > 0) {
                key = target + source;
            } else {
                key = source + target;
            }

            // Only pairs with the same part of speech, 'n', 'a' or 'r', can be opposite.
            if (source.startsWith("n") && target.startsWith("n")) {
                if (noun_opp.contains(key)) {
                    return true;
                }
            } else if (source.startsWith("a") && target.startsWith("a")) {
                if (adj_opp.contains(key)) {
                    return true;
                }
            } else if (source.startsWith("r") && target.startsWith("r")) {
                if (adv_opp.contains(key)) {
                    return true;
                }
            }
        }
        return false;
    }
}
