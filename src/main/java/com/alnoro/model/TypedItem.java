package com.alnoro.model;

/**
 * Item that reports its kind
 */
public interface TypedItem<T> {
    /**
     * Tells the item's class apart: NumberedItem returns 1, ComplexItem returns 2.
     */
    int getKind();
}
