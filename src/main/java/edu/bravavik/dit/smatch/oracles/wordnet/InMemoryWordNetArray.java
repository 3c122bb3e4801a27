package edu.bravavik.dit.smatch.oracles.wordnet;

import edu.bravavik.dit.smatch.MatchManager;
import edu.bravavik.dit.smatch.data.IAtomicConceptOfLabel;
import edu.bravavik.dit.smatch.oracles.IWordNetMatcher;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * In-memory implementation of WordNet.
 * <p/>
 * This object loads parts of WordNet into memory. Upon invocation of
 * <code>getRelation(source set, target set)</code> it finds, if possible, a semantic relation between
 * <code>source set</code> and <code>target set</code> and returns one of the possible relations: EQUIVALENCE, LESS
 * GENERAL, MORE GENERAL, DISJOINT, or UNKNOWN if such a relation cannot be decided. If a relation R was found,
 * then only the senses of <code>source set</code> and <code>target set</code> that were found to fit relation R are
 * retained. The following sorted arrays are used for this:
 * <ul>
 * <li>adj_syn: Contains pairs of adjectives which are synonyms</li>
 * <li>adj_opp: Contains pairs of adjectives which are antonyms</li>
 * <li>adv_opp: Contains pairs of adverbs which are antonyms</li>
 * <li>noun_mg: Contains pairs of nouns (n1, n2) in which n1 is less general than n2</li>
 * <li>noun_opp: Contains pairs of nouns which are antonyms</li>
 * <li>verb_mg: Contains pairs of verbs (v1, v2) in which v1 is less general than v2</li>
 * <li>nominalizations: Contains pairs (v, n) of verbs and their nominal forms</li>
 * </ul>
 * <p/>
 * Each of the arrays above is static, so only one instance of it exists in memory for each application. Loading is
 * not synchronized between threads.
 */
public class InMemoryWordNetArray implements IWordNetMatcher {
    /**
     * Every table is a String array searched with Arrays.binarySearch, so it must be sorted in
     * String natural order. All tables stay null until the first instance is built.
     */
    private static String[] adj_syn = null;

    private static String[] adj_opp = null;

    private static String[] noun_mg = null;

    private static String[] noun_opp = null;

    private static String[] adv_opp = null;

    private static String[] verb_mg = null;

    private static String[] nominalizations = null;

    /**
     * Requires that names of files match to the files set in MatchManager.
     */
    public InMemoryWordNetArray() {
        // Each construction reloads all seven files and replaces the shared static arrays, so
        // building a second instance changes the tables seen by the first.
        long start = System.currentTimeMillis();
        System.out.print("Loading WordNet to memory: ");
        adj_syn = readHash(MatchManager.adjectiveSynonymFile);
        adj_opp = readHash(MatchManager.adjectiveAntonymFile);
        noun_mg = readHash(MatchManager.nounMGFile);
        noun_opp = readHash(MatchManager.nounAntonymFile);
        adv_opp = readHash(MatchManager.adverbsAntonymFile);
        verb_mg = readHash(MatchManager.verbMGFile);
        nominalizations = readHash(MatchManager.nominalizationsFile);

        long end = System.currentTimeMillis();

        System.out.println((end - start) + " ms");

        // This is the heap in use by the whole JVM, not only these tables; for example 52428800
        // used bytes prints 51200 Kb.
        Runtime runtime = Runtime.getRuntime();
        System.out.println((runtime.totalMemory() - runtime.freeMemory()) / 1024 + " Kb used");
    }

    /**
     * The four passes run in a fixed order, so a pair fitting several relations reports the first
     * one: '=' before '<', '<' before '>', '>' before '!'. Within a pass the earliest source
     * sense, then the earliest target sense, wins. If either vector is empty or nothing matches,
     * both vectors are left unchanged and '?' is returned.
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
     * Ignores both concepts and always returns '\0'; relations are decided here only between sense
     * strings.
     */
    public char getRelationACoL(IAtomicConceptOfLabel source, IAtomicConceptOfLabel target) {
        return '\0';
    }

    /**
     * Reads one serialized String[] from OracleDataDir followed directly by the file name, so the
     * directory string must end with a separator. Any I/O or class error is printed and null is
     * returned, and the matching table stays null.
     */
    private static String[] readHash(String fileName) {
        String[] result = null;
        FileInputStream fos = null;
        BufferedInputStream bis = null;
        ObjectInputStream oos = null;

        try {
            fos = new FileInputStream(MatchManager.OracleDataDir + fileName);
            bis = new BufferedInputStream(fos, MatchManager.BUFFER_SIZE);
            oos = new ObjectInputStream(bis);

            try {
                result = (String[]) oos.readObject();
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
        // A sense containing "000000" never matches anything. Each sense must be non-empty, since
        // its first character picks the table.
        if (source.indexOf("000000") == -1
                && target.indexOf("000000") == -1) {
            // Not reordered: direction matters, so the pair is looked up as source then target.
            String key = source + target;
            // Mixed parts of speech never match; only noun–noun and verb–verb pairs are looked up.
            if (source.charAt(0) == 'n' && target.charAt(0) == 'n') {
                if (Arrays.binarySearch(noun_mg, key) >= 0) {
                    return true;
                }
            } else if (source.charAt(0) == 'v' && target.charAt(0) == 'v') {
                if (Arrays.binarySearch(verb_mg, key) >= 0) {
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
     * @return <code>true</code> if both senses are equal, synonym adjectives or a verb and its nominalization
     */
    public boolean isSourceSynonymTarget(String source, String target) {
        // The "000000" filter runs before the equality check, so even two identical senses
        // containing it are not synonyms.
        if (source.indexOf("000000") == -1
                && target.indexOf("000000") == -1) {
            String key = null;
            // Synonymy is symmetric, so the greater string goes first and both argument orders
            // give one key; for "a2" and "a1" the key is "a2a1". adj_syn must store its pairs in
            // that order.
            if (target.compareTo(source) > 0) {
                key = target + source;
            } else {
                key = source + target;
            }

            // check the trivial case when 2 synsets are the same
            if (source.equals(target)) {
                return true;
            }

            if (source.charAt(0) == 'a' && target.charAt(0) == 'a') {
                if (Arrays.binarySearch(adj_syn, key) >= 0) {
                    return true;
                }
            }

            // Nominalization keys always put the verb first, whichever side it is on; for source
            // "n5" and target "v3" the key is "v3n5".
            if (source.charAt(0) == 'n' && target.charAt(0) == 'v') {
                key = target + source;
                if (Arrays.binarySearch(nominalizations, key) >= 0) {
                    return true;
                }
            }

            if (source.charAt(0) == 'v' && target.charAt(0) == 'n') {
                key = source + target;
                if (Arrays.binarySearch(nominalizations, key) >= 0) {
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
            if (source.charAt(0) == 'n' && target.charAt(0) == 'n') {
                if (Arrays.binarySearch(noun_opp, key) >= 0) {
                    return true;
                }
            } else if (source.charAt(0) == 'a' && target.charAt(0) == 'a') {
                if (Arrays.binarySearch(adj_opp, key) >= 0) {
                    return true;
                }
            } else if (source.charAt(0) == 'r' && target.charAt(0) == 'r') {
                if (Arrays.binarySearch(adv_opp, key) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
