package com.valredor.market;

/**
 * AppConstants Class!
 *
 */
public final class AppConstants {
}
