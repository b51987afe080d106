package com.valredor.market;

/**
 * Network Caching Mode
 */
public enum CacheMode {
    /**
     * Three modes of network caching; their handling lies outside this enum.
     */
    NoCache,

    Refresh,

    UseCache
}
