package com.obvomex.app14319.structure;

/**
 * How many groups of one level may be open at once: SINGLE closes the other groups of the level,
 * MULTIPLE leaves them open.
 */
public enum NestType {
    SINGLE, MULTIPLE
}
