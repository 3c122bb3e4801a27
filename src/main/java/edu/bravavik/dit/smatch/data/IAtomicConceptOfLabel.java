package edu.bravavik.dit.smatch.data;

/**
 * An atomic concept of a label, as taken by IWordNetMatcher.getRelationACoL.
 */
public interface IAtomicConceptOfLabel {
}
