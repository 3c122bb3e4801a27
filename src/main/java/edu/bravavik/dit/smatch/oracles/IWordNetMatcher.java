package edu.bravavik.dit.smatch.oracles;

import edu.bravavik.dit.smatch.data.IAtomicConceptOfLabel;

import java.util.Vector;

/**
 * Finds the semantic relation between two sets of WordNet senses.
 */
public interface IWordNetMatcher {

    /**
     * @return '=', '<', '>', '!' or '?'; both vectors keep only the senses that fit the relation found
     */
    char getRelation(Vector<String> sourceSenses, Vector<String> targetSenses);

    char getRelationACoL(IAtomicConceptOfLabel source, IAtomicConceptOfLabel target);

    boolean isSourceMoreGeneralThanTarget(String source, String target);

    boolean isSourceLessGeneralThanTarget(String source, String target);

    boolean isSourceSynonymTarget(String source, String target);

    boolean isSourceOppositeToTarget(String source, String target);
}
