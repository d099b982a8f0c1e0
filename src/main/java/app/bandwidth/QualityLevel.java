/*
 * Lists bandwidth quality tiers, plus UNKNOWN for a level not classified.
 */
package app.bandwidth;

public enum QualityLevel {
    EDGE300,
    NORMAL270,
    GOOD414,
    BEST576,
    UNKNOWN
}
