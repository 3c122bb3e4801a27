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
 * Variant of InMemoryWordNetHashSet that uses 64 bit integers for storing pairs of word senses
 * instead of Strings.
 */
public class InMemoryWordNetBinaryHashSet implements IWordNetMatcher {
    /**
     * Each table holds 64 bit pair keys. The empty initial sets make lookups return false until an
     * instance has loaded the files.
     */
    private static HashSet<Long> adj_syn = new HashSet<Long>();

    private static HashSet<Long> adj_opp = new HashSet<Long>();

    private static HashSet<Long> noun_mg = new HashSet<Long>();

    private static HashSet<Long> noun_opp = new HashSet<Long>();

    private static HashSet<Long> adv_opp = new HashSet<Long>();

    private static HashSet<Long> verb_mg = new HashSet<Long>();

    private static HashSet<Long> nominalizations = new HashSet<Long>();

    private static HashSet<String> handmade = new HashSet<String>();

    /**
     * Requires that names of files match to the files set in MatchManager.
     */
    public InMemoryWordNetBinaryHashSet() {
        // Each construction reloads all seven files and replaces the shared static sets, so every
        // instance sees the tables of the latest one built.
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
     * Reads one serialized HashSet from OracleDataDir followed directly by the file name. On an
     * I/O or class error the trace is printed and an empty set is returned. A file holding
     * something other than a HashSet throws ClassCastException out of the constructor. Element
     * types are not checked, and a set of non-Long values never contains a key.
     */
    private static HashSet<Long> readHash(String fileName) {
        HashSet<Long> result = new HashSet<Long>();
        FileInputStream fos = null;
        BufferedInputStream bis = null;
        ObjectInputStream oos = null;

        try {
            fos = new FileInputStream(MatchManager.OracleDataDir + fileName);
            bis = new BufferedInputStream(fos, MatchManager.BUFFER_SIZE);
            oos = new ObjectInputStream(bis);

            try {
                result = (HashSet<Long>) oos.readObject();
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
        // A sense containing "000000" never matches. Each sense needs at least two characters, and
        // the text from index 2 on must parse with Long.decode, or NumberFormatException is
        // thrown. Under those rules a leading zero means octal and "0x" or "#" means hex.
        if (source.indexOf("000000") == -1
                && target.indexOf("000000") == -1) {
            // the pair key puts the number of the source in the high 32 bits, that of the target in the low ones
            Long key = (Long.decode(source.substring(2)) << 32) + Long.decode(target.substring(2));
            // Only noun–noun and verb–verb pairs are looked up.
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
     * @return <code>true</code> if both senses are equal, synonym adjectives or a verb and its nominalization
     */
    public boolean isSourceSynonymTarget(String source, String target) {
        // The "000000" filter runs before the equality check, so even two identical senses
        // containing it are not synonyms.
        if (source.indexOf("000000") == -1
                && target.indexOf("000000") == -1) {
            // The order is decided on the full sense strings before decoding, so both argument
            // orders of a symmetric pair give the same key.
            Long key = null;
            if (target.compareTo(source) > 0) {
                key = (Long.decode(target.substring(2)) << 32) + Long.decode(source.substring(2));
            } else {
                key = (Long.decode(source.substring(2)) << 32) + Long.decode(target.substring(2));
            }

            // check the trivial case when 2 synsets are the same
            if (source.equals(target)) {
                return true;
            }

            if (source.startsWith("a") && target.startsWith("a")) {
                if (adj_syn.contains(key)) {
                    return true;
                }
            }

            // Nominalization keys always put the verb first, whichever side it is on.
            if (source.startsWith("n") && target.startsWith("v")) {
                key = (Long.decode(target.substring(2)) << 32) + Long.decode(source.substring(2));
                if (nominalizations.contains(key)) {
                    return true;
                }
            }

            if (source.startsWith("v") && target.startsWith("n")) {
                key = (Long.decode(source.substring(2)) << 32) + Long.decode(target.substring(2));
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
            Long key = null;
            // Same string ordering as for synonyms, so both argument orders give one key.
            if (target.compareTo(source) > 0) {
                key = (Long.decode(target.substring(2)) << 32) + Long.decode(source.substring(2));
            } else {
                key = (Long.decode(source.substring(2)) << 32) + Long.decode(target.substring(2));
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
